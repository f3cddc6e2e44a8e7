package com.renriRo.ranchManager.ui.wildlife.editor;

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
import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.CustomAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.wildlife.GestationData;
import com.renriRo.ranchManager.data.wildlife.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
import com.renriRo.ranchManager.data.wildlife.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.TreatAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WeighAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.wildlifeAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.wildlifeAnimal.locationHistory.LocationHistoryPage;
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
import com.renriRo.ranchManager.ui.wildlife.AIAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventDialog;
import com.renriRo.ranchManager.ui.wildlife.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.wildlife.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.wildlife.MeasureAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.ParasiteTestsDialog;
import com.renriRo.ranchManager.ui.wildlife.ReminderEventDialog;
import com.renriRo.ranchManager.ui.wildlife.ScoreAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.event.PurebredEvent;
import com.renriRo.ranchManager.ui.wildlife.event.PurebredListener;
import com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.reports.EventSegment;
import com.renriRo.ranchManager.ui.wildlife.reports.WildlifeSummaryMainSegment;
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
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself with its own pages, the tab pane, the Toolkit's global key-event stream, the
 * WildlifeAnimalCategory data category, the data model's selection events and the frame's year
 * selector. cleanUI removes these registrations again, so it has to be called before the editor is
 * discarded, or the Toolkit keeps delivering key events to it.
 */
public class WildlifeAnimalEditor extends JPanel
  implements PurebredListener, EditorChangeListener, AWTEventListener, ChangeListener,
             CategoryChangeListener, EntitySelectionListener, ToolBarExtension, YearSelectionListener {
    /**
     * Constructor for WildlifeAnimalEditor.
     */
    public WildlifeAnimalEditor() {
      super();

      setBorder(new ToolBorder());

      // The shared application progress bar reports construction progress: 10 before the pages
      // exist, 50 once the core pages are built, 75 before the tabs are added and 100 when the
      // toolbar is built. At the end of the constructor it goes back to 0 and the status text is
      // cleared.
      JProgressBar progressModel = RanchManagerApplication.getProgressBar();
      RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_WILDLIFE_EDITOR"));
      progressModel.setValue(10);
      progressModel.setMinimum(0);
      progressModel.setMaximum(100);

      setLayout(new BorderLayout());
      // Later code relies on this tab order by index. Main is 0 and Additional Info is 1, so
      // purebredModuleChanged can insert the purebred tab at 2, and the event tab goes in at 3 or
      // 4 depending on whether that purebred tab is present.
      m_tabbedPane = new JTabbedPane();
      // Every tab switch runs stateChanged, which resets the newly selected page and lets editor
      // extensions prepare their content.
      m_tabbedPane.addChangeListener(this);

      m_mainPage = new WildlifeAnimalEditorMainPage(this);
      m_idTrackingPage = new WildlifeAnimalIDTrackingPage(this);
      m_eventPage = new WildlifeAnimalEventPage(this);

      progressModel.setValue(50);
      // Each page registered here reports its edits through editorChanged, which sets the dirty
      // flag and enables Save on the first edit after a load.
      m_mainPage.addEditorChangeListener(this);

      m_idTrackingPage.addEditorChangeListener(this);
      m_eventPage.addEditorChangeListener(this);

       m_additionalInfoPage = new WildlifeAnimalEditorAdditionalInfoPage(m_mainPage.getCharacteristicsPanel());         // creates the additional info page around the characteristics panel
       m_additionalInfoPage.addEditorChangeListener(this);                                                               // adds Change listener


       // Notes Page
       m_notesPage = new WildlifeAnimalNotesPage();
       m_notesPage.addEditorChangeListener(this);

      // The default purebred page is cached under the DefaultPurebredManager class name.
      // getPurebredPage therefore returns this same instance for any breed whose purebred manager
      // class has that name, instead of creating another page.
      m_pureBreadPage = new DefaultPurebredEditorPage();
      m_purebredModulePages.put(DefaultPurebredManager.class.getName(),
                                m_pureBreadPage);
      m_pureBreadPage.addEditorChangeListener(this);
      // The gestation, pedigree and offspring panels are built now but not placed in the tab pane.
      // setEntity and saveEntity add them only once the animal has a saved id, and the gestation
      // panel only for females. The pedigree and offspring panels get no change listener here.
      m_gestationHistoryPanel = new AnimalGestationHistoryPanel(this);
      m_gestationHistoryPanel.addEditorChangeListener(this);
      m_pedigreePanel = new DynamicPedigreeEditor(this);
      m_offspringHistoryPanel = new OffspringHistoryPanel(this);

      progressModel.setValue(75);
      // These four tabs stay in the pane for the editor's whole life. Every other tab is added and
      // removed as the loaded animal changes.
      m_tabbedPane.add(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
      m_tabbedPane.add(UIConstants.loadString("S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"), m_additionalInfoPage);
      m_tabbedPane.add(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"), m_idTrackingPage);
      m_tabbedPane.add(UIConstants.loadString("S_NOTES_TITLE"), m_notesPage);
      add(m_tabbedPane, BorderLayout.CENTER);
      // Each data category can contribute editor extensions for WildlifeAnimalCategory. All of
      // them are kept in m_extensions in category enumeration order. That order is also the order
      // of their tabs and the index the print action uses.
      Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
      EditorExtension[] extensions;

      while(categories.hasMoreElements()) {
        extensions = ((DataCategory)categories.nextElement()).getEntityTypeManager().getEditorExtensions("WildlifeAnimalCategory");
        for(int idx = 0; idx < extensions.length; idx++) {
          m_extensions.add(extensions[idx]);
          // The feed history and location history extensions are remembered separately so the feed
          // and move actions can refresh them. If several extensions of one of these types exist,
          // the last one found wins. If none exists the field stays null and that refresh is
          // skipped.
          if (extensions[idx] instanceof FeedHistoryPage) {
            m_feedPage = extensions[idx];
          } else {
            if (extensions[idx] instanceof LocationHistoryPage) {
              m_locationPage = extensions[idx];
            }
          }
          extensions[idx].addEditorChangeListener(this);
        }
      }

      // Purebred events from the main page drive pureBreadSelected, pureBreadPercentageChanged and
      // pureBreadUnselected, which show, update or hide the purebred tab.
      m_mainPage.addPurebredListener(this);
      // Save starts disabled. The save button's enabled state doubles as the marker for whether
      // the dirty flag still has to be set: editorChanged, setDirty and the event actions only set
      // m_isDirty while the button is still disabled.
      m_saveButton = new RolloverToolBarButton(new SaveAction());
      m_saveButton.setEnabled(false);
      // The return action was created by its field initializer, which runs before this constructor
      // body, so it can be disabled here. pushReturnPath enables it.
      m_returnAction.setEnabled(false);
      m_deleteButton = new RolloverToolBarButton(new DeleteAction());
      m_newButton = new RolloverToolBarButton(new NewAction());
      // Every event action starts disabled and stays so while the animal is unsaved. setEntity
      // enables them for a saved animal that passes the isAlive check; among them, the AI action
      // is enabled only for females.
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
      m_measureAction = new AnimalMeasureAction();
      m_measureAction.setEnabled(false);
      m_deathAction = new AnimalDeathAction();
      m_deathAction.setEnabled(false);
      m_feedAction = new FeedAnimalAction();
      m_feedAction.setEnabled(false);

      m_printAction = new PrintAction();
      m_printAction.setEnabled(false);
      m_aiAction = new AnimalAIAction();
      m_aiAction.setEnabled(false);
      m_eventAction = new AnimalEventAction();
      m_eventAction.setEnabled(false);
      m_embryoAction = new EmbryoTransplantAction();
      m_embryoAction.setEnabled(false);
      m_scoreAction = new ScoreAction();
      m_scoreAction.setEnabled(false);
      m_moveAction = new MoveAnimalAction();
      m_moveAction.setEnabled(false);
      m_weighAction = new WeighAnimalAction();
      m_weighAction.setEnabled(false);
      // m_actions is the live list returned by getActions. The order of these adds is the order
      // callers receive.
      m_actions.add(m_buyAction);
      m_actions.add(m_sellAction);
      m_actions.add(m_treatAction);
      m_actions.add(m_parasiteAction);
      m_actions.add(m_reminderAction);
      m_actions.add(m_noteAction);
      m_actions.add(m_deathAction);
      m_actions.add(m_feedAction);
      m_actions.add(m_aiAction);
      m_actions.add(m_eventAction);
      m_actions.add(m_embryoAction);
      m_actions.add(m_scoreAction);
      m_actions.add(m_moveAction);
      m_actions.add(m_weighAction);

      // Printing is offered separately, through getPrintActions.
      m_printActions.add(m_printAction);

      JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
      progressModel.setValue(100);
      rightToolBar.setFloatable(false);

      // Toolbar order, left to right: back, separator, new, delete, save-and-start-another, save.
      rightToolBar.add(m_returnAction);
      rightToolBar.addSeparator();
      rightToolBar.add(m_newButton);
      rightToolBar.add(m_deleteButton);

      RolloverToolBarButton savePlusButton = new RolloverToolBarButton(new SavePlusAction());
      rightToolBar.add(savePlusButton);
      rightToolBar.add(m_saveButton);

      m_statusPanel = new JPanel();
      FlowLayout layout = new FlowLayout();
      layout.setHgap(0);
      layout.setVgap(0);
      layout.setAlignment(FlowLayout.LEFT);
      m_statusPanel.setLayout(layout);
      // The status strip takes the toolbar's preferred size, so the row of status icons gets the
      // same height as the toolbar beside it.
      m_statusPanel.setPreferredSize(rightToolBar.getPreferredSize());

      // The centre label shows the loaded animal's display name, or the new-animal text while the
      // id is unsaved. setEntity keeps it current.
      m_animalNameLabel = new JLabel(UIConstants.loadString("S_NEW_ANIMAL_NAME"), JLabel.CENTER);
      m_animalNameLabel.setForeground(Color.blue);

      JPanel southPanel = new JPanel(new BorderLayout());
      southPanel.add(rightToolBar, BorderLayout.EAST);
      southPanel.add(m_statusPanel, BorderLayout.WEST);
      southPanel.add(m_animalNameLabel, BorderLayout.CENTER);

      add(southPanel, BorderLayout.SOUTH);
      // The persistence listener list has to exist before setEntity or any fire method runs,
      // because the fire methods iterate it.
      m_listeners = new Vector(5, 3);
      // Loading a fresh unsaved animal puts the editor into its initial state: only the four fixed
      // tabs, every event action and print disabled, no status icons and Save off.
      setEntity(new WildlifeAnimal());

      // register for AWT events
      Toolkit.getDefaultToolkit().addAWTEventListener(this,
                                                      AWTEvent.KEY_EVENT_MASK);
      progressModel.setValue(0);
      RanchManagerApplication.setStatusText("");

      // These three registrations, together with the key listener, are the ones cleanUI removes
      // again.
      RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
      RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
      RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
      // Help ids let the help key and context-sensitive help open the matching topic for the
      // editor, its main buttons and the pedigree panel.
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.main", null);
      CSH.setHelpIDString(this, "wildlife.editor.main");
      CSH.setHelpIDString(m_deleteButton, "wildlife.editor.csh.button.deleteAnimal");
      CSH.setHelpIDString(m_newButton, "wildlife.editor.csh.button.newAnimal");
      CSH.setHelpIDString(m_saveButton, "wildlife.editor.csh.button.updateAnimal");
      CSH.setHelpIDString(m_pedigreePanel, "wildlife.editor.csh.panel.pedigree");
    }

    /**
     * Reverses the constructor. It detaches the editor from every source it listened to and lets
     * each page, panel, extension and cached purebred page release its own resources. It then
     * empties this panel, so the editor is not usable afterwards.
     */
    public void cleanUI() {
      RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
      m_tabbedPane.removeChangeListener(this);
      m_mainPage.removeEditorChangeListener(this);
      m_idTrackingPage.removeEditorChangeListener(this);
      m_eventPage.removeEditorChangeListener(this);
      m_additionalInfoPage.removeEditorChangeListener(this);
      m_notesPage.removeEditorChangeListener(this);
      m_pureBreadPage.removeEditorChangeListener(this);
      m_gestationHistoryPanel.removeEditorChangeListener(this);
      for(int idx = 0; idx < m_extensions.size(); idx++) {
        ((EditorExtension)m_extensions.get(idx)).cleanUI();
      }
      m_mainPage.removePurebredListener(this);

      // remove AWT event listener
      Toolkit.getDefaultToolkit().removeAWTEventListener(this);

      RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);

      m_additionalInfoPage.cleanUI();
      m_eventPage.cleanUI();
      m_gestationHistoryPanel.cleanUI();
      m_idTrackingPage.cleanUI();
      m_mainPage.cleanUI();
      m_notesPage.cleanUI();
      m_offspringHistoryPanel.cleanUI();
      m_pedigreePanel.cleanUI();
      // Cleans every purebred page ever cached through getPurebredPage or the constructor, not
      // only the one currently shown.
      Enumeration modPages = m_purebredModulePages.elements();
      while(modPages.hasMoreElements()) {
        ((PurebredEditorPage)modPages.nextElement()).cleanUI();
      }
      removeAll();
    }

    /**
     * Brings the user back to the Main tab and calls the main page's reset. The loaded animal and
     * the dirty state are untouched.
     */
    public void resetEditor() {
      m_tabbedPane.setSelectedIndex(0);
      m_mainPage.reset();
    }

    /**
     * Return paths form a stack, so ReturnAction goes back to the most recently pushed view first.
     * Pushing any path makes the back button usable.
     */
    public void pushReturnPath(ViewIdentifier returnPath) {
      m_returnPaths.push(returnPath);
      m_returnAction.setEnabled(true);
    }

    /**
    * Returns the entity.
    * @return WildlifeAnimal
    */
    public WildlifeAnimal getEntity() {
      return m_entity;
    }

    /**
     * Any change in the wildlife animal category replaces the loaded animal with a blank new one.
     * There is no save prompt, so unsaved edits are dropped. Errors are logged and shown rather
     * than thrown back to the event source.
     */
    public void categoryChanged(CategoryChangeEvent event) {
      try {
        setEntity(new WildlifeAnimal());
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * Changing the working year refreshes the main page's animal lists for that year. It then
     * clears the editor to a new animal, again without a save prompt.
     */
    public void yearSelectionChanged(YearSelectionEvent event) {
      try {
        updateAnimalModels();
        setEntity(new WildlifeAnimal());
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * Looks up the purebred page for the animal's current breed, which is cached per purebred
     * manager, and gives it the working animal and the percentage. purebredModuleChanged then
     * inserts that page as tab 2. With no breed set, getPurebredPage falls back to an uncached
     * default page.
     */
    public void pureBreadSelected(PurebredEvent event) {
      m_pureBreadPage = getPurebredPage(m_entity.getBreed());
      m_pureBreadPage.setEntity(m_entity);
      m_pureBreadPage.setPercentageValue(event.getPercentage());
      m_hasPurebreadPage = true;
      purebredModuleChanged();
    }

    /**
     * The percentage is only forwarded while a purebred tab is shown; otherwise it is ignored.
     */
    public void pureBreadPercentageChanged(PurebredEvent event) {
      if (m_hasPurebreadPage) {
        m_pureBreadPage.setPercentageValue(event.getPercentage());
      }
    }

    /**
     * The page writes its values into the working animal before its tab is removed. Data entered
     * there therefore stays on the animal even though the tab disappears.
     */
    public void pureBreadUnselected(PurebredEvent event) {
      m_pureBreadPage.saveEntity();
      m_tabbedPane.remove(m_pureBreadPage);
      m_hasPurebreadPage = false;
    }

    /**
     * Conditionally saves unsaved changes.
     * @return boolean whether or not the save happened.
     */
    public boolean saveOrCancel(boolean forceSave) {
      // Returns true when the caller may go on: nothing was dirty, the save succeeded, or the user
      // chose No. On No, listeners get a cancel event and the editor resets to a new animal.
      // Cancel returns false, and any other dialog result leaves the switch and also returns true.
      // forceSave skips the question and saves directly.
      if (m_isDirty) {
        if (forceSave == false) {
          switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_WILDLIFE_ANIMAL"))) {
            case javax.swing.JOptionPane.YES_OPTION:
               return(saveEntity());
            case javax.swing.JOptionPane.NO_OPTION:
               fireEditorCancelledEvent();
               m_isDirty = false;
               m_saveButton.setEnabled(false);
               setEntity(new WildlifeAnimal());
               return true;
          case javax.swing.JOptionPane.CANCEL_OPTION:
             return false;
          }
        }
        else {
          return(saveEntity());
        }
      }

      return true;
    }

    /**
     * For a saved animal, the main page's owner display is refreshed for the selected year; the
     * status icons are rebuilt either way. The event actions call this after changing the animal
     * because the icons depend on its events in the current year.
     */
    public void handleYearChanged() {
      if (m_entity.getUniqueId().equals("-1") == false) {
        m_mainPage.updateOwner();
      }
      updateStatusPanel();
    }

    public void updateIDTrackingPage(WildlifeAnimal entity) {
      m_idTrackingPage.setEntity(entity);
    }

    public void updateGestationPage(WildlifeAnimal entity) {
      m_gestationHistoryPanel.setEntity(entity);
    }

    /**
     * If the changed animal is the one being edited, its sire, dam and surrogate dam ids are
     * copied into the working animal, with "-1" for a missing parent, and stored only on the next
     * save. Any other animal is written straight to the category. In both cases the pedigree is
     * redrawn and editorChanged(null) marks the editor dirty; the null event leaves the purebred
     * flag alone.
     */
    public void updatePedigree(WildlifeAnimal child) {
      try {
        if (child.getUniqueId().equals(m_entity.getUniqueId())) {
          m_mainPage.updatePedigree(child);
          m_entity.setSire((child.getSire() == null) ? "-1" : child.getSire().getUniqueId());
          m_entity.setDam((child.getDam() == null) ? "-1" : child.getDam().getUniqueId());
          m_entity.setSurrogateDam((child.getSurrogateDam() == null) ? "-1" : child.getSurrogateDam().getUniqueId());
        } else {
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").updateEntity(child);
        }
        m_pedigreePanel.setEntity(m_entity);
        editorChanged(null);
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * While this flag is true, setEntity and reloadEntity return at once, so the editor does not
     * reload and discard its state. The flag stays set until the caller clears it.
     */
    public void setIgnoreSetEntity(boolean value) {
      m_ignoreSetEntity = value;
    }

    /**
     * Central state switch of the editor. A saved animal, one with an id other than "-1", is
     * reloaded by id from the category, so the passed instance supplies only the id. The
     * cloneEntity result becomes the working animal that every page and extension receives. Tabs,
     * enabled actions, print, status icons and the name label are then rebuilt for it, and the
     * dirty flag is cleared.
     */
    public void setEntity(WildlifeAnimal entity) {
      if (m_ignoreSetEntity == true) {
        return;
      }
      if (entity.getUniqueId().equals("-1")) {
        m_askForAnother = true;
      } else {
        m_askForAnother = false;
      }
      // The purebred-changed flag belongs to the previous animal, so it is cleared before loading.
      m_purebredDataChanged = false;
      boolean newBreedPageRequired = false;
      // Reloading makes the editor show what is stored, not whatever state the caller's instance
      // carries.
      if (entity.getUniqueId().equals("-1") == false) {
        entity = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(entity.getUniqueId());
        m_animalNameLabel.setText(entity.getDisplayName());
      } else {
        m_animalNameLabel.setText(UIConstants.loadString("S_NEW_ANIMAL_NAME"));
      }
      // Decides whether the purebred tab must be rebuilt. A rebuild is needed when both the
      // previous and the new animal have a breed and the previous working animal reports that its
      // purebred data would change for the new breed id. Otherwise a rebuild is needed when the
      // new animal's purebred data is not the default type. An animal without a breed never
      // triggers a rebuild.
      if(entity.getBreed() != null) {
        if(m_entity.getBreed() != null && m_entity.willPurebredDataChange(entity.getBreed().getUniqueId())) {
          newBreedPageRequired = true;
        } else {
          if (entity.getPurebredData() instanceof DefaultPurebredData == false) {
            newBreedPageRequired = true;
          }
        }
      }
      // From here on the editor edits only the object returned by cloneEntity. The stored animal
      // changes only when saveEntity writes this object back.
      m_entity = (WildlifeAnimal)entity.cloneEntity();
      // All pages receive the same working instance. Values one page writes into it are therefore
      // seen by the others and by saveEntity.
      m_mainPage.setEntity(m_entity);
      m_additionalInfoPage.setEntity(m_entity);
      m_idTrackingPage.setEntity(m_entity);
      m_eventPage.setEntity(m_entity);
      m_gestationHistoryPanel.setEntity(m_entity);
      m_notesPage.setEntity(m_entity);
      m_offspringHistoryPanel.setEntity(m_entity);
      m_pedigreePanel.setEntity(m_entity);
      if(m_entity.getBreed() != null) {
        if (newBreedPageRequired) {
          purebredModuleChanged();
        }
      }
      // The purebred tab is only kept for purebred animals. JTabbedPane.remove does nothing for a
      // component that is not one of its tabs, so the removes here and below need no presence
      // check.
      if(m_entity.isPurebred()) {
        m_pureBreadPage.setEntity(m_entity);
      } else {
        m_tabbedPane.remove(m_pureBreadPage);
        m_hasPurebreadPage = false;
      }

      m_isDirty = false;
      m_saveButton.setEnabled(false);
      // Printing needs a stored animal, so it is off while the animal is unsaved.
      if (m_entity.getUniqueId().equals("-1")) {
        m_printAction.setEnabled(false);
      } else {
        m_printAction.setEnabled(true);
      }

      // A saved animal gets the full set of tabs and actions; the else branch below strips them
      // again for an unsaved one.
      if (m_entity.getUniqueId().equals("-1") == false) {
        // The event, pedigree and offspring tabs are added together and tracked by one flag. The
        // event tab is inserted at 4 when the purebred tab occupies index 2 and at 3 otherwise,
        // which in both cases puts it right after ID Tracking and before Notes. Pedigree and
        // offspring go to the end. The previously selected tab is reselected so the insertion does
        // not move the user.
        if (m_hasEventPage == false) {
          Component selectedComponent = m_tabbedPane.getSelectedComponent();
          int index = m_hasPurebreadPage ? 4 : 3;
          m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
          m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
          m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);

          m_hasEventPage = true;
         m_tabbedPane.setSelectedComponent(selectedComponent);

        }
        // gender 1 is female; only females have a gestation history
        if (m_hasGestationPage == false) {
          if (m_entity.getGender() == 1) {
            m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
            m_hasGestationPage = true;
          }
        } else {
          // The gestation tab follows the animal across consecutive loads: it is added when a
          // female is loaded and removed when the next loaded animal is not female.
          if (m_entity.getGender() != 1) {
            m_tabbedPane.remove(m_gestationHistoryPanel);
            m_hasGestationPage = false;
          }
        }

        // Event actions depend on the working year Y chosen in the frame. The animal counts as
        // living when isAlive(Y + 1) is true, and ownership is checked for Y.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        // Death can be recorded whenever no death event exists, independent of the isAlive check.
        // In the not-alive branch below, it keeps this value.
        m_deathAction.setEnabled(m_entity.getDeathEvent() == null);
        if(m_entity.isAlive(currentYear + 1)) {
          // Buy and sell are mutually exclusive. A managed owner for Y allows selling, an owner
          // that is not managed allows buying, and no owner for Y disables both.
          if(m_entity.getOwnerForYear(currentYear) != null) {
            m_buyAction.setEnabled(! (m_entity.getOwnerForYear(currentYear).isManaged()));
            m_sellAction.setEnabled(m_entity.getOwnerForYear(currentYear).isManaged());
          } else {
            m_buyAction.setEnabled(false);
            m_sellAction.setEnabled(false);
          }
          m_treatAction.setEnabled(true);
          m_parasiteAction.setEnabled(true);
          m_reminderAction.setEnabled(true);
          m_noteAction.setEnabled(true);
          m_measureAction.setEnabled(true);
          m_feedAction.setEnabled(true);
          // AI events are offered for females only.
          if(m_entity.getGender() == 1) {
            m_aiAction.setEnabled(true);
          } else {
            m_aiAction.setEnabled(false);
          }
          m_eventAction.setEnabled(true);
          m_embryoAction.setEnabled(true);
          m_scoreAction.setEnabled(true);
          m_moveAction.setEnabled(true);
          m_weighAction.setEnabled(true);
        } else {
          m_buyAction.setEnabled(false);
          m_sellAction.setEnabled(false);
          m_treatAction.setEnabled(false);
          m_parasiteAction.setEnabled(false);
          m_reminderAction.setEnabled(false);
          m_noteAction.setEnabled(false);
          m_measureAction.setEnabled(false);
          m_feedAction.setEnabled(false);
          m_aiAction.setEnabled(false);
          m_eventAction.setEnabled(false);
          m_embryoAction.setEnabled(false);
          m_scoreAction.setEnabled(false);
          m_moveAction.setEnabled(false);
          m_weighAction.setEnabled(false);
        }
        // Extension tabs are appended once, after whichever event, pedigree, offspring and
        // gestation tabs exist at that moment. They stay until an unsaved animal is loaded. Every
        // extension receives the working animal on every load of a saved animal.
        if (m_isExtensionsAdded == false) {
          EditorExtension extension = null;
          for(int idx = 0; idx < m_extensions.size(); idx++) {
            extension = (EditorExtension)m_extensions.get(idx);
            m_tabbedPane.add(extension.getTitle(), extension);
          }
          m_isExtensionsAdded = true;
        }
        for(int idx = 0; idx < m_extensions.size(); idx++) {
          ((EditorExtension)m_extensions.get(idx)).setEntity(m_entity);
        }
      } else {
        // An unsaved animal has no history to show. The event, pedigree, offspring and gestation
        // tabs are removed, every event action including death is disabled, and the extension tabs
        // are taken out.
        if (m_hasEventPage) {
          m_tabbedPane.remove(m_eventPage);
          m_tabbedPane.remove(m_pedigreePanel);
          m_tabbedPane.remove(m_offspringHistoryPanel);
          m_hasEventPage = false;
        }
        if (m_hasGestationPage) {
          m_tabbedPane.remove(m_gestationHistoryPanel);
          m_hasGestationPage = false;
        }
        m_buyAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_measureAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_embryoAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        if (m_isExtensionsAdded) {
          for(int idx = 0; idx < m_extensions.size(); idx++) {
            m_tabbedPane.remove((EditorExtension)m_extensions.get(idx));
          }
          m_isExtensionsAdded = false;
        }
      }
      // Inbreeding is sampled once per load. The status icon reads this value. saveEntity warns
      // about inbreeding on an existing animal only when it was not already inbred at load time,
      // so repeated saves do not repeat the warning.
      m_wasInbred = m_entity.isInbred();
      // update the status panel
      updateStatusPanel();
      // The dirty flag is cleared again after every page and extension has been filled, so any
      // change notice raised while filling them does not leave the editor dirty.
      m_isDirty = false;
      m_saveButton.setEnabled(false);
    }

    /**
     * Rebuilds the icon strip from scratch for the working year Y. The order is fixed: death when
     * isAlive(Y + 1) fails, inbred from the value taken at load, then calving, treatment, AI,
     * purchase, sale, marked, twin and scoring. Nothing is shown for an unsaved animal. Errors are
     * only logged, never shown.
     */
    public void updateStatusPanel() {
      try {
        m_statusPanel.removeAll();
        if (m_entity.getUniqueId().equals("-1")) {
          return;
        }
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        WildlifeAnimal animal = m_entity;
        JLabel label;
        if(animal.isAlive(currentYear + 1) == false) {
          label = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
          label.setToolTipText(UIConstants.loadString("S_DEATH_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if (m_wasInbred) {
          label = new JLabel(UIConstants.loadImage("I_INBRED"));
          label.setToolTipText(UIConstants.loadString("S_INBRED_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if (animal.hasBirthedInYear(currentYear)) {
          label = new JLabel(UIConstants.loadImage("I_CALVE"));
          label.setToolTipText(UIConstants.loadString("S_CALVE_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if(animal.wasTreatedInYear(currentYear)) {
          label = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
          label.setToolTipText(UIConstants.loadString("S_TREAT_ANIMAL_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if(animal.wasAIedInYear(currentYear)) {
          label = new JLabel(UIConstants.loadImage("I_AI_EVENT"));
          label.setToolTipText(UIConstants.loadString("S_AI_ANIMAL_DESCRIPTION"));
          m_statusPanel.add(label);

        }
        if(animal.isPurchasedInYear(currentYear)) {
          label = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
          label.setToolTipText(UIConstants.loadString("S_BUY_ANIMAL_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if(animal.isSoldInYear(currentYear)) {
          label = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
          label.setToolTipText(UIConstants.loadString("S_SELL_ANIMAL_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if(animal.getMarkAnimal()) {
          label = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
          label.setToolTipText(UIConstants.loadString("S_ANIMAL_MARKED_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if(animal.isTwin()) {
          label = new JLabel(UIConstants.loadImage("I_TWIN"));
          label.setToolTipText(UIConstants.loadString("S_TWIN_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        if(animal.wasScoredInYear(currentYear)) {
          label = new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL"));
          label.setToolTipText(UIConstants.loadString("S_SCORE_ANIMAL_DESCRIPTION"));
          m_statusPanel.add(label);
        }
        // The strip's children changed, so the layout is redone and the panel repainted.
        invalidate();
        validate();
        repaint();
      } catch(Throwable exc) {
        LogService.error(this, exc, exc.getMessage());

      }
    }

    /**
     * Marks the editor dirty from outside, as editorChanged does, but without touching the
     * purebred flag. Once Save is enabled, further calls do nothing.
     */
    public void setDirty() {
      if (m_saveButton.isEnabled() == false) {
        m_isDirty = true;
        m_saveButton.setEnabled(true);
      }
    }

    /**
     * Throws away unsaved edits by reloading the stored animal and passing it through setEntity,
     * which reloads it once more by id. If loading fails, the editor falls back to a new animal.
     * An unsaved animal, or a set ignore flag, leaves everything as is.
     */
    public void reloadEntity() {
      if(m_ignoreSetEntity == true) {
        return;
      }
      // reload the entity from persistant storage
      if (m_entity.getUniqueId().equals("-1") == false) {
        try {
          m_entity = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_entity.getUniqueId());
        } catch(Throwable exc) {
          m_entity = new WildlifeAnimal();
        }
        setEntity(m_entity);
      }
    }

    /**
     * Writes the working animal back to storage in a fixed order. Pages copy their fields into the
     * animal, owner and breed are resolved or quick-added, and tracking info is cascaded. The
     * animal is then validated, added or updated, the transaction committed and the stored animal
     * reloaded through setEntity. Any step returning false, or an EntityValidationException, stops
     * the save and leaves the editor dirty with the entered values kept.
     */
    public boolean saveEntity() {
      // An animal without any ID record is treated as getting its first tracking id, which
      // triggers the cascade further down.
      boolean animalIDChange = false;
      AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
      if (idRecord == null) {
        animalIDChange = true;
      }
      // Notes and additional info are written first. The main page may reject its input, which
      // aborts before owner, breed or storage are touched.
      m_notesPage.saveEntity();
      m_additionalInfoPage.saveEntity();
      if(m_mainPage.saveEntity() == false) {
        return false;
      }
      // The purebred page is only flushed while its tab is shown. pushPurebredDataChange(false)
      // runs only when that page reported an edit since the load.
      if (m_hasPurebreadPage) {
        m_pureBreadPage.saveEntity();
        if (m_purebredDataChanged) {
          m_entity.pushPurebredDataChange(false);
        }
      }
      m_idTrackingPage.saveEntity();
      // Extensions whose tabs are shown can each veto the save; the first one returning false
      // stops it.
      if(m_isExtensionsAdded) {
        for(int idx = 0; idx < m_extensions.size(); idx++) {
          if(((EditorExtension)m_extensions.get(idx)).saveEntity() == false) {
            return false;
          }
        }
      }
      try {
        Owner owner = null;
        Breed breed = null;
        // Owner resolution runs when the animal has no owner set. The name typed on the main page
        // is looked up, and a match is used directly. A blank name or the localized S_UNKNOWN text
        // is rejected with a message. Any other name is offered for quick-add, where 0 means
        // accept; an accepted owner gets the next owner sequence number but is not stored yet.
        if(m_entity.isOwnerSet() == false) {
          String newOwner = m_mainPage.getOwnerName();
          Owner lookupOwner = new Owner();
          lookupOwner.setName(newOwner);
          lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
          if(lookupOwner.getUniqueId().equals("-1") == false) {
            owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
            m_entity.setOwner(owner.getUniqueId());
            owner = null;
          } else {
            if((newOwner == null) ||
               (newOwner.trim().equals("")) ||
               (newOwner.trim().equals(com.renriRo.ranchManager.ui.main.UIMainConstants.loadString("S_UNKNOWN")))) {
              RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
              return false;
            }
            if(RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) == 0) {
              owner = new Owner();
              owner.setName(newOwner);
              String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
              owner.setUniqueId(nextID);
            } else {
              return false;
            }
          }

        }
        // Breed resolution follows the same lookup and quick-add pattern. The difference is that a
        // blank or unknown breed name is allowed: it leaves the animal without a breed instead of
        // stopping the save.
        if(m_entity.getBreed() == null) {
          String newBreed = m_mainPage.getBreedName();
          Breed lookupBreed = new Breed();
          lookupBreed.setName(newBreed);
          lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").lookupIDByEntity(lookupBreed));
          if(lookupBreed.getUniqueId().equals("-1") == false) {
            breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(lookupBreed.getUniqueId());
            m_entity.setBreed(breed.getUniqueId());
            breed = null;
          } else if((newBreed != null) &&
                    (newBreed.trim().equals("") == false) &&
                    (newBreed.trim().equals(com.renriRo.ranchManager.ui.main.UIMainConstants.loadString("S_UNKNOWN")) == false)) {
            if(RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_WILDLIFE_BREED_CATEGORY")) == 0) {
              breed = new Breed();
              breed.setName(newBreed);
              String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").getNextSequenceNumber();
              breed.setUniqueId(nextID);
            } else {
              return false;
            }
          }
        }
        // A new owner and breed are stored only after both questions have been answered, so
        // declining the breed quick-add does not leave a freshly created owner behind. The main
        // page's lists are updated so the new names appear there.
        if(owner != null) {
          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
          updateOwnerModel(owner.getDisplayName());
          m_entity.setOwner(owner.getUniqueId());
        }
        if(breed != null) {
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").addEntity(breed);
          updateBreedModel(breed.getDisplayName());
          m_entity.setBreed(breed.getUniqueId());
        }
        // For an animal getting its first ID record, a tracking id needs a country. With both
        // present, they are cascaded into the animal's ID records and the ID tracking page is
        // refilled. A blank tracking id skips this.
        if (animalIDChange) {
          String trackingID = m_mainPage.getIdentificationPanel().getTrackingID();
          String country = m_mainPage.getIdentificationPanel().getTrackingCountry();
          if (trackingID != null && trackingID.trim().equals("") == false) {
            if (country == null || country.trim().equals("")) {
              RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
              return false;
            }
            m_entity.cascadeTrackingInfo(trackingID, country);
            m_idTrackingPage.setEntity(m_entity);
          }
        }
        // Validation runs after owner and breed are settled. A failure throws
        // EntityValidationException, handled at the end of this method by showing the reason and
        // returning false.
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager().validateEntity(m_entity);
        // A new animal gets the next sequence number as its id and is added to the category; an
        // existing one is updated in the else branch.
        if(m_entity.getUniqueId().equals("-1")) {
          String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getNextSequenceNumber();
          m_entity.setUniqueId(uniqueId);
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addEntity(m_entity);

          // check for location
          WildlifeAnimal dam = m_entity.getSurrogateDam();
          // The calf's location follows the surrogate dam when there is one, otherwise the dam.
          if (dam == null) {
            dam = m_entity.getDam();
          }
          // Runs only with a known mother and a birth date whose year is not 0. It finds the first
          // of her residence records that covers the birth date: it started on or before that date
          // and either ends after it or has an end year of 0. That location is recorded for the
          // calf from the birth date. A rejected move shows its reason, and the next matching
          // record is tried.
          if (dam != null && m_entity.getBirthDate().getYear() != 0) {
            Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(dam.getUniqueId(), "WildlifeAnimalCategory");
            for (int idx = 0; idx < locationHistory.length; idx++) {
              if (m_entity.getBirthDate().isOnOrAfter(locationHistory[idx].getStartDate()) && (locationHistory[idx].getEndDate().isAfter(m_entity.getBirthDate()) || locationHistory[idx].getEndDate().getYear() == 0)) {
                Resident newRecord = new Resident();
                ResidentID resID = new ResidentID();
                resID.setFencedLocation(locationHistory[idx].getCurrentLocation().getLocationID(), locationHistory[idx].getCurrentLocation().getFencedLocationID());
                newRecord.setAnimal(m_entity.getUniqueId(), "WildlifeAnimalCategory");
                newRecord.setCurrentLocation(resID);
                newRecord.setStartDate(m_entity.getBirthDate().cloneDate());
                try {
                  com.renriRo.ranchManager.data.location.LocationEntityTypeManager entityTypeManager =
                    (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
                      RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
                  com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResident(newRecord);
                  break;
                } catch (EntityValidationException exc) {
                  RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.location.UIConstants.loadErrorString(exc.getReasonCode()));
                }
              }
            }
          }
          // After adding, listeners get a save event with isNew true, and the history tabs are
          // shown for the now saved animal.
          m_isDirty = false;
          m_saveButton.setEnabled(false);
          m_printAction.setEnabled(true);
          fireEditorSaveEvent(true);
          if (m_hasEventPage == false) {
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
          if (m_hasGestationPage == false) {
            if (m_entity.getGender() == 1) {
              m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
              m_hasGestationPage = true;
            }
            m_gestationHistoryPanel.setEntity(m_entity);
          }
          // check for inbreeding
          if (m_entity.getSire() != null && m_entity.getDam() != null) {
            // A newly added animal with both parents is checked for inbreeding. A hit is shown
            // with its level and the animal it traces to, as a warning only.
            InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());

            if (inbreedCheck != null) {
              String[] substitution = new String[2];
              substitution[0] = ""+inbreedCheck.level;
              substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
              RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
            }
          }
        } else {
          // Existing animals also flush the event page, which only exists for saved animals. They
          // then load the stored version so the breed can be compared before it is overwritten.
          m_eventPage.saveEntity();
          WildlifeAnimal oldEntity = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_entity.getUniqueId());
          // check for inbreeding
          if (m_entity.getSire() != null && m_entity.getDam() != null && !m_wasInbred) {
            // Skipped when the animal was already inbred at load; see m_wasInbred.
            InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());

            if (inbreedCheck != null) {
              String[] substitution = new String[2];
              substitution[0] = ""+inbreedCheck.level;
              substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
              RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
            }
          }

          Breed oldBreed = oldEntity.getBreed();
          Breed newBreed = m_entity.getBreed();
          // A breed change that switches the purebred manager needs the purebred data converted.
          // For a purebred animal the user is asked first, and a refusal puts the old breed back.
          // On Yes, and always for a non-purebred animal, the old data is converted to the default
          // form and then into the new manager's type, and the purebred tab is rebuilt. Breeds
          // sharing one manager keep their data as is.
          if(oldBreed != null && newBreed != null && oldBreed.getPurebredManagerClassName().equals(newBreed.getPurebredManagerClassName()) != true) {
            if(m_entity.isPurebred()) {
              if(RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_BREED_QUESTION"), false) != javax.swing.JOptionPane.YES_OPTION) {
                m_entity.setBreed(oldBreed.getUniqueId());
              } else {
                PurebredData oldData = m_entity.getPurebredData();
                PurebredData newData = newBreed.getPurebredManager().createPurebredData();
                newData.convertFromDefault(oldData.convertToDefault());
                m_entity.setPurebredData(newData);
                purebredModuleChanged();
              }
            } else {
              PurebredData oldData = m_entity.getPurebredData();
              PurebredData newData = newBreed.getPurebredManager().createPurebredData();
              newData.convertFromDefault(oldData.convertToDefault());
              m_entity.setPurebredData(newData);
              purebredModuleChanged();
            }
          }
          // Extensions commit their own data only after the animal itself has been updated.
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").updateEntity(m_entity);
          if (m_isExtensionsAdded) {
            for(int idx = 0; idx < m_extensions.size(); idx++) {
              ((EditorExtension)m_extensions.get(idx)).commitEntity();
            }
          }
          // Listeners get a save event with isNew false.
          m_isDirty = false;
          m_saveButton.setEnabled(false);
          m_printAction.setEnabled(true);
          fireEditorSaveEvent(false);
        }

        // reload the saved entity from the category; setEntity works on a clone and hands it to
        // every page
        setEntity((WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(m_entity.getUniqueId()));
        // The transaction is committed only when everything above has succeeded; its label is the
        // short save text.
        TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_ANIMAL_SHORT_TIP"));

      } catch(EntityValidationException exc) {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
        return false;
      }
      return true;
    }

    /**
     * Saves, and only on success prepares an unsaved follow-up animal from the saved one. It
     * copies dam, sire, surrogate dam, birth date, raised flag, breed, horns, birth ease, colour,
     * breeder, purebred data, purebred flag, twin and mark. The owner goes in as a temporary
     * owner, and the registration number is blanked so it is not repeated. Every data category
     * then prepares the new animal before setEntity shows it.
     */
    public void savePlusEntity() {
      // save the current entity
      if (saveEntity()) {
        WildlifeAnimal calf = new WildlifeAnimal();
        // A missing owner, breed or breeder becomes "-1".
        String ownerId = (m_entity.getOwner() == null) ? "-1" : m_entity.getOwner().getUniqueId();
        String breedId = (m_entity.getBreed() == null) ? "-1" : m_entity.getBreed().getUniqueId();
        String breederId = (m_entity.getBreeder() == null) ? "-1" : m_entity.getBreeder().getUniqueId();

        // copy of many of the fields which are defaults for calves.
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

        // let every category prepare the new entity
        Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
        DataCategory category;

        while(categories.hasMoreElements()) {
          category = (DataCategory)categories.nextElement();
          category.getEntityTypeManager().entityPreCreated(calf);
        }

        setEntity(calf);
      }
    }

    /**
     * Purebred pages are cached by purebred manager class name, so breeds sharing a manager share
     * one page. With a null breed the lookup throws, and the catch returns a new default page that
     * is not cached. With a breed, the catch creates that breed's page and caches it.
     */
    public PurebredEditorPage getPurebredPage(Breed breed) {
      try {
        PurebredEditorPage page = (PurebredEditorPage)m_purebredModulePages.get(breed.getPurebredManagerClassName());
        if (page == null) {
          page = breed.createEditorPage();
          m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
        }
        return(page);
      } catch (Throwable exc) {
        PurebredEditorPage page = null;
        if (breed != null) {
          page = breed.createEditorPage();
          m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
        } else {
          page = new DefaultPurebredEditorPage();
        }
        return(page);
      }
    }

    /**
     * Swaps the purebred tab for the page matching the working animal's breed. The old page is
     * detached from the tab pane and from editorChanged. The new one is attached and inserted at
     * index 2, right after Main and Additional Info, and the previously selected index is selected
     * again.
     */
    public void purebredModuleChanged() {
      int selected = m_tabbedPane.getSelectedIndex();
      m_tabbedPane.remove(m_pureBreadPage);
      m_pureBreadPage.removeEditorChangeListener(this);
      m_pureBreadPage = getPurebredPage(m_entity.getBreed());
      m_pureBreadPage.addEditorChangeListener(this);
      m_tabbedPane.insertTab(UIConstants.loadString("S_PURE_BREAD_EDITOR_PAGE_TITLE"), null, m_pureBreadPage, null, 2);
      m_hasPurebreadPage = true;
      m_tabbedPane.setSelectedIndex(selected);
    }

    /**
     * This method updates the internal animal models.
     */
    public void updateAnimalModels() {
      m_mainPage.updateAnimalModels();
    }

    /**
     * This method updates the internal owner model with the
     * specified owner name.
     */
    public void updateOwnerModel(String ownerName) {
      m_mainPage.updateOwnerModel(ownerName);
    }

    /**
     * This method updates the internal breed model with the
     * specified breed name.
     */
    public void updateBreedModel(String breedName) {
      m_mainPage.updateBreedModel(breedName);
    }

    /**
     * Follows selections made elsewhere. Events the editor fired itself, non-wildlife entities, an
     * editor with no animal yet and the animal already loaded are ignored. Any other animal
     * replaces the current one without a save prompt.
     */
    public void entitySelected(EntitySelectionEvent event) {
      try {
        if(event.getSource() == this) {
          return;
        }
        if((event.getEntity() instanceof WildlifeAnimal) == false) {
          return;
        }
        WildlifeAnimal animal = (WildlifeAnimal)event.getEntity();
        if(m_entity == null) {
          return;
        }
        if(animal.getUniqueId().equals(m_entity.getUniqueId()) == false) {
          setEntity(animal);
        }
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * Page edits arrive here. A change from the purebred page sets the flag that makes saveEntity
     * push a purebred data change. Only the first change after a load sets the dirty flag and
     * enables Save. A null event, as sent by updatePedigree, just marks the editor dirty.
     */
    public void editorChanged(EditorChangeEvent event) {
      try {
        if (event != null && event.getSource() == m_pureBreadPage) {
          m_purebredDataChanged = true;
        }
        if (m_saveButton.isEnabled() == false) {
          m_isDirty = true;
          m_saveButton.setEnabled(true);
        }
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * Add Editor persistance listeners to the editor.  An editor persistance event
     * occurs when the user has requested that the current contents of the
     * editor be either saved or deleted.  When this event is fired interested
     * panels can refresh their views accordingly.
     */
    public void addEditorPersistanceListener(EditorPersistanceListener listener) {
      m_listeners.add(listener);
    }

    /**
     * Remove Editor persistance listeners to the editor.  An editor persistance event
     * occurs when the user has requested that the current contents of the
     * editor be either saved or deleted.  When this event is fired interested
     * panels can refresh their views accordingly.
     */
    public void removeEditorPersistanceListener(EditorPersistanceListener listener) {
      m_listeners.remove(listener);
    }

    /**
     * Function used to notify subscribers to the editor save event during save
     * operations.  This event occurs when the user has requested that the current
     * contents of the editor be saved.
     */
    protected void fireEditorSaveEvent(boolean isNew) {
      // Listeners receive the result of cloneEntity, not the working animal itself, and are
      // notified in registration order. An exception thrown by one skips the remaining listeners
      // and propagates to the caller.
      Entity entity = m_entity.cloneEntity();
      EditorPersistanceEvent event = new EditorPersistanceEvent(this, entity, isNew);
      for(int idx = 0; idx < m_listeners.size(); idx++) {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorSaved(event);
      }
    }

    /**
     * Function used to notify subscribers to the editor cancel event.  This event
     * occurs when the changes to the editor have been cancelled.
     */
    protected void fireEditorCancelledEvent() {
      // Same pattern as the save event, calling editorCancelled on each listener and carrying no
      // isNew flag.
      Entity entity = m_entity.cloneEntity();
      EditorPersistanceEvent event = new EditorPersistanceEvent(this, entity);
      for(int idx = 0; idx < m_listeners.size(); idx++) {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorCancelled(event);
      }
    }

    /**
     * Function used to notify subscribers to the editor delete event during delete
     * operations.  This event occurs when the user has requested that the current
     * editor be deleted.
     */
    protected void fireEditorDeleteEvent() {
      // Same pattern again, calling editorDeleted; deleteEntity fires it after a successful
      // removal or for an unsaved animal.
      Entity entity = m_entity.cloneEntity();
      EditorPersistanceEvent event = new EditorPersistanceEvent(this, entity);
      for(int idx = 0; idx < m_listeners.size(); idx++) {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorDeleted(event);
      }
    }

    /**
     * Function used to notify subscribers to the editor new event.  This event
     * occurs when the editor has been cleared for a new animal.
     */
    protected void fireEditorNewEvent() {
      // Same pattern, calling editorNew; the new-animal paths fire it after setEntity has already
      // loaded the blank animal.
      Entity entity = m_entity.cloneEntity();
      EditorPersistanceEvent event = new EditorPersistanceEvent(this, entity);
      for(int idx = 0; idx < m_listeners.size(); idx++) {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorNew(event);
      }
    }

    /** Timestamp of last processed key event; used to determine repeats. If the time
     * between two successive events is less than 100 millisecs, the repeat is ignored.
     */
    static long m_lastTimestamp = 0;
    /**
    * Called by the AWT event system for each key event. Tracks event repeats and
    * handles the editor's control-key shortcuts.
    */
    public void eventDispatched(AWTEvent awtEvent)
    {
      // Receives key events from the whole application, not just this panel, because the
      // constructor registered it with the Toolkit. Ctrl+Left and Ctrl+Right switch tabs while the
      // editor is showing. Ctrl+S, Ctrl+D and Ctrl+N act only when the key came from a component
      // inside this editor.
      try {
        if(awtEvent instanceof KeyEvent) {
          // hack to synthetically prevent event repeats.
          long timestamp = new Date().getTime();
          // m_lastTimestamp is static, so it is shared by all editor instances, and only tab
          // navigation updates it. Example: after Ctrl+Right at time t, any key event before t +
          // 100 ms returns here without effect, including the flag resets below.
          boolean isRepeat = (timestamp - m_lastTimestamp < 100);

          if(isRepeat == true) {
            return;
          }
          KeyEvent event = (KeyEvent)awtEvent;
          // If the control key has been released, reset the "processed" flag.

          if(event.getKeyCode() == KeyEvent.VK_CONTROL) {
            // Any key event for the Control key itself clears the processed flag, so a new Ctrl
            // chord can act again.
            m_keyProcessed = false;
            return;
          }

          // getModifiers must equal CTRL_MASK exactly, so Ctrl combined with Shift or Alt does
          // nothing here.
          if(event.getModifiers() == java.awt.event.InputEvent.CTRL_MASK) {
            // One Ctrl chord triggers at most one command. The flag stays set until a Control key
            // event or a non-Ctrl key event clears it.
            if(m_keyProcessed == true) {
              return;
            }
            // Ctrl-Left and Ctrl-Right select the previous or next tab.
            Component source = event.getComponent();
            // Tab navigation only needs the editor to be visible; it does not check where the key
            // was typed.
            if(isShowing() == true) {
              int index;
              switch(event.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                  index = m_tabbedPane.getSelectedIndex();
                  // Navigation stops at the first and last tab without wrapping, and the event is
                  // consumed even at the ends.
                  if (index > 0) {
                    index--;
                    m_tabbedPane.setSelectedIndex(index);
                  }
                  event.consume();
                  m_keyProcessed = true;
                  m_lastTimestamp = timestamp;
                  return;
                case KeyEvent.VK_RIGHT:
                  index = m_tabbedPane.getSelectedIndex();
                  if (index < m_tabbedPane.getTabCount() - 1) {
                    index++;
                    m_tabbedPane.setSelectedIndex(index);
                  }
                  event.consume();
                  m_keyProcessed = true;
                  m_lastTimestamp = timestamp;
                  return;
              }
            }
            // See if the component in which the key was typed is positioned within
            // this editor panel; if not we will disregard the event.
            while(source != null && source != this) {
              source = source.getParent();
            }
            // The walk up the parent chain ends at this editor or at null. Null means the key was
            // typed elsewhere, so the event is disregarded.
            if(source == null) {
              m_keyProcessed = false;
              return;
            }
            switch(event.getKeyCode()) {
              case KeyEvent.VK_S:
                m_keyProcessed = true; // don't process repeats resulting from keys held down if not required!
                // Ctrl+S with nothing dirty does nothing but still counts as handled.
                if(m_isDirty == false) {
                  return;
                }
                saveEntity();
                return;
              case KeyEvent.VK_D:
                m_keyProcessed = true; // don't process repeats resulting from keys held down if not required!
                // Ctrl+D goes straight to deleteEntity, without the confirmation question that
                // DeleteAction asks. It then lays the panel out again and resets the main page.
                deleteEntity();
                invalidate();
                validate();
                repaint();
                m_mainPage.reset();
                return;
              case KeyEvent.VK_N:
                m_keyProcessed = true; // don't process repeats resulting from keys held down if not required!
                // Ctrl+N replaces the animal with a new one without a save prompt, the same as
                // NewAction.
                setEntity(new WildlifeAnimal());
                fireEditorNewEvent();
                invalidate();
                validate();
                repaint();
                m_mainPage.reset();
                return;
            }
          }
        }
        // Any key event that did not return above clears the flag, ending the current chord.
        m_keyProcessed = false;
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * A saved animal is checked for removal, deleted, and the deletion committed as a transaction.
     * For an unsaved animal, only the delete event and reset happen. If removal validation fails,
     * the reason is shown, the editor keeps the animal and no event is fired.
     */
    protected void deleteEntity() {
      try {
        if(m_entity.getUniqueId().equals("-1") == false) {
          com.renriRo.ranchManager.data.model.DataCategory category =
            RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
          category.getEntityTypeManager().validateEntityRemoval(m_entity);
          RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").deleteEntity(m_entity);
          TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_ANIMAL_SHORT_TIP"));
        }
        fireEditorDeleteEvent();
        setEntity(new WildlifeAnimal());
      } catch(EntityValidationException exc) {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
      }
    }

    /**
     * Returns the live vector, not a copy.
     */
    public Vector getActions() {
      return(m_actions);
    }

    public Vector getPrintActions() {
      return(m_printActions);
    }

    /**
     * Save through the toolbar runs saveEntity under a wait cursor and ignores its result, since
     * saveEntity reports its own problems. The cursor is restored on both the normal and the error
     * path.
     */
    public class SaveAction extends AbstractAction {
      public SaveAction() {
        super("", UIMainConstants.loadImage("I_SAVE"));
        putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ANIMAL_TIP"));
      }

      public void actionPerformed(ActionEvent event) {
        try {
          RanchManagerApplication.getApplicationFrame().enableWaitCursor();
          saveEntity();
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch(Throwable exc) {
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
      }
    }

    /**
     *  This class is designed for use as a toolbar button.  It will save any
     *  changes that have been made to the animal in the editor and then start
     *  a new animal with defaults copied from the saved one.
     */
    public class SavePlusAction extends AbstractAction {
      public SavePlusAction() {
          super("", UIMainConstants.loadImage("I_SAVE_PLUS"));
          putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_PLUS_ANIMAL_TIP"));
      }

      /**
       * Save-and-start-another from the toolbar, run under a wait cursor that is restored on both
       * paths.
       */
      public void actionPerformed(ActionEvent event) {
        try {
          RanchManagerApplication.getApplicationFrame().enableWaitCursor();
          savePlusEntity();
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch(Throwable exc) {
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
      }
    }

  /**
   * This class is designed to delete an animal from persistant storage.
   */
  public class DeleteAction extends AbstractAction {
    public DeleteAction() {
        super("", UIMainConstants.loadImage("I_DELETE"));
        putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ANIMAL_TIP"));
    }

    /**
     * A saved animal is deleted only after confirmation; an answer of 1, the value of
     * JOptionPane.NO_OPTION, abandons it. An unsaved animal skips the question and is just reset.
     */
    public void actionPerformed(ActionEvent event) {
      try {
              // get user confirmation of the delete operation
        String msg = UIConstants.loadString("S_DELETE_ANIMAL_QUESTION");
        if(m_entity.getUniqueId().equals("-1") == false) {
          if (RanchManagerQuestionDialog.displayMessage(msg, false) == 1) {
            return;
          }
        }

        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        deleteEntity();
        invalidate();
        validate();
        repaint();
        m_mainPage.reset();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      } catch(Throwable exc) {
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Clears the editor for a new animal without a save prompt, tells listeners, lays the panel out
   * again and resets the main page.
   */
  public void newEntity() {
    setEntity(new WildlifeAnimal());
    fireEditorNewEvent();
    invalidate();
    validate();
    repaint();
    m_mainPage.reset();
  }

  /**
   * Same sequence for a given animal. setEntity decides by its id, so an animal with a saved id is
   * reloaded from the category rather than shown as passed.
   */
  public void newEntity(WildlifeAnimal animal) {
    setEntity(animal);
    fireEditorNewEvent();
    invalidate();
    validate();
    repaint();
    m_mainPage.reset();
  }

    /**
     * Runs on each tab switch. Every component placed in the tab pane has to implement
     * FocusResetable. The selected one is reset, and an editor extension is also given preRender
     * under a wait cursor each time it is selected.
     */
    public void stateChanged(ChangeEvent event)
    {
      try {
        FocusResetable tab = (FocusResetable)m_tabbedPane.getSelectedComponent();
        tab.reset();
        if(tab instanceof EditorExtension) {
          RanchManagerApplication.getApplicationFrame().enableWaitCursor();
          ((EditorExtension)tab).preRender();
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
      } catch(Throwable exc) {
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

  /**
   * Action used to handle returning the main application to a tab or context in which
   * this editor was previously located.  This allows the user to handle moving between
   * different data contexts intelligently.  For example, if a user has started browsing
   * the Owners list, then moved into the WildlifeAnimal's list through spanning relationships and
   * then navigated to open an animal in an editor.  This action will allow the user
   * to return to the Owners list.
   */
  public class ReturnAction extends AbstractAction {
    public ReturnAction() {
        super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
        putValue(Action.SHORT_DESCRIPTION, UIMainConstants.loadString("S_GO_BACK_TIP"));
    }

    /**
     * Pops the latest return path. A path back to this editor loads that path's animal; any other
     * path asks the frame to show its category view. Either way the current animal must first pass
     * saveOrCancel, and if the user cancels, the path is pushed back so it is not lost. The action
     * disables itself once the stack is empty.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        if(m_returnPaths.size() > 0) {
          ViewIdentifier returnPath = (ViewIdentifier)m_returnPaths.pop();
          if(returnPath.m_categoryId.equals("WildlifeAnimalCategory") == true && returnPath.m_viewId == "VIEW_WILDLIFE_EDITOR") {
            // The target animal is loaded before the save prompt.
            WildlifeAnimal animal = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(returnPath.m_entityId);
            if(saveOrCancel(false) == true) {
              setEntity(animal);
            } else {
              m_returnPaths.push(returnPath);
            }
          } else {
            if(saveOrCancel(false) == true) {  /* if the animal was saved, move to the view */
              RanchManagerApplication.getApplicationFrame().showCategoryView(returnPath);
            } else {
              m_returnPaths.push(returnPath);  /* if the animal wasn't saved, keep the return path */
            }
          }
        }
        if(m_returnPaths.size() == 0) {
          setEnabled(false);
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to clear the values currently being displayed
   * the new animal editor.
   */
  public class NewAction extends AbstractAction {
    public NewAction() {
        super("", UIMainConstants.loadImage("I_NEW"));
        putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ANIMAL_TIP"));
    }

    /**
     * New from the toolbar follows the same steps as newEntity, under a wait cursor. Unsaved edits
     * are dropped without a prompt.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        setEntity(new WildlifeAnimal());
        fireEditorNewEvent();
        invalidate();
        validate();
        repaint();
        m_mainPage.reset();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a death entry to the animal events..
   */
  public class AnimalDeathAction extends AbstractAction {
    public AnimalDeathAction() {
        super("", UIConstants.loadImage("I_DEATH_EVENT"));
        putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
    }

    public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records a death. The event goes into the working animal and is stored only on the next save,
     * but the animal is moved at once to the fenced location ids "-1", "-1", starting on the event
     * date. Afterwards every event action, death included, is disabled and the editor is marked
     * dirty.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        AnimalDeathDialog dialog = new AnimalDeathDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          AnimalDeathEvent eventInfo = dialog.getDeathEvent();
          WildlifeAnimal animal = m_entity;
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          Resident moveRecord = null;
          moveRecord = new Resident();
          ResidentID resID = new ResidentID();
          resID.setFencedLocation("-1", "-1");
          moveRecord.setAnimal(animal.getUniqueId(), "WildlifeAnimalCategory");
          moveRecord.setCurrentLocation(resID);
          moveRecord.setStartDate(eventInfo.getEventDate().cloneDate());
          try {
            com.renriRo.ranchManager.data.location.LocationEntityTypeManager entityTypeManager =
              (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
                RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
            com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResident(moveRecord);
          } catch (Throwable exc) {
            // try to move the resident, but it is already moved for this day.  Try to move it to
            // the next day.
            boolean error = true;
            // When the move for the event date is refused, it is retried one day later each time,
            // up to 25 more attempts, with the start date moving forward on each one. Example: the
            // event is on day D and D fails, so D+1 is tried, then D+2, until one succeeds. If
            // D+25 also fails, no move is recorded and no message is shown.
            int count = 0;
            while (error && count < 25) {
              count++;
              error = false;
              com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
              GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
              moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
              moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
              try {
                com.renriRo.ranchManager.data.location.LocationEntityTypeManager entityTypeManager =
                  (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
                com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResident(moveRecord);
              } catch (Throwable writeExc) {
                error = true;
              }
            }
          }
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          // The event page is refilled so it shows the new death event.
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          m_deathAction.setEnabled(false);
          m_treatAction.setEnabled(false);
          m_parasiteAction.setEnabled(false);
          m_reminderAction.setEnabled(false);
          m_noteAction.setEnabled(false);
          m_sellAction.setEnabled(false);
          m_buyAction.setEnabled(false);
          m_measureAction.setEnabled(false);
          m_feedAction.setEnabled(false);
          m_aiAction.setEnabled(false);
          m_eventAction.setEnabled(false);
          m_embryoAction.setEnabled(false);
          m_scoreAction.setEnabled(false);
          m_moveAction.setEnabled(false);
          m_weighAction.setEnabled(false);
        }
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
  /**
   * This class is designed to add a Measure entry to the animal events..
   */
  public class AnimalMeasureAction extends AbstractAction {
    public AnimalMeasureAction() {
        super("", UIConstants.loadImage("I_MEASURE"));
        putValue(NAME, UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));
    }

    public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records a measurement. The event is bound to this animal's id before the dialog opens. The
     * result is inserted into the working animal, the event page refilled and the editor marked
     * dirty; nothing is stored until save.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        MeasureAnimalEvent eventData = new MeasureAnimalEvent();
        eventData.setAnimal(m_entity.getUniqueId());
        MeasureAnimalDialog dialog = new MeasureAnimalDialog(m_entity.getBirthDate(), eventData);
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          MeasureAnimalEvent eventInfo = dialog.getMeasureInfo();
          WildlifeAnimal animal = m_entity;
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a sale event to the animal and update
   * the current information accordingly which was previously applicable.
   */
  public class SellAnimalAction extends AbstractAction {
    public SellAnimalAction() {
        super("", UIConstants.loadImage("I_SELL"));
        putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records a sale. When the buyer is not managed, the animal is moved off its location at once,
     * with the same day-by-day retry as the death action. The sale event, the seller and an ID
     * record change go into the working animal and are stored on the next save.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        SellAnimalDialog dialog = new SellAnimalDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          SellAnimalEvent saleInfo = dialog.getSaleInfo();
          WildlifeAnimal animal = m_entity;
          Resident moveRecord = null;
          boolean moveAnimals = (saleInfo.getBuyer().isManaged() == false);
          if (moveAnimals) {
            moveRecord = new Resident();
            ResidentID resID = new ResidentID();
            resID.setFencedLocation("-1", "-1");
            moveRecord.setAnimal(animal.getUniqueId(), "WildlifeAnimalCategory");
            moveRecord.setCurrentLocation(resID);
            moveRecord.setStartDate(saleInfo.getEventDate().cloneDate());
            try {
              com.renriRo.ranchManager.data.location.LocationEntityTypeManager entityTypeManager =
                (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
                  RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
              com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResident(moveRecord);
            } catch (Throwable exc) {
              // try to move the resident, but it is already moved for this day.  Try to move it to
              // the next day.
              boolean error = true;
              int count = 0;
              while (error && count < 25) {
                count++;
                error = false;
                com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
                GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
                moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
                moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
                try {
                  com.renriRo.ranchManager.data.location.LocationEntityTypeManager entityTypeManager =
                    (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
                      RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
                  com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResident(moveRecord);
                } catch (Throwable writeExc) {
                  error = true;
                }
              }
            }
          }
          // Pending edits on the event and ID tracking pages are written into the animal before
          // those pages are refilled below.
          m_eventPage.saveEntity();
          m_idTrackingPage.saveEntity();
          // The seller is whoever owns the animal on the sale date, or "-1" if nobody does.
          Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
          saleInfo.setSeller((seller == null) ? "-1" : seller.getUniqueId());
          // The ID record valid on the sale date is split. It now ends on the sale date, and a
          // copy starting on the sale date takes the new owner with that owner's federal and local
          // premise ids, or "-1" when there is no owner. The copy's end date is a newly
          // constructed Date.
          AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
          if (idRecord != null) {
            AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
            newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
            newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
            Owner owner = (saleInfo.getOwner() == null) ? null : saleInfo.getOwner();
            if (owner != null) {
              newRecord.setOwner(owner.getUniqueId());
              newRecord.setFederalPremiseID(owner.getFederalPremiseID());
              newRecord.setLocalPremiseID(owner.getLocalPremiseID());
            } else {
              newRecord.setOwner("-1");
            }
            idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
            animal.insertAnimalIDRecord(newRecord);
            animal.setAnimalDirty();
          }
          animal.insertEvent(saleInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          m_idTrackingPage.setEntity(m_entity);
          // Buy and sell switch according to whether the new owner is managed.
          if((saleInfo.getOwner() != null) && saleInfo.getOwner().isManaged()) {
            m_sellAction.setEnabled(true);
            m_buyAction.setEnabled(false);
          } else {
            m_buyAction.setEnabled(true);
            m_sellAction.setEnabled(false);
          }
          handleYearChanged();
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class BuyAction extends AbstractAction {
    public BuyAction() {
        super("", UIConstants.loadImage("I_BUY_EVENT"));
        putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
    }

    public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records a purchase the same way as a sale, but without any location move. Here the event is
     * inserted before the ID record is split.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          m_idTrackingPage.saveEntity();
          Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
          saleInfo.setSeller((seller == null) ? "-1" : seller.getUniqueId());
          animal.insertEvent(saleInfo.cloneAnimalEvent());
          AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
          if (idRecord != null) {
            AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
            newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
            newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
            Owner owner = (saleInfo.getOwner() == null) ? null : saleInfo.getOwner();
            if (owner != null) {
              newRecord.setOwner(owner.getUniqueId());
              newRecord.setFederalPremiseID(owner.getFederalPremiseID());
              newRecord.setLocalPremiseID(owner.getLocalPremiseID());
            } else {
              newRecord.setOwner("-1");
            }
            idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
            animal.insertAnimalIDRecord(newRecord);
            animal.setAnimalDirty();
          }
          m_eventPage.setEntity(m_entity);
          m_idTrackingPage.setEntity(m_entity);
          if((saleInfo.getOwner() != null) && saleInfo.getOwner().isManaged()) {
            m_sellAction.setEnabled(true);
            m_buyAction.setEnabled(false);
          } else {
            m_buyAction.setEnabled(true);
            m_sellAction.setEnabled(false);
          }
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a treat event to the animal events..
   */
  public class TreatAnimalAction extends AbstractAction {
    public TreatAnimalAction() {
        super("", UIConstants.loadImage("I_TREAT_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records a treatment. The event page is flushed into the animal, the new event inserted and
     * the page refilled. The editor is then marked dirty and the status icons refreshed; nothing
     * is stored until save. The parasite, reminder, score, weigh and custom event actions follow
     * the same steps.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        TreatAnimalDialog dialog = new TreatAnimalDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(treatmentInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a parasite tests event to the animal events..
   */
  public class ParasiteTestsAction extends AbstractAction {
    public ParasiteTestsAction() {
        super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records parasite tests with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        ParasiteTestsDialog dialog = new ParasiteTestsDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          ParasiteTestsEvent treatmentInfo = dialog.getTreatmentInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(treatmentInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a reminder event to the animal events..
   */
  public class ReminderAction extends AbstractAction {
    public ReminderAction() {
        super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
        putValue(NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Adds a reminder event with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        ReminderEventDialog dialog = new ReminderEventDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          ReminderEvent eventInfo = dialog.getEventInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add feed events to the animal.
   */
  public class FeedAnimalAction extends AbstractAction {
    public FeedAnimalAction() {
        super("", UIConstants.loadImage("I_FEED_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Adds the feed plan's application events to the working animal and refreshes the feed history
     * extension if one was found. No event page refresh or status update happens here.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        FeedPlanDialog dialog = new FeedPlanDialog();
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          FeedApplicationEvent[] eventInfo = dialog.getFeedApplicationEvents();
          m_entity.addFeedEvents(eventInfo);
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          if (m_feedPage != null) {
            m_feedPage.setEntity(m_entity);
          }
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a note to the animal.
   */
  public class AddNoteAction extends AbstractAction {
    public AddNoteAction() {
        super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_NOTE_SMALL"));
        putValue(NAME, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Adds a note. The notes page is flushed into the animal first so pending note edits survive,
     * then the new note's cloneEntry result is inserted and the page refilled.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        AddNoteDialog dialog = new AddNoteDialog();
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          JournalEntry note = dialog.getNote();
          WildlifeAnimal animal = m_entity;
          m_notesPage.saveEntity();
          animal.insertNote((JournalEntry)note.cloneEntry());
          m_notesPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is responsible for printing the animal shown in the editor.
   */
  public class PrintAction extends AbstractAction {
    public PrintAction() {
        super("", UIConstants.loadImage("I_PRINT_DETAILS"));
        putValue(NAME, UIConstants.loadString("S_PRINT_ANIMAL"));
    }

    public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Builds a printed report from the sections picked in the dialog, in a fixed order: summary
     * with description, pedigree, ID tracking, gestation, events, notes, offspring, purebred
     * segments, then extensions. Sections without data are left out. An unsaved animal or an empty
     * selection prints nothing.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        if(m_entity.getUniqueId().equals("-1") == true) {
          return;
        }
        Vector titles = new Vector(10,5);
        PrintDetailsDialog dialog = new PrintDetailsDialog(m_extensions);
        if (dialog.isCancelled()) {
          return;
        }
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

        if (dialog.printPrimary()) {
          titles.add(new WildlifeSummaryMainSegment(m_entity));
          // The description heading appears only for a non-empty description.
          if (m_entity.getDescription().length() > 0) {
            titles.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
            titles.add(new TextSegment(m_entity.getDescription()));
          }
        }
        if (dialog.printPedigree()) {
          titles.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
          PedigreePanel pedigreeSegment = new PedigreePanel(false);
          pedigreeSegment.setEntity(m_entity);
          titles.add(pedigreeSegment);
        }
        if (dialog.printTracking() && m_entity.getAnimalIDRecordData().length > 0) {
          titles.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
          IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(null, m_entity);
          trackingModel.resort();
          TableSegment idRecordSegment = new TableSegment(null, trackingModel, new IDTrackingDataTableCellRenderer());
          titles.add(idRecordSegment);
        }
        // Gestation is printed only for females that have gestation records.
        if (dialog.printGestation() && m_entity.getGender() == 1 && m_entity.getGestationData().length > 0) {
          titles.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
          GestationDataTableModel gestationModel = new GestationDataTableModel(null, m_entity.getGestationData(), m_entity);
          gestationModel.resort();
          TableSegment gestationSegment = new TableSegment(null, gestationModel, new GestationDataTableCellPrintRenderer());
          titles.add(gestationSegment);
        }
        if (dialog.printEvents() && m_entity.getAnimalEventData().length > 0) {
          titles.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
          AnimalEvent[] eventData = m_entity.getAnimalEventData();
          for(int idx = 0; idx < eventData.length; idx++) {
            titles.add(new EventSegment(eventData[idx]));
          }
        }
        if (dialog.printNotes() && m_entity.getNotes().length > 0) {
          titles.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));
          JournalEntry[] journalData = m_entity.getNotes();
          for(int idx = 0; idx < journalData.length; idx++) {
            titles.add(new NoteSegment(journalData[idx]));
          }
        }
        if (dialog.printOffsrping()) {
          OffspringDataTableModel offspringTableModel = new OffspringDataTableModel(null, m_entity);
          // Offspring are printed for any gender other than 2 when rows exist. The renderer flag
          // is true exactly when the gender is 0.
          if (offspringTableModel.getRowCount() > 0 && m_entity.getGender() != 2) {
            titles.add(new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
            offspringTableModel.resort();
            TableSegment offspringSegment = new TableSegment(null, offspringTableModel, new OffspringDataTableCellPrintRenderer((m_entity.getGender() == 0) ? true : false));
            titles.add(offspringSegment);
          }
        }
        // Purebred segments come from the breed and need both a breed and the purebred flag.
        if (dialog.printPurebred() && m_entity.isPurebred() && m_entity.getBreed() != null) {
          Object[] purebredSegments = m_entity.getBreed().createReportSegments(m_entity);
          for(int idx = 0; idx < purebredSegments.length; idx++) {
            titles.add(purebredSegments[idx]);
          }
        }
        EditorExtension extension;
        // The dialog was built from m_extensions, so printExtension(i) refers to the extension at
        // the same index. Each chosen extension is first given the working animal, so its segments
        // reflect unsaved edits.
        for(int extensionIndex = 0; extensionIndex < m_extensions.size(); extensionIndex++) {
          if(dialog.printExtension(extensionIndex)) {
            extension = (EditorExtension)m_extensions.get(extensionIndex);
            extension.setEntity(m_entity);
            ReportSegment[] segments = extension.getReportSegments();
            for(int segmentIndex = 0; segmentIndex < segments.length; segmentIndex++) {
              titles.add(segments[segmentIndex]);
            }
          }
        }
        if(titles.size() == 0) {
          return;
        }
        Report report = new Report(titles, Report.PRINT_PORTRAIT);
        report.print();
      } catch(Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a AI event to the animal events..
   */
  public class AnimalAIAction extends AbstractAction {
    public AnimalAIAction() {
        super("", UIConstants.loadImage("I_AI_EVENT"));
        putValue(NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records an AI event and updates the gestation history. If there is a past gestation record
     * for the event date, it gets the event's sire and the event date as its breed date. Otherwise
     * a new record with those two values is added. Both the gestation and event pages are
     * refilled.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        AIAnimalDialog dialog = new AIAnimalDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          AIAnimalEvent eventInfo = dialog.getAIInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());
          if (gestationRecord != null) {
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
          } else {
            gestationRecord = new GestationData();
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
            animal.insertGestationRecord(gestationRecord);
          }
          m_gestationHistoryPanel.setEntity(m_entity);
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add an Embryo Transplant event to the animal events..
   */
  public class EmbryoTransplantAction extends AbstractAction {
    public EmbryoTransplantAction() {
        super("", UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
        putValue(NAME, UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Embryo transplant follows the AI action step for step, taking the sire and the date from the
     * transplant event.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        EmbryoTransplantDialog dialog = new EmbryoTransplantDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          EmbryoTransplantEvent eventInfo = dialog.getTransplantInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());
          if (gestationRecord != null) {
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
          } else {
            gestationRecord = new GestationData();
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
            animal.insertGestationRecord(gestationRecord);
          }
          m_gestationHistoryPanel.setEntity(m_entity);
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a score event to the animal events..
   */
  public class ScoreAction extends AbstractAction {
    public ScoreAction() {
        super("", UIConstants.loadImage("I_SCORE_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Records a score with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        ScoreAnimalDialog dialog = new ScoreAnimalDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          ScoreAnimalEvent eventInfo = dialog.getScoreInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is responsible for executing a weigh animal request.
   */
  public class WeighAnimalAction extends AbstractAction {
      public WeighAnimalAction() {
        super("", UIConstants.loadImage("I_WEIGH_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
      }

      public String toString() {
        return((String)getValue(NAME));
      }

      /**
       * Records a weighing with the same steps as the treatment action.
       */
      public void actionPerformed(ActionEvent event) {
        try {
          WeighAnimalShortDialog dialog = new WeighAnimalShortDialog(m_entity.getBirthDate());
          if(dialog.isCancelled() == false) {
            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            WeighAnimalEvent eventInfo = dialog.getEventInfo();
            WildlifeAnimal animal = m_entity;
            m_eventPage.saveEntity();
            animal.insertEvent(eventInfo.cloneAnimalEvent());
            m_eventPage.setEntity(m_entity);
            if(m_saveButton.isEnabled() == false) {
              m_isDirty = true;
              m_saveButton.setEnabled(true);
            }
            handleYearChanged();
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }
        } catch(Throwable exc) {
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
      }
  }

  /**
   * This class is designed to move the animal to another location.
   */
  public class MoveAnimalAction extends AbstractAction {
    public MoveAnimalAction() {
        super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    /**
     * Moves the animal, and optionally her calves, at once. Unlike the event actions, this writes
     * and commits the location changes immediately and does not mark the editor dirty. After the
     * commit, failed moves are shown, then adults sharing the destination on the move date are
     * checked for inbreeding. Cancelling that warning undoes the committed transaction.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          FencedLocationID locationID = dialog.getLocationID();
          com.renriRo.ranchManager.data.model.Date moveDate = dialog.getMoveDate();
          Resident[] moveRecords = new Resident[1];
          moveRecords[0] = new Resident();
          ResidentID resID = new ResidentID();
          resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
          moveRecords[0].setAnimal(m_entity.getUniqueId(), "WildlifeAnimalCategory");
          moveRecords[0].setCurrentLocation(resID);
          moveRecords[0].setStartDate(moveDate.cloneDate());
          com.renriRo.ranchManager.data.location.LocationEntityTypeManager entityTypeManager =
            (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
              RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
          // The returned error lists of both moveResidents calls are kept and shown after the
          // commit. The moves are committed below together with any calves.
          SortedVector errors=com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
          // now move the calves if appropriate
          if (dialog.moveChildren()) {
            // Calves move with their mother only when she is female, and only calves born on or
            // before the move date and managed on it. They are taken from her offspring for the
            // move year. With no qualifying calves the array is empty.
            Vector childRecords = new Vector(10, 5);
            // if the current animal is a female (gender 1), check for all her calves and see if they were
            // managed as of the move date.
            if (m_entity.getGender() == 1) {
              AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());

              for (int idx = 0; idx < currentChildren.length; idx++) {
                if (currentChildren[idx].getBirthDate().isOnOrBefore(moveDate) && currentChildren[idx].isManagedOn(moveDate) == true) {
                  Resident moveRecord = new Resident();
                  ResidentID recID = new ResidentID();
                  recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                  moveRecord.setAnimal(currentChildren[idx].getUniqueId(), "WildlifeAnimalCategory");
                  moveRecord.setCurrentLocation(recID);
                  moveRecord.setStartDate(moveDate.cloneDate());
                  childRecords.add(moveRecord);
                }
              }
            }
            Resident[] childMoveRecords = new Resident[childRecords.size()];
            childRecords.copyInto(childMoveRecords);
            com.renriRo.ranchManager.data.location.LocationEntityTypeManager childEntityTypeManager =
              (com.renriRo.ranchManager.data.location.LocationEntityTypeManager)
                RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
            // Errors from the calf moves are appended to the mother's, so one list is shown after
            // the commit.
            errors.addAll(com.renriRo.ranchManager.data.location.LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
          }
          // Location listeners are told about the moves before the transaction is committed.
          RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
          TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
          // warn user if inbreeding.
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          MoveAnimalLocationDialog.displayFailedMoves(errors);
          // The inbreeding check needs the destination fenced location object; without it, both
          // the check and the location page refresh are skipped.
          if (locationID.getFencedLocation() != null) {
            Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
            Vector sires = new Vector(5, 3);
            Vector dams = new Vector(5, 3);
            for (int idx = 0; idx < residents.length; idx++) {
              if (residents[idx].getResidentType().equals("WildlifeAnimalCategory")) {
                // An animal counts as adult when more days than its getDaysToAdult value lie
                // between its birth and the move date. Example: with getDaysToAdult 365, an animal
                // 400 days old on the move date counts, and one exactly 365 days old does not.
                if (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult()) {
                  // gender 0 is male, gender 1 is female
                  if (residents[idx].getAnimal().getGender() == 0) {
                    sires.add(residents[idx].getAnimal());
                  } else {
                    if (residents[idx].getAnimal().getGender() == 1) {
                      dams.add(residents[idx].getAnimal());
                    }
                  }
                }
              }
            }
            // Checking needs at least one adult male and one adult female at the destination.
            if (dams.size() > 0 && sires.size() > 0) {
              AnimalType[] checkSires = new AnimalType[sires.size()];
              sires.copyInto(checkSires);
              AnimalType[] checkDams = new AnimalType[dams.size()];
              dams.copyInto(checkDams);
              InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
              if (inbreedDetectionPanel.isInbreedingDetected()) {
                InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
                // Cancelling the inbreeding dialog calls TransactionManager.undoTransaction right
                // after the move's commit.
                if (inbreedDetectionDialog.isCancelled() == true) {
                  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                  TransactionManager.undoTransaction();
                  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
              }
            }
            if (m_locationPage != null) {
              m_locationPage.setEntity(m_entity);
            }
          }
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This class is designed to add a custom event to the animal events..
   */
  public class AnimalEventAction extends AbstractAction {
    public AnimalEventAction() {
        super("", UIConstants.loadImage("I_EVENT"));
        putValue(NAME, UIConstants.loadString("S_EVENT_SHORT_TIP"));
    }

    @Override
      public String toString() {
      return((String)getValue(NAME));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        AnimalEventDialog dialog = new AnimalEventDialog(m_entity.getBirthDate());
        if(dialog.isCancelled() == false) {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          CustomAnimalEvent eventInfo = dialog.getEventInfo();
          WildlifeAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(m_saveButton.isEnabled() == false) {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch(Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

    private JTabbedPane m_tabbedPane = null;
    private WildlifeAnimalEditorMainPage m_mainPage = null;
    private WildlifeAnimalEditorAdditionalInfoPage m_additionalInfoPage = null;
    private WildlifeAnimalIDTrackingPage m_idTrackingPage = null;
    private WildlifeAnimalEventPage m_eventPage = null;
    private WildlifeAnimalNotesPage m_notesPage = null;
    /**
     * The purebred page currently shown or last used, swapped by purebredModuleChanged and
     * pureBreadSelected; it starts as the cached default page.
     */
    private PurebredEditorPage m_pureBreadPage = null;
    private DynamicPedigreeEditor m_pedigreePanel = null;
    private OffspringHistoryPanel m_offspringHistoryPanel = null;
    private AnimalGestationHistoryPanel m_gestationHistoryPanel = null;
    /**
     * Persistence listeners, notified in registration order by the fire methods.
     */
    private Vector m_listeners = null;
    private RolloverToolBarButton m_deleteButton = null;
    /**
     * Its enabled state is read by editorChanged, setDirty and the event actions to decide whether
     * the dirty flag still has to be set.
     */
    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_newButton = null;
    private BuyAction m_buyAction = null;
    private SellAnimalAction m_sellAction = null;
    private TreatAnimalAction m_treatAction = null;
    private ParasiteTestsAction m_parasiteAction = null;
    private ReminderAction m_reminderAction = null;
    private AddNoteAction m_noteAction = null;
    private AnimalMeasureAction m_measureAction = null;
    private AnimalDeathAction m_deathAction = null;
    private PrintAction m_printAction = null;
    private FeedAnimalAction m_feedAction = null;
    private AnimalAIAction m_aiAction = null;
    private AnimalEventAction m_eventAction = null;
    private EmbryoTransplantAction m_embryoAction = null;
    private ScoreAction m_scoreAction = null;
    private MoveAnimalAction m_moveAction = null;
    private WeighAnimalAction m_weighAction = null;
    /**
     * True from the first edit after a load until the next load or save. saveOrCancel prompts only
     * when it is set, and Ctrl+S needs it.
     */
    private boolean m_isDirty = false;
    /**
     * The working animal, the cloneEntity result of the loaded animal shared with every page. It
     * is null only until the constructor's first setEntity.
     */
    private WildlifeAnimal m_entity = null;
    /**
     * Whether the purebred tab is in the pane; it gates percentage updates and the purebred part
     * of saving.
     */
    private boolean m_hasPurebreadPage = false;
    /**
     * Covers the event, pedigree and offspring tabs together, which are added and removed as a
     * group.
     */
    private boolean m_hasEventPage = false;
    /**
     * Set once a Ctrl chord has run a command, so holding the keys down does not repeat it.
     */
    private boolean m_keyProcessed = false;
    private boolean m_hasGestationPage = false;
    /**
     * The inbreeding state at load time, taken in setEntity.
     */
    private boolean m_wasInbred = false;
    private JPanel m_statusPanel = null;
    /**
     * Purebred pages keyed by purebred manager class name.
     */
    private Hashtable m_purebredModulePages = new Hashtable();
    /**
     * Extensions from all data categories in discovery order; their index positions are used by
     * the print action.
     */
    private Vector m_extensions = new Vector(2, 2);
    /**
     * Whether the extension tabs are in the pane; it also gates extension save and commit in
     * saveEntity.
     */
    private boolean m_isExtensionsAdded = false;
    private JLabel m_animalNameLabel = null;
    /**
     * When true, setEntity and reloadEntity do nothing.
     */
    private boolean m_ignoreSetEntity = false;
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
    /**
     * The last FeedHistoryPage extension found, or null.
     */
    private EditorExtension m_feedPage = null;
    private EditorExtension m_locationPage = null;
    /**
     * ViewIdentifiers to go back to, newest on top.
     */
    private Stack m_returnPaths = new Stack();
    /**
     * Initialised here rather than in the constructor. Field initialisers run before the
     * constructor body, so the constructor can disable this action and put it on the toolbar.
     */
    private ReturnAction m_returnAction = new ReturnAction();
    /**
     * Set by an edit on the purebred page and cleared on every load.
     */
    private boolean m_purebredDataChanged = false;
    private boolean m_askForAnother = false;
}
