/*
 * Edits one camelid animal in a tabbed Swing panel. setEntity loads the animal, keeps a working
 * copy in m_entity and hands that one object to every page. Pages report edits through
 * editorChanged, which raises m_isDirty and enables the save button. saveEntity pulls each page's
 * data back in a fixed order, resolves owner and breed, validates, adds or updates the animal in
 * the data model and commits a transaction. The toolbar actions open dialogs, insert events into
 * the working copy and mark it dirty; setEntity enables or disables them from the animal's state.
 * The constructor registers listeners on the application, the data model and the global AWT key
 * stream, and cleanUI must be called to remove them.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CustomAnimalEvent;
import com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.camelid.GestationData;
import com.renriRo.ranchManager.data.camelid.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.camelid.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ReminderEvent;
import com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShearAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShowAnimalEvent;
import com.renriRo.ranchManager.data.camelid.TreatAnimalEvent;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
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
import com.renriRo.ranchManager.ui.camelid.AIAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.camelid.AnimalEventDialog;
import com.renriRo.ranchManager.ui.camelid.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.camelid.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.camelid.ParasiteTestsDialog;
import com.renriRo.ranchManager.ui.camelid.PregCheckAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.ReminderEventDialog;
import com.renriRo.ranchManager.ui.camelid.ScoreAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.SellAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.ShearAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.ShowAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.event.PurebredEvent;
import com.renriRo.ranchManager.ui.camelid.event.PurebredListener;
import com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.camelid.reports.CamelidSummaryMainSegment;
import com.renriRo.ranchManager.ui.camelid.reports.CamelidWorksheetSegment;
import com.renriRo.ranchManager.ui.camelid.reports.EventSegment;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.locationHistory.LocationHistoryPage;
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

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One object serves as the listener for page edits, purebred checkbox events, tab selection,
 * global key events, category changes, entity selection and year changes. The constructor
 * registers each of these and cleanUI removes each of them, so a new listener role needs both
 * steps.
 */
public class CamelidAnimalEditor extends JPanel
	implements PurebredListener, EditorChangeListener, AWTEventListener, ChangeListener, CategoryChangeListener, EntitySelectionListener, ToolBarExtension, YearSelectionListener
	{
	/**
	 * The order of construction matters: pages exist before the tabs, the toolbar, status panel
	 * and name label exist before the first setEntity call, and the outside listeners are
	 * registered last so the blank first load triggers none of them.
	 */
	public CamelidAnimalEditor() {/*{{{*/
		// The application's shared progress bar is advanced to 10, 50, 75 and 100 as the pages and
		// actions are built, then reset to 0 along with the status text once construction
		// finishes.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_CAMELID_EDITOR"));
		progressModel.setValue(10);

		progressModel.setMinimum(0);
		progressModel.setMaximum(100);
		setLayout(new BorderLayout());

		m_tabbedPane = new JTabbedPane();
		// The listener is attached before any tab is added. Adding the first tab selects it, and
		// that selection change reaches stateChanged, which casts the selected component to
		// FocusResetable, so every component placed in this pane has to implement that interface.
		m_tabbedPane.addChangeListener(this);

		// These pages are given the editor itself rather than only the animal. They are built
		// before any of them is added to the tabbed pane.
		m_mainPage = new CamelidAnimalEditorMainPage(this);
		m_idTrackingPage = new CamelidAnimalIDTrackingPage(this);
		m_eventPage = new CamelidAnimalEventPage(this);

		progressModel.setValue(50);

		// Edits on any page arrive in editorChanged, which turns on the dirty flag and the save
		// button.
		m_mainPage.addEditorChangeListener(this);
		m_idTrackingPage.addEditorChangeListener(this);
		m_eventPage.addEditorChangeListener(this);

		// The additional info page is built from the main page's characteristics panel, so the
		// main page must be created first.
		m_additionalInfoPage = new CamelidAnimalEditorAdditionalInfoPage(m_mainPage.getCharacteristicsPanel());
		m_additionalInfoPage.addEditorChangeListener(this);

		m_worksheetPage = new CamelidAnimalWorksheetPage(this);
		m_worksheetPage.addEditorChangeListener(this);

		m_notesPage = new CamelidAnimalNotesPage();
		m_notesPage.addEditorChangeListener(this);

		m_pureBreadPage = new DefaultPurebredEditorPage();
		// The default purebred page is cached under the default manager's class name in the same
		// map getPurebredPage reads, so a breed whose purebred manager class name matches it gets
		// this same instance back instead of a new page.
		m_purebredModulePages.put(DefaultPurebredManager.class.getName(), m_pureBreadPage);
		m_pureBreadPage.addEditorChangeListener(this);

		// The gestation, pedigree and offspring panels are built here but not added as tabs;
		// setEntity adds them only once a saved animal is loaded. The pedigree and offspring
		// panels get no editor change listener, so they never mark the editor dirty themselves.
		m_gestationHistoryPanel = new AnimalGestationHistoryPanel(this);
		m_gestationHistoryPanel.addEditorChangeListener(this);

		m_pedigreePanel = new DynamicPedigreeEditor(this);
		m_offspringHistoryPanel = new OffspringHistoryPanel(this);

		progressModel.setValue(75);

		// These five tabs are always present. The event, pedigree, offspring, gestation and
		// extension tabs are added and removed later by setEntity and saveEntity, so tab indexes
		// beyond these five change with the loaded animal.
		m_tabbedPane.add(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
		m_tabbedPane.add(UIConstants.loadString("S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"), m_additionalInfoPage);
		m_tabbedPane.add(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"), m_idTrackingPage);
		m_tabbedPane.add(UIConstants.loadString("S_WORKSHEET_LABEL"), m_worksheetPage);
		m_tabbedPane.add(UIConstants.loadString("S_NOTES_TITLE"), m_notesPage);

		add(m_tabbedPane, BorderLayout.CENTER);

		// Every data category is asked for editor extensions for the camelid category, and all of
		// them are kept in m_extensions in enumeration order. The feed history and location
		// history extensions are also remembered on their own so the feed and move actions can
		// refresh them; if more than one of a type is returned, the last one seen is kept.
		Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
		while (categories.hasMoreElements())
			{
			EditorExtension[] extensions = ((DataCategory)categories.nextElement()).getEntityTypeManager().getEditorExtensions("CamelidAnimalCategory");
			for (int idx = 0; idx < extensions.length; idx++)
				{
				m_extensions.add(extensions[idx]);
				if (extensions[idx] instanceof FeedHistoryPage)
					{
					m_feedPage = extensions[idx];
					}
				else if (extensions[idx] instanceof LocationHistoryPage)
					{
					m_locationPage = extensions[idx];
					}
				extensions[idx].addEditorChangeListener(this);
				}
			}

		// The main page's purebred checkbox drives pureBreadSelected, pureBreadPercentageChanged
		// and pureBreadUnselected.
		m_mainPage.addPurebredListener(this);

		// Save starts disabled and is only enabled together with m_isDirty. The return action
		// stays disabled until pushReturnPath puts a path on the stack.
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_returnAction.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());
		// Each event action starts disabled; setEntity turns them on only when a saved animal that
		// is alive for the year after the selected one is loaded.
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

		// m_actions keeps this order and is handed out as is by getActions; printing is kept in
		// its own vector for getPrintActions.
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
		m_actions.add(m_eventAction);
		m_actions.add(m_embryoAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_pregCheckAction);
		m_actions.add(m_shearAction);
		m_actions.add(m_weighAction);
		m_printActions.add(m_printAction);

		// The toolbar reads left to right as return, separator, new, delete, save-plus and save.
		// The save-plus button is not kept in a field, so nothing in this class disables it.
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
		FlowLayout layout = new FlowLayout();
		layout.setHgap(0);
		layout.setVgap(0);
		layout.setAlignment(FlowLayout.LEFT);
		m_statusPanel.setLayout(layout);
		// The status panel is given the toolbar's preferred size so the WEST and EAST regions of
		// the south panel are equally wide and the animal name in the CENTER region stays centred.
		m_statusPanel.setPreferredSize(rightToolBar.getPreferredSize());

		m_animalNameLabel = new JLabel(UIConstants.loadString("S_NEW_ANIMAL_NAME"), JLabel.CENTER);
		m_animalNameLabel.setForeground(Color.blue);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(rightToolBar, BorderLayout.EAST);
		southPanel.add(m_statusPanel, BorderLayout.WEST);
		southPanel.add(m_animalNameLabel, BorderLayout.CENTER);

		add(southPanel, BorderLayout.SOUTH);

		// Holds the EditorPersistanceListeners that get the save, cancel, delete and new events.
		m_listeners = new Vector(5,3);
		// Loads a blank unsaved animal (id "-1"), which leaves only the five fixed tabs and
		// disables every event action and printing.
		setEntity(new CamelidAnimal());
		// Key events from the whole application, not only from this panel, are delivered to
		// eventDispatched; this is why cleanUI has to remove the listener.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
		// categoryChanged and yearSelectionChanged both replace the current animal with a blank
		// one without asking, so any unsaved edits are dropped when the camelid category changes
		// or another year is chosen.
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
		}/*}}}*/

	/**
	 * Releases everything the constructor registered and asks every page, extension and cached
	 * purebred page to release its own resources, then empties the panel. The editor is not usable
	 * after this call.
	 */
	public void cleanUI()
		{
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);

		m_tabbedPane.removeChangeListener(this);
		m_mainPage.removeEditorChangeListener(this);
		m_idTrackingPage.removeEditorChangeListener(this);
		m_worksheetPage.removeEditorChangeListener(this);
		m_eventPage.removeEditorChangeListener(this);
		m_additionalInfoPage.removeEditorChangeListener(this);
		m_notesPage.removeEditorChangeListener(this);
		// Only the current purebred page carries this listener, because purebredModuleChanged
		// moves it from the old page to the new one on every swap.
		m_pureBreadPage.removeEditorChangeListener(this);
		m_gestationHistoryPanel.removeEditorChangeListener(this);
		for (int idx = 0; idx < m_extensions.size(); idx++)
			{
			((EditorExtension)m_extensions.get(idx)).cleanUI();
			}
		m_mainPage.removePurebredListener(this);

		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);

		m_additionalInfoPage.cleanUI();
		m_eventPage.cleanUI();
		m_gestationHistoryPanel.cleanUI();
		m_idTrackingPage.cleanUI();
		m_worksheetPage.cleanUI();
		m_mainPage.cleanUI();
		m_notesPage.cleanUI();
		m_offspringHistoryPanel.cleanUI();
		m_pedigreePanel.cleanUI();

		// All cached purebred pages are cleaned, including ones for breeds that are no longer
		// shown.
		Enumeration modPages = m_purebredModulePages.elements();
		while (modPages.hasMoreElements())
			{
			((PurebredEditorPage)modPages.nextElement()).cleanUI();
			}

		removeAll();
		}


	/**
	 * Returns to the first tab and resets the main page; the loaded animal and its dirty state are
	 * left as they are.
	 */
	public void resetEditor()
		{
		m_tabbedPane.setSelectedIndex(0);
		m_mainPage.reset();
		}


	/**
	 * Paths form a stack, so ReturnAction goes back to the most recently pushed view first.
	 */
	public void pushReturnPath(ViewIdentifier returnPath)
		{
		m_returnPaths.push(returnPath);
		m_returnAction.setEnabled(true);
		}


	/**
	 This method will return the animal that is currently being edited.
	 @return The camelid animal being edited.
	 */
	public CamelidAnimal getEntity()
		{
		return(m_entity);
		}


	/**
	 * Any change in the camelid category discards the working copy and loads a blank animal;
	 * failures are logged and shown to the user.
	 */
	public void categoryChanged(CategoryChangeEvent event)
		{
		try
			{
			setEntity(new CamelidAnimal());
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}


	/**
	 * The main page's animal models are refreshed before the blank animal is loaded, so the blank
	 * animal is shown against the models for the new year.
	 */
	public void yearSelectionChanged(YearSelectionEvent event)
		{
		try
			{
			updateAnimalModels();
			setEntity(new CamelidAnimal());
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}


	/*
	 The user has selected the purebred checkbox, so load
	 the purebred editor page for the animal's breed and
	 pass it the animal and the purebred percentage.
	 */
	public void pureBreadSelected(PurebredEvent event)
		{/*{{{*/
		// The page is chosen from the animal's current breed; with no breed, getPurebredPage falls
		// back to a fresh default page. Setting m_hasPurebreadPage makes saveEntity write this
		// page's data back into the animal.
		m_pureBreadPage = getPurebredPage(m_entity.getBreed());
		m_pureBreadPage.setEntity(m_entity);
		m_pureBreadPage.setPercentageValue(event.getPercentage());
		m_hasPurebreadPage = true;
		}/*}}}*/


	public void pureBreadPercentageChanged(PurebredEvent event)
		{
		// Percentage changes are forwarded only while a purebred page is in use and are dropped
		// otherwise.
		if (m_hasPurebreadPage)
			{
			m_pureBreadPage.setPercentageValue(event.getPercentage());
			}
		}


	/*
	 The user has unselected the purebred checkbox, so
	 save the purebred page and stop using it.
	 */
	public void pureBreadUnselected(PurebredEvent event)
		{/*{{{*/
		// The page writes its data into the animal before the flag is cleared, because saveEntity
		// skips the purebred page once the flag is false.
		m_pureBreadPage.saveEntity();
		m_hasPurebreadPage = false;
		}/*}}}*/


	/**
	 If the current animal is dirty, this method
	 will ask the user if it should be saved or
	 discarded. If the user chooses save, this
	 method will return the result of the save
	 operation.
	 @param forceSave <b>true</b> if the animal
	 should be saved without asking
	 the user if it is dirty.
	 @return <b>true</b> if either the animal
	 was successfully saved, if the animal
	 does not need to be saved, or if the
	 user selected discard. If the user
	 chooses save and the save fails, this method
	 will return <b>false</b>.
	 */
	public boolean saveOrCancel(boolean forceSave)
		{/*{{{*/
		// The question dialog's answer picks the path: 0 saves and returns the save result, 1
		// discards and loads a blank animal, 2 returns false so the caller stays put. Any other
		// answer returns true as if there were nothing to save. A clean editor always returns
		// true.
		if (m_isDirty)
			{
			if (forceSave == false)
				{
				switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_CAMELID_ANIMAL")))
					{
					case 0:
						// save
						{
						return(saveEntity());
						}
					case 1:
						// cancel
						{
						// The cancel event is fired before the blank animal is loaded, so
						// listeners receive a clone of the animal whose edits are being discarded.
						fireEditorCancelledEvent();
						m_isDirty = false;
						m_saveButton.setEnabled(false);
						setEntity(new CamelidAnimal());
						return(true);
						}
					case 2:
						// cancel the cancel
						{
						return(false);
						}
					}
				return(true);
				}
			return(saveEntity());
			}
		return(true);
		}/*}}}*/


	/**
	 This method should be called when the current year has changed,
	 so the owner and the status panel are updated.
	 */
	public void handleYearChanged()
		{
		// The owner on the main page is refreshed only for a saved animal; a blank one (id "-1")
		// skips straight to the status icons.
		if (!m_entity.getUniqueId().equals("-1"))
			{
			m_mainPage.updateOwner();
			}
		updateStatusPanel();
		}


	/**
	 This method will update the ID Tracking Page with the given entity.
	 @param entity The entity to be updated.
	 */
	public void updateIDTrackingPage(CamelidAnimal entity)
		{
		m_idTrackingPage.setEntity(entity);
		}


	/**
	 This method will update the worksheet page with the given entity.
	 @param entity The entity to be updated.
	 */
	public void updateWorksheetPage(CamelidAnimal entity)
		{
		m_worksheetPage.setEntity(entity);
		}


	/**
	 This method will update the gestation page with the given entity.
	 @param entity The entity to be updated.
	 */
	public void updateGestationPage(CamelidAnimal entity)
		{
		m_gestationHistoryPanel.setEntity(entity);
		}


	/**
	 This method will update the pedigree. If the child is the animal
	 being edited, its parents are copied into the editor; otherwise
	 the child is updated in the database. The pedigree panel is then
	 refreshed and the editor is marked as changed.
	 @param child The animal whose pedigree changed.
	 */
	public void updatePedigree(CamelidAnimal child)
		{
		try
			{
			// Only the three parent ids are copied into the working copy, each as "-1" when that
			// parent is missing; for example a child with a dam but no sire stores the dam's id
			// and "-1" for the sire. Another animal's pedigree is written straight to the data
			// model instead.
			if (child.getUniqueId().equals(m_entity.getUniqueId()))
				{
				m_mainPage.updatePedigree(child);
				m_entity.setSire((child.getSire() == null) ? "-1" : child.getSire().getUniqueId());
				m_entity.setDam((child.getDam() == null) ? "-1" : child.getDam().getUniqueId());
				m_entity.setSurrogateDam((child.getSurrogateDam() == null) ? "-1" : child.getSurrogateDam().getUniqueId());
				}
			else
				{
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntity(child);
				}
			m_pedigreePanel.setEntity(m_entity);

			// A null event marks the editor dirty without flagging a purebred change.
			editorChanged(null);
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}


	/**
	 * While set, setEntity and reloadEntity return at once, so the loaded animal stays in place
	 * until the caller clears the flag again.
	 */
	public void setIgnoreSetEntity(boolean value)
		{
		m_ignoreSetEntity = value;
		}


	/*
	 This method sets the entity that the editor is managing, and
	 updates all pages, tabs and actions for it.
	 */
	public void setEntity(CamelidAnimal entity)
		{/*{{{*/
			{
			if (m_ignoreSetEntity)
				{
				return;
				}
			if (entity.getUniqueId().equals("-1"))
				{
				m_askForAnother = true;
				}
			else
				{
				m_askForAnother = false;
				}
			// A freshly loaded animal starts with no purebred edits; editorChanged raises this
			// flag again when the purebred page reports a change.
			m_purebredDataChanged = false;
			
			boolean newBreedPageRequired = false;
			
			// A saved animal is loaded again from the camelid category by id, so the editor works
			// from the stored version rather than the caller's object. An unsaved animal (id "-1")
			// is used as passed, which is how savePlusEntity hands over its prepared animal.
			if (!entity.getUniqueId().equals("-1"))
				{
				entity = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(entity.getUniqueId());
				m_animalNameLabel.setText(entity.getDisplayName());
				}
			else
				{
				m_animalNameLabel.setText(UIConstants.loadString("S_NEW_ANIMAL_NAME"));
				}
			// This decides whether the purebred page has to be swapped: either the previous
			// working copy reports that its purebred data would change for the incoming breed, or
			// the incoming animal's purebred data is not the default kind. It reads the old
			// m_entity, so it has to run before m_entity is replaced below.
			if (entity.getBreed() != null)
				{
				if ((m_entity.getBreed() != null) && (m_entity.willPurebredDataChange(entity.getBreed().getUniqueId())))
					{
					newBreedPageRequired = true;
					}
				else if (!(entity.getPurebredData() instanceof DefaultPurebredData))
					{
					newBreedPageRequired = true;
					}
				}
			// Every page and panel is given this same object, so they all read and write one
			// shared working copy, and saveEntity reads the result from it.
			m_entity = (CamelidAnimal)entity.cloneEntity();
			m_mainPage.setEntity(m_entity);
			m_additionalInfoPage.setEntity(m_entity);
			m_idTrackingPage.setEntity(m_entity);
			m_worksheetPage.setEntity(m_entity);
			m_eventPage.setEntity(m_entity);
			m_gestationHistoryPanel.setEntity(m_entity);
			m_notesPage.setEntity(m_entity);
			m_offspringHistoryPanel.setEntity(m_entity);
			m_pedigreePanel.setEntity(m_entity);
			// The purebred page is swapped only when the new animal has a breed and the check
			// above asked for a new page.
			if (m_entity.getBreed() != null)
				{
				if (newBreedPageRequired)
					{
					purebredModuleChanged();
					}
				}
			// A purebred animal's current purebred page is given the animal while
			// m_hasPurebreadPage is left as it was; for any other animal the flag is cleared so
			// saveEntity skips the purebred page.
			if (m_entity.isPurebred())
				{
				m_pureBreadPage.setEntity(m_entity);
				}
			else
				{
				m_hasPurebreadPage = false;
				}
			// The dirty state is cleared here and again at the end, so change notifications raised
			// while the pages and extensions take the animal do not leave the editor dirty.
			m_isDirty = false;
			m_saveButton.setEnabled(false);
			// Printing is only offered for a saved animal; PrintAction checks the id again as
			// well.
			if (m_entity.getUniqueId().equals("-1"))
				{
				m_printAction.setEnabled(false);
				}
			else
				{
				m_printAction.setEnabled(true);
				}
			if (!m_entity.getUniqueId().equals("-1"))
				{
				// The event, pedigree and offspring tabs are added only once for saved animals,
				// tracked by m_hasEventPage. The selected tab is captured and restored because
				// inserting a tab can change the selection. Index 3 places the event tab after
				// Main, Additional info and ID tracking, which is just before the worksheet; index
				// 4 is used while the purebred flag is set.
				if (!m_hasEventPage)
					{
					Component selectedComponent = m_tabbedPane.getSelectedComponent();
					int index = (m_hasPurebreadPage) ? 4 : 3;
					m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
					m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
					m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);

					m_hasEventPage = true;
					m_tabbedPane.setSelectedComponent(selectedComponent);
					}
				// The gestation tab is shown only for gender 1. Loading a gender 0 animal after a
				// gender 1 animal removes the tab and clears the flag.
				if (!m_hasGestationPage)
					{
					if (m_entity.getGender() == 1)
						{
						m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
						m_hasGestationPage = true;
						}
					}
				else if (m_entity.getGender() != 1)
					{
					m_tabbedPane.remove(m_gestationHistoryPanel);
					m_hasGestationPage = false;
					}
				// Liveness is asked for the year after the selected one: with year Y selected,
				// isAlive(Y+1) decides which actions are offered, and updateStatusPanel uses the
				// same test for the death icon.
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
				// The death action depends only on whether a death event is recorded, not on the
				// liveness test that governs the other actions.
				m_deathAction.setEnabled(m_entity.getDeathEvent() == null);
				if (m_entity.isAlive(currentYear+1))
					{
					// Buy and sell are exclusive and follow the current-year owner: a managed
					// owner enables sell and disables buy, an unmanaged owner does the reverse,
					// and no owner for that year disables both.
					if (m_entity.getOwnerForYear(currentYear) != null)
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
					m_parasiteAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_showAction.setEnabled(true);
					// Artificial insemination is only offered for gender 1 animals.
					if (m_entity.getGender() == 1)
						{
						m_aiAction.setEnabled(true);
						}
					else
						{
						m_aiAction.setEnabled(false);
						}
					m_eventAction.setEnabled(true);
					m_embryoAction.setEnabled(true);
					m_scoreAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_pregCheckAction.setEnabled(true);
					m_shearAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					}
				else
					{
					m_buyAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_parasiteAction.setEnabled(false);
					m_reminderAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_embryoAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_shearAction.setEnabled(false);
					m_weighAction.setEnabled(false);
					}

				// Extension tabs are appended once, after all other tabs, the first time a saved
				// animal is loaded; every extension then gets the new working copy on each load.
				if (!m_isExtensionsAdded)
					{
					for (int idx = 0; idx < m_extensions.size(); idx++)
						{
						EditorExtension extension = (EditorExtension)m_extensions.get(idx);
						m_tabbedPane.add(extension.getTitle(), extension);
						}
					m_isExtensionsAdded = true;
					}
				for (int idx = 0; idx < m_extensions.size(); idx++)
					{
					((EditorExtension)m_extensions.get(idx)).setEntity(m_entity);
					}
				}
			else
				{
				// A blank animal hides every tab that needs a saved animal, including the
				// extensions, and disables all event actions, the death action among them.
				if (m_hasEventPage)
					{
					m_tabbedPane.remove(m_eventPage);
					m_tabbedPane.remove(m_pedigreePanel);
					m_tabbedPane.remove(m_offspringHistoryPanel);

					m_hasEventPage = false;
					}
				if (m_hasGestationPage)
					{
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
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_embryoAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_pregCheckAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_weighAction.setEnabled(false);

				if (m_isExtensionsAdded)
					{
					for (int idx = 0; idx < m_extensions.size(); idx++)
						{
						m_tabbedPane.remove((EditorExtension)m_extensions.get(idx));
						}
					m_isExtensionsAdded = false;
					}
				}
			// The inbred flag is taken when the animal is loaded; updateStatusPanel shows it, and
			// saveEntity uses it to skip the inbreeding warning for an animal that was already
			// inbred when loaded.
			m_wasInbred = m_entity.isInbred();

			updateStatusPanel();
			m_isDirty = false;
			m_saveButton.setEnabled(false);
			}
		}/*}}}*/


	/**
	 This method will update the status panel according to
	 the state of the current entity.
	 */
	public void updateStatusPanel()
		{/*{{{*/
		// The icons are rebuilt from scratch on each call, each one tested on its own against the
		// selected year, so a blank animal ends with an empty panel. Components are added after
		// layout, hence the invalidate, validate and repaint calls. Failures are only logged,
		// never shown.
		try
			{
			m_statusPanel.removeAll();
			if (!m_entity.getUniqueId().equals("-1"))
				{
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
				CamelidAnimal animal = m_entity;

				if (!animal.isAlive(currentYear+1))
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
					label.setToolTipText(UIConstants.loadString("S_DEATH_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (m_wasInbred)
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_INBRED"));
					label.setToolTipText(UIConstants.loadString("S_INBRED_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.hasLambedInYear(currentYear))
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
					label.setToolTipText(UIConstants.loadString("S_CALVE_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.wasTreatedInYear(currentYear))
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
					label.setToolTipText(UIConstants.loadString("S_TREAT_ANIMAL_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.wasAIedInYear(currentYear))
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_AI_EVENT"));
					label.setToolTipText(UIConstants.loadString("S_AI_ANIMAL_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.isPurchasedInYear(currentYear))
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
					label.setToolTipText(UIConstants.loadString("S_BUY_ANIMAL_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.isSoldInYear(currentYear))
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
					label.setToolTipText(UIConstants.loadString("S_SELL_ANIMAL_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.getMarkAnimal())
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
					label.setToolTipText(UIConstants.loadString("S_ANIMAL_MARKED_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.isTwin())
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_TWIN"));
					label.setToolTipText(UIConstants.loadString("S_TWIN_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.isTriplet())
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_TRIPLET"));
					label.setToolTipText(UIConstants.loadString("S_TRIPLET_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				if (animal.isQuadruplet())
					{
					JLabel label = new JLabel(UIConstants.loadImage("I_QUADRUPLET"));
					label.setToolTipText(UIConstants.loadString("S_QUADRUPLET_DESCRIPTION"));
					m_statusPanel.add(label);
					}
				}
			invalidate();
			validate();
			repaint();
			}
		catch(Throwable exc)
			{
			LogService.error(this, exc, exc.getMessage());
			}
		}/*}}}*/


	/*
	 This method should be invoked whenever an editor page
	 has been changed.
	 */
	public void setDirty()
		{/*{{{*/
		// m_isDirty and the save button are raised together and only when save is still off, so
		// repeated calls after the first do nothing.
		if (!m_saveButton.isEnabled())
			{
			m_isDirty = true;
			m_saveButton.setEnabled(true);
			}
		}/*}}}*/


	/**
	 This method will completely reload the current entity from the database,
	 discarding any changes in the process. This method is useful if outside
	 influences modifies the database of the currently-loaded entity, that
	 requires the editor to update.
	 */
	public void reloadEntity()
		{/*{{{*/
		// Does nothing for a blank animal or while setEntity is being ignored. If loading fails, a
		// blank animal takes the place of the current one, and setEntity then rebuilds the tabs
		// and actions for whatever was loaded.
		if (m_ignoreSetEntity)
			{
			return;
			}
		if (!m_entity.getUniqueId().equals("-1"))
			{
			try
				{
				m_entity = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_entity.getUniqueId());
				}
			catch(Throwable exc)
				{
				m_entity = new CamelidAnimal();
				}
			setEntity(m_entity);
			}
		}/*}}}*/


	/*
	 This method will save the current entity, and update the 
	 data model object managed by the persistance manager. If the
	 entity has not been previously saved to the database, then
	 a new unique ID is generated, and the entity is persisted
	 to the database. Otherwise, the entity in the database is
	 updated.
	 */
	public boolean saveEntity()
		{/*{{{*/
		// An animal with no latest ID record yet has its tracking ID and country from the main
		// page cascaded into it further down.
		boolean animalIDChange = false;
		AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
		if (idRecord == null)
			{
			animalIDChange = true;
			}
		// Pages write back in this order: notes, additional info, then the main page, which can
		// stop the save. Because the pages write into the working copy before any check runs, a
		// later false return leaves those edits in the working copy and the editor still dirty.
		m_notesPage.saveEntity();
		m_additionalInfoPage.saveEntity();
		if (!m_mainPage.saveEntity())
			{
			return(false);
			}

		if (m_hasPurebreadPage)
			{
			m_pureBreadPage.saveEntity();
			// The purebred data change is pushed only when the purebred page reported an edit
			// since the animal was loaded.
			if (m_purebredDataChanged)
				{
				m_entity.pushPurebredDataChange(false);
				}
			}
		m_idTrackingPage.saveEntity();
		m_worksheetPage.saveEntity();
		// Extensions are shown only for saved animals, so they take part only then, and any
		// extension can stop the save by returning false.
		if (m_isExtensionsAdded)
			{
			for (int idx = 0; idx < m_extensions.size(); idx++)
				{
				if (!((EditorExtension)m_extensions.get(idx)).saveEntity())
					{
					return(false);
					}
				}
			}
		try
			{
			Owner owner = null;
			Breed breed = null;

			// The owner name from the main page is looked up by entity; a returned id of "-1"
			// means no match. A match is set directly. A blank or "unknown" name stops the save
			// with a message, declining the quick-add dialog stops it silently, and accepting
			// builds a new Owner with the next sequence number that is added further down.
			if (!m_entity.isOwnerSet())
				{
				String newOwner = m_mainPage.getOwnerName();
				Owner lookupOwner = new Owner();
				lookupOwner.setName(newOwner);
				lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
				if (!lookupOwner.getUniqueId().equals("-1"))
					{
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
					m_entity.setOwner(owner.getUniqueId());
					// Clearing the loaded owner leaves the variable set only for a newly built
					// owner, which is what the add step below checks.
					owner = null;
					}
				else
					{
					if ((newOwner == null) || newOwner.trim().equals("") || (newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
						{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
						return(false);
						}
					else if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0)
						{
						return(false);
						}
					else
						{
						owner = new Owner();
						owner.setName(newOwner);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						owner.setUniqueId(nextID);
						}
					}
				}
			// The breed is resolved the same way, except that a blank or "unknown" breed name is
			// allowed and simply leaves the breed unset.
			if (m_entity.getBreed() == null)
				{
				String newBreed = m_mainPage.getBreedName();
				Breed lookupBreed = new Breed();
				lookupBreed.setName(newBreed);
				lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").lookupIDByEntity(lookupBreed));
				if (!lookupBreed.getUniqueId().equals("-1"))
					{
					breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(lookupBreed.getUniqueId());
					m_entity.setBreed(breed.getUniqueId());
					breed = null;
					}
				else if ((newBreed != null) && !newBreed.trim().equals("") && !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					{
					if (RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_BREED_CATEGORY")) != 0)
						{
						return(false);
						}
					else
						{
						breed = new Breed();
						breed.setName(newBreed);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").getNextSequenceNumber();
						breed.setUniqueId(nextID);
						}
					}
				}
			// New owners and breeds are added only after both lookups succeed. For example,
			// accepting a new owner and then declining a new breed returns false before the owner
			// is ever added.
			if (owner != null)
				{
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
				updateOwnerModel(owner.getDisplayName());
				m_entity.setOwner(owner.getUniqueId());
				}
			if (breed != null)
				{
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").addEntity(breed);
				updateBreedModel(breed.getDisplayName());
				m_entity.setBreed(breed.getUniqueId());
				}

			// A non-blank tracking ID with a blank country stops the save with a message; with
			// both present, the ID and country are cascaded into the animal and the ID tracking
			// page is reloaded.
			if (animalIDChange)
				{
				String trackingID = m_mainPage.getIdentificationPanel().getTrackingID();
				String country = m_mainPage.getIdentificationPanel().getTrackingCountry();
				if ((trackingID != null) && !trackingID.trim().equals(""))
					{
					if ((country == null) || country.trim().equals(""))
						{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
						return(false);
						}
					else
						{
						m_entity.cascadeTrackingInfo(trackingID, country);
						m_idTrackingPage.setEntity(m_entity);
						}
					}
				}

			RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager().validateEntity(m_entity);

			// A new animal gets the category's next sequence number as its id and is added; an
			// existing one is updated further down.
			if (m_entity.getUniqueId().equals("-1"))
				{
				String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getNextSequenceNumber();
				m_entity.setUniqueId(uniqueId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addEntity(m_entity);

				// The calf is placed where the surrogate dam, or failing that the dam, lived on
				// its birth date. This step is skipped when there is no dam or the birth date's
				// year is 0.
				CamelidAnimal dam = m_entity.getSurrogateDam();
				if (dam == null)
					{
					dam = m_entity.getDam();
					}
				if ((dam != null) && (m_entity.getBirthDate().getYear() != 0))
					{
					Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(dam.getUniqueId(), "CamelidAnimalCategory");
					// The first residence record of the dam that starts on or before the birth
					// date and ends after it, or whose end date has year 0, becomes a new
					// residence record for the calf starting on its birth date. The loop stops
					// after the first successful move; a validation failure is shown and the later
					// records are tried.
					for (int idx = 0; idx < locationHistory.length; idx++)
						{
						if (m_entity.getBirthDate().isOnOrAfter(locationHistory[idx].getStartDate()))
							{
							if ((locationHistory[idx].getEndDate().isAfter(m_entity.getBirthDate())) || (locationHistory[idx].getEndDate().getYear() == 0))
								{
								Resident newRecord = new Resident();
								ResidentID resID = new ResidentID();
								resID.setFencedLocation(locationHistory[idx].getCurrentLocation().getLocationID(), locationHistory[idx].getCurrentLocation().getFencedLocationID());

								newRecord.setAnimal(m_entity.getUniqueId(), "CamelidAnimalCategory");
								newRecord.setCurrentLocation(resID);
								newRecord.setStartDate(m_entity.getBirthDate().cloneDate());
								try
									{
									LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
									entityTypeManager.moveResident(newRecord);
									break;
									}
								catch(EntityValidationException exc)
									{
									RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.location.UIConstants.loadErrorString(exc.getReasonCode()));
									}
								}
							}
						}
					}

				m_isDirty = false;
				m_saveButton.setEnabled(false);
				m_printAction.setEnabled(true);

				// The save event is marked new and is fired before the tabs for saved animals are
				// added.
				fireEditorSaveEvent(true);
				// The new animal now has an id, so the tabs setEntity adds for saved animals are
				// added here too, with the same index and selection handling.
				if (!m_hasEventPage)
					{
					Component selectedComponent = m_tabbedPane.getSelectedComponent();
					int index = (m_hasPurebreadPage) ? 4 : 3;
					m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
					m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
					m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);
					m_eventPage.setEntity(m_entity);
					m_pedigreePanel.setEntity(m_entity);
					m_offspringHistoryPanel.setEntity(m_entity);
					m_hasEventPage = true;
					m_tabbedPane.setSelectedComponent(selectedComponent);
					}
				// The gestation panel is given the animal even when it is not gender 1 and no
				// gestation tab is added.
				if (!m_hasGestationPage)
					{
					if (m_entity.getGender() == 1)
						{
						m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
						m_hasGestationPage = true;
						}
					m_gestationHistoryPanel.setEntity(m_entity);
					}

				// With both parents set, an inbreeding result produces a warning showing its level
				// and source animal; the save still goes ahead.
				if ((m_entity.getSire() != null) && (m_entity.getDam() != null))
					{
					InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
					if (inbreedCheck != null)
						{
						String[] substitution = new String[2];
						substitution[0] = "" + inbreedCheck.level;
						substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
						}
					}
				}
			else
				{
				// Only existing animals have the event tab, so only they write it back here. The
				// stored version is loaded before the update so the old breed can be compared with
				// the new one.
				m_eventPage.saveEntity();
				CamelidAnimal oldEntity = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_entity.getUniqueId());
				// The warning is skipped for an animal that was already inbred when it was loaded.
				if ((m_entity.getSire() != null) && (m_entity.getDam() != null) && !m_wasInbred)
					{
					InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
					if (inbreedCheck != null)
						{
						String[] substitution = new String[2];
						substitution[0] = "" + inbreedCheck.level;
						substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
						}
					}
				Breed oldBreed = oldEntity.getBreed();
				Breed newBreed = m_entity.getBreed();
				// A breed change between different purebred manager classes needs new purebred
				// data. For a purebred animal the user is asked, and any answer other than 0 puts
				// the old breed back. Otherwise, which includes every non-purebred animal, the old
				// data is converted to the new manager's kind through the default form and the
				// purebred page is swapped.
				if ((oldBreed != null) && (newBreed != null) && !oldBreed.getPurebredManagerClassName().equals(newBreed.getPurebredManagerClassName()))
					{
					if (m_entity.isPurebred() && 
					    (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_BREED_QUESTION"), false) != 0))
						{
						m_entity.setBreed(oldBreed.getUniqueId());
						}
					else
						{
						PurebredData oldData = m_entity.getPurebredData();
						PurebredData newData = newBreed.getPurebredManager().createPurebredData();
						newData.convertFromDefault(oldData.convertToDefault());
						m_entity.setPurebredData(newData);
						purebredModuleChanged();
						}
					}

				// Extensions commit only after the animal itself has been updated in the category.
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntity(m_entity);
				if (m_isExtensionsAdded)
					{
					for (int idx = 0; idx < m_extensions.size(); idx++)
						{
						((EditorExtension)m_extensions.get(idx)).commitEntity();
						}
					}

				m_isDirty = false;
				m_saveButton.setEnabled(false);
				m_printAction.setEnabled(true);
				fireEditorSaveEvent(false);
				}
			// The editor takes a copy of the stored version back as its working copy, so ids and
			// derived data set by the data model are visible without edits reaching the model.
			m_entity = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_entity.getUniqueId()).cloneEntity();
			// The transaction is committed only on this successful path. Validation failures
			// return false with a message; any other exception reaches the caller, which for
			// SaveAction means an error dialog.
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_ANIMAL_SHORT_TIP"));
			return(true);
			}
		catch(EntityValidationException exc)
			{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
			return(false);
			}
		}/*}}}*/


	/**
	 This method will save the current animal, and if successful, will start
	 a new animal with the same parents, birth date, breed, breeder and owner
	 as the saved animal.
	 */
	public void savePlusEntity()
		{/*{{{*/
		// Only runs after a successful save. The next animal copies parents, birth date, breed,
		// breeder, owner and several traits, but its registration number is cleared and, of the
		// multiple-birth flags, only twin is copied. Every category's type manager sees the animal
		// through entityPreCreated before setEntity loads it as a new unsaved animal.
		if (saveEntity())
			{
			CamelidAnimal calf = new CamelidAnimal();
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

			Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			while (categories.hasMoreElements())
				{
				DataCategory category = (DataCategory)categories.nextElement();
				category.getEntityTypeManager().entityPreCreated(calf);
				}
			setEntity(calf);
			}
		}/*}}}*/


	/*
	 This method will return the purebred editor page for an animal
	 given the animal's breed. Pages are cached by the breed's purebred
	 manager class name. If the breed is null, a default purebred
	 editor page is returned.
	 */
	public PurebredEditorPage getPurebredPage(Breed breed)
		{/*{{{*/
		// A null breed throws inside the try, and the catch returns a new default page without
		// caching it. If the lookup itself or createEditorPage fails for a real breed, the catch
		// builds and caches the page again.
		try
			{
			PurebredEditorPage page = (PurebredEditorPage)m_purebredModulePages.get(breed.getPurebredManagerClassName());
			if (page == null)
				{
				page = breed.createEditorPage();
				m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
				}
			return(page);
			}
		catch(Throwable exc)
			{
			PurebredEditorPage page = null;
			if (breed != null)
				{
				page = breed.createEditorPage();
				m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
				}
			else
				{
				page = new DefaultPurebredEditorPage();
				}
			return(page);
			}
		}/*}}}*/


	/**
	 * The editor change listener moves from the old purebred page to the new one, so only the
	 * current page can flag purebred edits. The selected tab index is saved and put back around
	 * the swap.
	 */
	public void purebredModuleChanged()
		{/*{{{*/
		int selected = m_tabbedPane.getSelectedIndex();

		m_pureBreadPage.removeEditorChangeListener(this);
		m_pureBreadPage = getPurebredPage(m_entity.getBreed());
		m_pureBreadPage.addEditorChangeListener(this);
		m_hasPurebreadPage = true;
		m_tabbedPane.setSelectedIndex(selected);
		}/*}}}*/


	public void updateAnimalModels()
		{
		// Delegates to the main page, which owns the animal models.
		m_mainPage.updateAnimalModels();
		}


	/**
	 * Delegates to the main page; saveEntity calls it after adding a new owner.
	 */
	public void updateOwnerModel(String ownerName)
		{
		m_mainPage.updateOwnerModel(ownerName);
		}


	/**
	 This method will update the breed model combo boxes
	 in any pages with a new breed name.
	 @param breedName The breed that needs to be added to the
	 models.
	 */
	public void updateBreedModel(String breedName)
		{
		m_mainPage.updateBreedModel(breedName);
		}


	public void entitySelected(EntitySelectionEvent event)
		{
		// Selections sent by this editor, non-camelid entities and the animal already loaded are
		// ignored. Any other camelid animal replaces the working copy through setEntity without a
		// save prompt.
		try
			{
			if (event.getSource() == this)
				{
				return;
				}
			if (!(event.getEntity() instanceof CamelidAnimal))
				{
				return;
				}
			CamelidAnimal animal = (CamelidAnimal)event.getEntity();
			if (m_entity == null)
				{
				return;
				}
			if (!(animal.getUniqueId().equals(m_entity.getUniqueId())))
				{
				setEntity(animal);
				}
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}


	/**
	 This method is invoked when the content of an
	 editor has been changed by the content editor.
	 @param event The data model object that sent
	 this event.
	 */
	public void editorChanged(EditorChangeEvent event)
		{
		// A null event, as sent by updatePedigree, only marks the editor dirty. An event from the
		// current purebred page also flags a purebred change, which saveEntity then pushes into
		// the animal.
		try
			{
			if (event != null)
				{
				if (event.getSource() == m_pureBreadPage)
					{
					m_purebredDataChanged = true;
					}
				}
			if (!(m_saveButton.isEnabled()))
				{
				m_isDirty = true;
				m_saveButton.setEnabled(true);
				}
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}


	/**
	 This method is used to add a editor persistance listener, so the listener can
	 be notified when the record is persisted to the database.
	 @param listener The listener to be added.
	 */
	public void addEditorPersistanceListener(EditorPersistanceListener listener)
		{
		// Listeners are notified in the order they were added.
		m_listeners.add(listener);
		}


	/**
	 This method is used to remove a editor persistance listener, so the listener can
	 no longer be notified when the record is changed.
	 @param listener The listener to be removed.
	 */
	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
		{
		m_listeners.remove(listener);
		}


	/**
	 This method is invoked whenever the entity has been persisted. All the listeners
	 will be notified of the entity that has been saved.
	 @param isNew <b>true</b> if the entity is new, or <b>false</b> if the entity is
	 a pre-existing entity that was saved into the database.
	 */
	protected void fireEditorSaveEvent(boolean isNew)
		{/*{{{*/
		// Every listener gets the same object made by cloneEntity, not m_entity itself.
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity, isNew);

		for (int idx = 0; idx < m_listeners.size(); idx++)
			{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorSaved(event);
			}
		}/*}}}*/


	/**
	 This method is invoked whenever the user has cancelled editing a record. All the listeners
	 will be notified of the entity that has been cancelled.
	 */
	protected void fireEditorCancelledEvent()
		{/*{{{*/
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);

		for (int idx = 0; idx < m_listeners.size(); idx++)
			{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorCancelled(event);
			}
		}/*}}}*/


	/**
	 This method is invoked whenever the record has been deleted. All the listeners
	 will be notified.
	 */
	protected void fireEditorDeleteEvent()
		{/*{{{*/
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);

		for (int idx = 0; idx < m_listeners.size(); idx++)
			{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorDeleted(event);
			}
		}/*}}}*/


	/**
	 This method is invoked whenever the new action has been called, after a new animal has been
	 opened into the editor.
	 */
	protected void fireEditorNewEvent()
		{/*{{{*/
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);

		for (int idx = 0; idx < m_listeners.size(); idx++)
			{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorNew(event);
			}
		}/*}}}*/


	/**
	 * Static, so the 100 millisecond gap after a handled shortcut is shared by every editor
	 * instance.
	 */
	static long m_lastTimestamp = 0;
	/**
	 Handles the editor's keyboard shortcuts. While the editor is showing,
	 <b>Ctrl+Left</b> and <b>Ctrl+Right</b> switch tabs. For keys typed inside
	 the editor, <b>Ctrl+S</b> saves the entity if it is dirty, <b>Ctrl+N</b>
	 starts a new animal and <b>Ctrl+D</b> deletes the current one.
	 @param awtEvent The KeyEvent to be processed.
	 */
	public void eventDispatched(AWTEvent awtEvent)
		{
		// Each key produces several events while Ctrl is held. After one shortcut is handled,
		// m_keyProcessed blocks the rest until a Ctrl key event or an event without exactly the
		// Ctrl modifier clears it, and events within 100 ms of the last handled arrow key are
		// dropped. The modifiers must equal exactly CTRL_MASK, so Ctrl+Shift combinations do
		// nothing. Exceptions are shown to the user.
		try
			{
			if (awtEvent instanceof KeyEvent)
				{
				long timestamp = new Date().getTime();
				if (timestamp - m_lastTimestamp < 100)
					{
					return;
					}
				KeyEvent event = (KeyEvent)awtEvent;
				if (event.getKeyCode() == KeyEvent.VK_CONTROL)
					{
					m_keyProcessed = false;
					return;
					}
				
				if (event.getModifiers() == KeyEvent.CTRL_MASK)
					{
					if (m_keyProcessed)
						{
						return;
						}
					Component source = event.getComponent();
					if (isShowing())
						{
						switch (event.getKeyCode())
							{
							// Tab switching needs only that the editor is showing; the key may
							// come from anywhere. At the first or last tab the index stays the
							// same, but the event is still consumed.
							case KeyEvent.VK_LEFT:
								{
								int index = m_tabbedPane.getSelectedIndex();
								if (index > 0)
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
								if (index < m_tabbedPane.getTabCount()-1)
									{
									index++;
									m_tabbedPane.setSelectedIndex(index);
									}
								event.consume();
								m_keyProcessed = true;
								m_lastTimestamp = timestamp;
								return;
								}
							}
						}
						
					// The source is walked up through its parents; reaching null means the key
					// came from outside this editor, so Ctrl+S, N and D are ignored there.
					for (; source != null; source = source.getParent())
						{
						if (source == this)
							{
							break;
							}
						}

					if (source == null)
						{
						m_keyProcessed = false;
						return;
						}

					switch (event.getKeyCode())
						{
						// Saves without asking and ignores the result. The key counts as handled
						// even when there is nothing to save.
						case KeyEvent.VK_S:
							{
							m_keyProcessed = true;
							if (!m_isDirty)
								{
								return;
								}
							saveEntity();
							return;
							}
						// Discards unsaved edits without asking, unlike ReturnAction, which goes
						// through saveOrCancel.
						case KeyEvent.VK_N:
							{
							m_keyProcessed = true;
							setEntity(new CamelidAnimal());
							fireEditorNewEvent();
							invalidate();
							validate();
							repaint();
							m_mainPage.reset();
							return;
							}
						// Deletes without the confirmation that DeleteAction asks for.
						case KeyEvent.VK_D:
							{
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
			m_keyProcessed = false;
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}


	/**
	 This method will delete the animal loaded in the editor (if the
	 current animal is not new).  It will also clear the display and
	 load a new blank animal.
	 This method will also display any errors to the user.
	 */
	protected void deleteEntity()
		{/*{{{*/
		// Removal is validated before the delete and the delete is committed as its own
		// transaction. A validation failure shows a message and leaves the animal loaded. A blank
		// animal deletes nothing but still fires the delete event and reloads a blank animal.
		try
			{
			if (!m_entity.getUniqueId().equals("-1"))
				{
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").deleteEntity(m_entity);
				TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_ANIMAL_SHORT_TIP"));
				}
			fireEditorDeleteEvent();
			setEntity(new CamelidAnimal());
			}
		catch(EntityValidationException exc)
			{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
			}
		}/*}}}*/


	/**
	 This method returns the actions available to this module if the module is the
	 currently-selected vision.
	 @return The main tool bar actions available to this vision.
	 */
	public Vector getActions()
		{
		// The vector itself is returned, so changes made by the caller show up here too.
		return(m_actions);
		}


	/**
	 This method returns the print actions available to this module if the module is the
	 currently-selected vision.
	 @return The print actions available to this vision.
	 */
	public Vector getPrintActions()
		{
		return(m_printActions);
		}


	/**
	 This inner class will save the camelid animal currently
	 in the editor to the database.
	 */
	public class SaveAction extends AbstractAction
		{
		public SaveAction()
			{
			super("", UIMainConstants.loadImage("I_SAVE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ANIMAL_TIP"));
			}


		/**
		 * The save result is ignored here; saveEntity shows its own messages. The wait cursor is
		 * turned off on both the normal and the error path.
		 */
		public void actionPerformed(ActionEvent event)
			{
			try
				{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				saveEntity();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}
		}


	/**
	 This inner class will save the camelid animal currently
	 in the editor to the database. If saved, a new animal with
	 the same owner, breeder, dam, sire, and surrogate dam as
	 the saved animal is started in the editor.
	 */
	public class SavePlusAction extends AbstractAction
		{
		public SavePlusAction()
			{
			super("", UIMainConstants.loadImage("I_SAVE_PLUS"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_PLUS_ANIMAL_TIP"));
			}


		/**
		 * Runs savePlusEntity under the wait cursor; when the save fails, the current animal stays
		 * loaded.
		 */
		public void actionPerformed(ActionEvent event)
			{
			try
				{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				savePlusEntity();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}
		}


	/*
	 This inner class will delete the camelid animal currently
	 in the editor. If the current animal is not new, the user
	 is asked to confirm the deletion first. This method will
	 also display any errors to the user.
	 */
	public class DeleteAction extends AbstractAction
		{/*{{{*/
		public DeleteAction()
			{/*{{{*/
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ANIMAL_TIP"));
			}/*}}}*/

		/**
		 * Only a saved animal asks for confirmation, and only answer 1 stops the deletion. Any
		 * other answer, and any blank animal, goes on to deleteEntity.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				if (!m_entity.getUniqueId().equals("-1"))
					{
					int answer = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_ANIMAL_QUESTION"), false);
					if (answer == 1)
						{
						// no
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
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	/**
	 This method will start a new, blank animal in the editor and notify
	 the listeners. Unsaved changes to the current animal are discarded.
	 */
	public void newEntity()
		{
		// Does the same work as the Ctrl+N shortcut and NewAction.
		setEntity(new CamelidAnimal());
		fireEditorNewEvent();
		invalidate();
		validate();
		repaint();
		m_mainPage.reset();
		}


	/**
	 This method will load the given animal into the editor as the new
	 entity and notify the listeners. Unsaved changes to the current
	 animal are discarded.
	 @param animal The animal to be loaded.
	 */
	public void newEntity(CamelidAnimal animal)
		{
		// Passes the animal through setEntity, so a saved one is loaded again from the data model
		// by id.
		setEntity(animal);
		fireEditorNewEvent();
		invalidate();
		validate();
		repaint();
		m_mainPage.reset();
		}


	/**
	 This method is called when the tabbed pane's selected panel
	 has been changed. The selected panel is reset, and if it is
	 an editor extension it is asked to prepare its content.
	 */
	public void stateChanged(ChangeEvent event)
		{/*{{{*/
		// Every tab is reset when selected, and an extension also prepares its content under the
		// wait cursor. Any failure, including a tab that is not FocusResetable, is shown to the
		// user.
		try
			{
			FocusResetable tab = ((FocusResetable)m_tabbedPane.getSelectedComponent());
			tab.reset();
			if (tab instanceof EditorExtension)
				{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				((EditorExtension)tab).preRender();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				}
			}
		catch(Throwable exc)
			{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}/*}}}*/


	public class ReturnAction extends AbstractAction
		{
		public ReturnAction()
			{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
			putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_GO_BACK_TIP"));
			}


		/**
		 * The most recent path is popped. A path back to a camelid animal loads that animal before
		 * saveOrCancel is asked; any other path switches the application view. When saveOrCancel
		 * returns false the path is pushed back so it is not lost, and the action disables itself
		 * once the stack is empty.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				if (m_returnPaths.size() > 0)
					{
					ViewIdentifier returnPath = (ViewIdentifier)m_returnPaths.pop();
					if (returnPath.m_categoryId.equals("CamelidAnimalCategory") && returnPath.m_viewId == "VIEW_CAMELID_EDITOR")
						{
						CamelidAnimal animal = (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(returnPath.m_entityId);
						if (saveOrCancel(false))
							{
							setEntity(animal);
							}
						else
							{
							m_returnPaths.push(returnPath);
							}
						}
					else
						{
						if (saveOrCancel(false))
							{
							RanchManagerApplication.getApplicationFrame().showCategoryView(returnPath);
							}
						else
							{
							m_returnPaths.push(returnPath);
							}
						}
					}
				if (m_returnPaths.size() == 0)
					{
					setEnabled(false);
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	/*
	 This inner class will call new on the parent
	 camelid editor.
	 */
	public class NewAction extends AbstractAction
		{/*{{{*/
		public NewAction()
			{/*{{{*/
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ANIMAL_TIP"));
			}/*}}}*/


		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				CamelidAnimal entity = new CamelidAnimal();
				setEntity(entity);
				fireEditorNewEvent();
				invalidate();
				validate();
				repaint();
				m_mainPage.reset();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class AnimalDeathAction extends AbstractAction
		{/*{{{*/
		public AnimalDeathAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_DEATH_EVENT"));
			putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * The death event goes into the working copy and needs a save. The residence move to the
		 * "-1"/"-1" fenced location, however, is written to the location category at once.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				AnimalDeathDialog dialog = new AnimalDeathDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					AnimalDeathEvent eventInfo = dialog.getDeathEvent();
					CamelidAnimal animal = m_entity;
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					Resident moveRecord = null;

					moveRecord = new Resident();
					ResidentID resID = new ResidentID();
					resID.setFencedLocation("-1", "-1");
					moveRecord.setAnimal(animal.getUniqueId(), "CamelidAnimalCategory");
					moveRecord.setCurrentLocation(resID);
					moveRecord.setStartDate(eventInfo.getEventDate().cloneDate());
					try
						{
						LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
						entityTypeManager.moveResident(moveRecord);
						}
					catch(Throwable exc)
						{
			// retry the move one day later, up to 25 times
						boolean error = true;
						// Each retry moves the start date one day later, so after a failure on the
						// event date the move is tried on day 1, then day 2, and so on up to day
						// 25. After 25 failures the move is given up without a message.
						int count = 0;

						while (error && (count < 25))
							{
							count++;
							error = false;	
							com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
							GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
							moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
							moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
							try
								{
								LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
								entityTypeManager.moveResident(moveRecord);
								}
							catch(Throwable exc2)
								{
								error = true;
								}
							}
						}
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// The event page shows the new death event, the editor is marked dirty, and
					// every event action is disabled, matching what setEntity does for an animal
					// that is not alive.
					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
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
					m_eventAction.setEnabled(false);
					m_embryoAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_shearAction.setEnabled(false);
					m_weighAction.setEnabled(false);
					}
				}
			catch(Throwable exc)
				{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class SellAnimalAction extends AbstractAction
		{/*{{{*/
		public SellAnimalAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_SELL"));
			putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * The animal is moved out to the "-1"/"-1" location only when the buyer is not managed,
		 * with the same 25-day retry as the death action. The event and ID tracking pages write
		 * back first so their pending edits survive the reloads at the end.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				SellAnimalDialog dialog = new SellAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					SellAnimalEvent saleInfo = dialog.getSaleInfo();
					CamelidAnimal animal = m_entity;
					Resident moveRecord = null;

					boolean moveAnimals = !(saleInfo.getBuyer().isManaged());
					if (moveAnimals)
						{
						moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("-1", "-1");
						moveRecord.setAnimal(animal.getUniqueId(), "CamelidAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						try
							{
							LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
							entityTypeManager.moveResident(moveRecord);
							}
						catch(Throwable exc)
							{
				// retry the move one day later, up to 25 times
							boolean error = true;
							int count = 0;

							while (error && (count < 25))
								{
								count++;
								error = false;	
								com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
								GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
								moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
								moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
								try
									{
									LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
									entityTypeManager.moveResident(moveRecord);
									}
								catch(Throwable exc2)
									{
									error = true;
									}
								}
							}
						}

					m_eventPage.saveEntity();
					m_idTrackingPage.saveEntity();
					// The seller is whoever owned the animal on the sale date, stored as "-1" when
					// there is none.
					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					saleInfo.setSeller((seller == null) ? "-1" : seller.getUniqueId());
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					// The ID record covering the sale date is closed on that date and continued by
					// a clone starting on that date, with a default end date and the new owner's
					// id and premise ids, or owner "-1" when the sale names no owner.
					if (idRecord != null)
						{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = (saleInfo.getOwner() == null) ? null : saleInfo.getOwner();
						if (owner != null)
							{
							newRecord.setOwner(owner.getUniqueId());
							newRecord.setFederalPremiseID(owner.getFederalPremiseID());
							newRecord.setLocalPremiseID(owner.getLocalPremiseID());
							}
						else
							{
							newRecord.setOwner("-1");
							}
						idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						animal.insertAnimalIDRecord(newRecord);
						animal.setAnimalDirty();
						}

					animal.insertEvent(saleInfo.cloneAnimalEvent());
					m_eventPage.setEntity(m_entity);
					m_idTrackingPage.setEntity(m_entity);
					// Buy and sell swap according to whether the new owner is managed; a sale with
					// no owner enables buy.
					if ((saleInfo.getOwner() != null) && (saleInfo.getOwner().isManaged()))
						{
						m_sellAction.setEnabled(true);
						m_buyAction.setEnabled(false);
						}
					else
						{
						m_buyAction.setEnabled(true);
						m_sellAction.setEnabled(false);
						}
					// Refreshes the owner on the main page and the status icons, which may now
					// show the sale.
					handleYearChanged();

					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class BuyAction extends AbstractAction
		{/*{{{*/
		public BuyAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
			}/*}}}*/

		
		public String toString()
			{
			return(getValue(NAME).toString());
			}


		
		/**
		 * Follows the sell action but moves no residence, and inserts the purchase event before
		 * splitting the ID record.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					m_idTrackingPage.saveEntity();

					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					saleInfo.setSeller((seller == null) ? "-1" : seller.getUniqueId());
					animal.insertEvent(saleInfo.cloneAnimalEvent());
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					if (idRecord != null)
						{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = (saleInfo.getOwner() == null) ? null : saleInfo.getOwner();
						if (owner != null)
							{
							newRecord.setOwner(owner.getUniqueId());
							newRecord.setFederalPremiseID(owner.getFederalPremiseID());
							newRecord.setLocalPremiseID(owner.getLocalPremiseID());
							}
						else
							{
							newRecord.setOwner("-1");
							}
						idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						animal.insertAnimalIDRecord(newRecord);
						animal.setAnimalDirty();
						}
					m_eventPage.setEntity(m_entity);
					m_idTrackingPage.setEntity(m_entity);
					if ((saleInfo.getOwner() != null) && (saleInfo.getOwner().isManaged()))
						{
						m_sellAction.setEnabled(true);
						m_buyAction.setEnabled(false);
						}
					else
						{
						m_buyAction.setEnabled(true);
						m_sellAction.setEnabled(false);
						}
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class TreatAnimalAction extends AbstractAction
		{
		public TreatAnimalAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_TREAT_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * The event page writes its pending edits into the working copy before the new event is
		 * inserted, and is then reloaded so it shows the new event; reloading without that write
		 * would drop the edits. The reminder, show, score, pregnancy check, shear, weigh and
		 * custom event actions follow the same steps.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				TreatAnimalDialog dialog = new TreatAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(treatmentInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	public class ParasiteTestsAction extends AbstractAction
		{
		public ParasiteTestsAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * The parasite test event comes from the dialog's getTreatmentInfo and is handled like a
		 * treatment.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				ParasiteTestsDialog dialog = new ParasiteTestsDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ParasiteTestsEvent treatmentInfo = dialog.getTreatmentInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(treatmentInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	/*
	 Inner class that will display a dialog to add
	 a reminder event to the animal.
	 */
	public class ReminderAction extends AbstractAction
		{/*{{{*/
		public ReminderAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
			putValue(NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				// Like the treatment action: the reminder from the dialog is inserted into the
				// working copy and the editor is marked dirty.
				ReminderEventDialog dialog = new ReminderEventDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ReminderEvent eventInfo = dialog.getEventInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class ShowAnimalAction extends AbstractAction
		{/*{{{*/
		public ShowAnimalAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_SHOW_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				ShowAnimalDialog dialog = new ShowAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ShowAnimalEvent showInfo = dialog.getShowInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(showInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class FeedAnimalAction extends AbstractAction
		{
		public FeedAnimalAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_FEED_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Feed events go straight into the working copy and the feed history extension, when one
		 * was found, is reloaded. Unlike the event actions, the owner and status icons are not
		 * refreshed.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				FeedPlanDialog dialog = new FeedPlanDialog();
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					FeedApplicationEvent[] eventInfo = dialog.getFeedApplicationEvents();
					m_entity.addFeedEvents(eventInfo);

					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (m_feedPage != null)
						{
						m_feedPage.setEntity(m_entity);
						}
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	public class AddNoteAction extends AbstractAction
		{
		public AddNoteAction()
			{/*{{{*/
			super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_NOTE_SMALL"));
			putValue(NAME, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * The notes page writes back before the note is inserted and is reloaded afterwards, the
		 * same pattern the event actions use with the event page.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				AddNoteDialog dialog = new AddNoteDialog();
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					JournalEntry note = dialog.getNote();
					CamelidAnimal animal = m_entity;
					m_notesPage.saveEntity();
					animal.insertNote((JournalEntry)note.cloneEntry());

					m_notesPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class AnimalAIAction extends AbstractAction
		{/*{{{*/
		public AnimalAIAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_AI_EVENT"));
			putValue(NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Besides the event, the gestation record covering the event date is given the sire and
		 * breed date, or a new record is created when none exists; the dialog's sire must not be
		 * null. Both the gestation and event panels are reloaded.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				AIAnimalDialog dialog = new AIAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					AIAnimalEvent eventInfo = dialog.getAIInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());
					if (gestationRecord != null)
						{
						gestationRecord.setSire(eventInfo.getSire().getUniqueId());
						gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
						}
					else
						{
						gestationRecord = new GestationData();
						gestationRecord.setSire(eventInfo.getSire().getUniqueId());
						gestationRecord.setBreedDate((eventInfo.getEventDate().cloneDate()));
						animal.insertGestationRecord(gestationRecord);
						}
					m_gestationHistoryPanel.setEntity(m_entity);
					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class EmbryoTransplantAction extends AbstractAction
		{
		public EmbryoTransplantAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
			putValue(NAME, UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Updates the gestation record exactly as the AI action does, using the transplant's sire
		 * and date.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				EmbryoTransplantDialog dialog = new EmbryoTransplantDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					EmbryoTransplantEvent eventInfo = dialog.getTransplantInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());
					if (gestationRecord != null)
						{
						gestationRecord.setSire(eventInfo.getSire().getUniqueId());
						gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
						}
					else
						{
						gestationRecord = new GestationData();
						gestationRecord.setSire(eventInfo.getSire().getUniqueId());
						gestationRecord.setBreedDate((eventInfo.getEventDate().cloneDate()));
						animal.insertGestationRecord(gestationRecord);
						}
					m_gestationHistoryPanel.setEntity(m_entity);
					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class ScoreAction extends AbstractAction
		{/*{{{*/
		public ScoreAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_SCORE_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Follows the treatment pattern with the score event from the dialog.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				ScoreAnimalDialog dialog = new ScoreAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ScoreAnimalEvent eventInfo = dialog.getScoreInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class PregTestAction extends AbstractAction
		{
		public PregTestAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_PRAG_CHECK"));
			putValue(NAME, UIConstants.loadString("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Follows the treatment pattern with the pregnancy check event from the dialog.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				PregCheckAnimalDialog dialog = new PregCheckAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PregCheckAnimalEvent eventInfo = dialog.getPragCheckInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	public class ShearAction extends AbstractAction
		{/*{{{*/
		public ShearAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_SHEAR_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_SHEAR_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * The shear event comes from the dialog's getShowInfo and follows the treatment pattern.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				ShearAnimalDialog dialog = new ShearAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ShearAnimalEvent eventInfo = dialog.getShowInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	public class WeighAnimalAction extends AbstractAction
		{/*{{{*/
		public WeighAnimalAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_WEIGH_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Follows the treatment pattern with the weighing event from the short weigh dialog.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				WeighAnimalShortDialog dialog = new WeighAnimalShortDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					WeighAnimalEvent eventInfo = dialog.getEventInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	public class MoveAnimalAction extends AbstractAction
		{
		public MoveAnimalAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Unlike the other event actions, the move is written to the location category and
		 * committed as its own transaction, so the editor is not marked dirty.
		 */
		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					FencedLocationID locationID = dialog.getLocationID();
					com.renriRo.ranchManager.data.model.Date moveDate = dialog.getMoveDate();
					Resident[] moveRecords = new Resident[1];

					moveRecords[0] = new Resident();
					ResidentID resID = new ResidentID();
					resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
					moveRecords[0].setAnimal(m_entity.getUniqueId(), "CamelidAnimalCategory");
					moveRecords[0].setCurrentLocation(resID);
					moveRecords[0].setStartDate(moveDate.cloneDate());
					LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					// The failed records of both moves are collected in errors and shown after the commit.
					SortedVector errors = entityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
					// Children are moved only for a gender 1 animal: offspring from the move
					// date's year that were born on or before the move date and are managed on it.
					if (dialog.moveChildren())
						{
						Vector childRecords = new Vector(10,5);
						if (m_entity.getGender() == 1)
							{
							AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
							for (int idx = 0; idx < currentChildren.length; idx++)
								{
								if (currentChildren[idx].getBirthDate().isOnOrBefore(moveDate))
									{
									if (currentChildren[idx].isManagedOn(moveDate))
										{
										Resident moveRecord = new Resident();
										ResidentID recID = new ResidentID();
										recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
										moveRecord.setAnimal(currentChildren[idx].getUniqueId(), "CamelidAnimalCategory");
										moveRecord.setCurrentLocation(recID);
										moveRecord.setStartDate(moveDate.cloneDate());
										childRecords.add(moveRecord);
										}
									}
								}
							}
						Resident[] childMoveRecords = new Resident[childRecords.size()];
						childRecords.copyInto(childMoveRecords);
						entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
						errors.addAll(entityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
						}

					// Listeners on the location category are told of the change, the move is
					// committed, and then failed moves are listed.
					RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
					TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					MoveAnimalLocationDialog.displayFailedMoves(errors);

					// Adults at the destination on the move date are split by gender, 0 as sires
					// and 1 as dams. An animal is adult when the days between its birth and the
					// move exceed getDaysToAdult; for example, 400 days against 365 counts.
					// Inbreeding is checked only when both groups are non-empty.
					if (locationID.getFencedLocation() != null)
						{
						Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
						Vector sires = new Vector(5,3);
						Vector dams = new Vector(5,3);
						for (int idx = 0; idx < residents.length; idx++)
							{
							if (residents[idx].getResidentType().equals("CamelidAnimalCategory"))
								{
								if (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult())
									{
									if (residents[idx].getAnimal().getGender() == 0)
										{
										sires.add(residents[idx].getAnimal());
										}
									else if (residents[idx].getAnimal().getGender() == 1)
										{
										dams.add(residents[idx].getAnimal());
										}
									}
								}
							}
						if ((dams.size() > 0) && (sires.size() > 0))
							{
							AnimalType[] checkSires = new AnimalType[sires.size()];
							sires.copyInto(checkSires);
							AnimalType[] checkDams = new AnimalType[dams.size()];
							dams.copyInto(checkDams);
							InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
							if (inbreedDetectionPanel.isInbreedingDetected())
								{
								InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
								// Cancelling the inbreeding dialog undoes the transaction just
								// committed, which reverses the move.
								if (inbreedDetectionDialog.isCancelled())
									{
									RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
									TransactionManager.undoTransaction();
									RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									}
								}
							}
						// The location history extension is reloaded only when the destination has
						// a fenced location.
						if (m_locationPage != null)
							{
							m_locationPage.setEntity(m_entity);
							}
						}
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}


	public class AnimalEventAction extends AbstractAction
		{/*{{{*/
		public AnimalEventAction()
			{/*{{{*/
			super("", UIConstants.loadImage("I_EVENT"));
			putValue(NAME, UIConstants.loadString("S_EVENT_SHORT_TIP"));
			}/*}}}*/


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		public void actionPerformed(ActionEvent event)
			{/*{{{*/
			try
				{
				AnimalEventDialog dialog = new AnimalEventDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					CustomAnimalEvent eventInfo = dialog.getEventInfo();
					CamelidAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());

					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
						{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
						}
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			catch(Throwable exc)
				{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}/*}}}*/
		}/*}}}*/


	public class PrintAction extends AbstractAction
		{
		public PrintAction()
			{
			super("", UIConstants.loadImage("I_PRINT_DETAILS"));
			putValue(NAME, UIConstants.loadString("S_PRINT_ANIMAL"));
			}


		public String toString()
			{
			return(getValue(NAME).toString());
			}


		/**
		 * Segments are added in a fixed order, each section chosen in the dialog and skipped when
		 * it has no data. Offspring are printed only for genders other than 2, and the print
		 * renderer is told whether the gender is 0. Extensions are matched to the dialog's choices
		 * by their index in m_extensions and are given the animal before their segments are read.
		 * When no segment is collected nothing is printed.
		 */
		public void actionPerformed(ActionEvent event)
			{
			try
				{
				if (m_entity.getUniqueId().equals("-1"))
					{
					return;
					}
				Vector segments = new Vector(10, 5);
				PrintDetailsDialog dialog = new PrintDetailsDialog(m_extensions);

				if (!dialog.isCancelled())
					{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics()); 
					if (dialog.printPrimary())
						{
						segments.add(new CamelidSummaryMainSegment(m_entity));
						if (m_entity.getDescription().length() > 0)
							{
							segments.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
							segments.add(new TextSegment(m_entity.getDescription()));
							}
						}
					if (dialog.printPedigree())
						{
						segments.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
						PedigreePanel pedigreeSegment = new PedigreePanel();
						pedigreeSegment.setEntity(m_entity);
						segments.add(pedigreeSegment);
						}
					if (dialog.printTracking())
						{
						if (m_entity.getAnimalIDRecordData().length > 0)
							{
							segments.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
							IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(null, m_entity);
							trackingModel.resort();
							TableSegment idRecordSegment = new TableSegment(null, trackingModel, new IDTrackingDataTableCellRenderer());
							segments.add(idRecordSegment);
							}
						}
					if (dialog.printGestation())
						{
						if ((m_entity.getGender() == 1) && (m_entity.getGestationData().length > 0))
							{
							segments.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
							GestationDataTableModel gestationModel = new GestationDataTableModel(null, m_entity.getGestationData(), m_entity);
							gestationModel.resort();
							TableSegment gestationSegment = new TableSegment(null, gestationModel, new GestationDataTableCellPrintRenderer());
							segments.add(gestationSegment);
							}
						}
					if (dialog.printEvents())
						{
						if (m_entity.getAnimalEventData().length > 0)
							{
							segments.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
							AnimalEvent[] eventData = m_entity.getAnimalEventData();
							for (int idx = 0; idx < eventData.length; idx++)
								{
								segments.add(new EventSegment(eventData[idx]));
								}
							}
						}

					if (dialog.printNotes())
						{
						if (m_entity.getNotes().length > 0)
							{
							segments.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));
							JournalEntry[] journalData = m_entity.getNotes();
							for (int idx  = 0; idx < journalData.length; idx++)
								{
								segments.add(new NoteSegment(journalData[idx]));
								}
							}
						}
					if (dialog.printOffsrping())
						{
						OffspringDataTableModel offspringTableModel = new OffspringDataTableModel(null, m_entity);
						if ((offspringTableModel.getRowCount() > 0) && (m_entity.getGender() != 2))
							{
							segments.add(new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
							offspringTableModel.resort();
							TableSegment offspringSegment = new TableSegment(null, offspringTableModel, new OffspringDataTableCellPrintRenderer((m_entity.getGender() == 0)));
							segments.add(offspringSegment);
							}
						}

					if (dialog.printPurebred())
						{
						if (m_entity.isPurebred())
							{
							if (m_entity.getBreed() != null)
								{
								Object[] purebredSegments = m_entity.getBreed().createReportSegments(m_entity);
								for (int idx = 0; idx < purebredSegments.length; idx++)
									{
									segments.add(purebredSegments[idx]);
									}
								}
							}
						}

					if (dialog.printWorksheet())
						{
						CamelidWorksheetSegment worksheetSegment = new CamelidWorksheetSegment(m_entity, RanchManagerApplication.getApplicationFrame().getCurrentYear());
						segments.add(worksheetSegment);
						}
					for (int idx = 0; idx < m_extensions.size(); idx++)
						{
						if (dialog.printExtension(idx))
							{
							EditorExtension extension = (EditorExtension)m_extensions.get(idx);
							extension.setEntity(m_entity);
							ReportSegment[] extSegments = extension.getReportSegments();
							for (int idx2 = 0; idx2 < extSegments.length; idx2++)
								{
								segments.add(extSegments[idx2]);
								}
							}
						}

					if (segments.size() == 0)
						{
						return;
						}

					Report report = new Report(segments, Report.PRINT_PORTRAIT);
					report.print();
					}
				}
			catch(Throwable exc)
				{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				}
			}
		}

	//
	// Private member variables
	//

	private JTabbedPane m_tabbedPane = null;		///< The tabbed pane used to display this form
	private CamelidAnimalEditorMainPage m_mainPage = null;	///< The main details panel for this editor
	private CamelidAnimalEditorAdditionalInfoPage m_additionalInfoPage = null;
	private CamelidAnimalWorksheetPage m_worksheetPage = null;
	private CamelidAnimalIDTrackingPage m_idTrackingPage = null;
	private CamelidAnimalEventPage m_eventPage = null;
	private CamelidAnimalNotesPage m_notesPage = null;
	/**
	 * The purebred page currently in use; it is swapped by purebredModuleChanged and
	 * pureBreadSelected.
	 */
	private PurebredEditorPage m_pureBreadPage = null;
	private DynamicPedigreeEditor m_pedigreePanel = null;
	private OffspringHistoryPanel m_offspringHistoryPanel = null;
	private AnimalGestationHistoryPanel m_gestationHistoryPanel = null;

	private Vector m_listeners = null;			///< Vector of editor persistance listeners

	private RolloverToolBarButton m_deleteButton = null;		///< The delete button available in the tool bar
	private RolloverToolBarButton m_saveButton = null;		///< The save button available in the tool bar
	private RolloverToolBarButton m_newButton = null;		///< The new button available in the tool bar
	private BuyAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderAction m_reminderAction = null;
	private AddNoteAction m_noteAction = null;
	private ShowAnimalAction m_showAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private FeedAnimalAction m_feedAction = null;
	private AnimalAIAction m_aiAction = null;
	private AnimalEventAction m_eventAction = null;
	private EmbryoTransplantAction m_embryoAction = null;
	private ScoreAction m_scoreAction = null;
	private MoveAnimalAction m_moveAction = null;
	private PregTestAction m_pregCheckAction = null;
	private ShearAction m_shearAction = null;
	private WeighAnimalAction m_weighAction = null;

	private boolean m_isDirty = false;			///< True if the current animal has unsaved changes

	private CamelidAnimal m_entity = null;			///< The entity currently being managed by the editor

	private boolean m_hasPurebreadPage = false;		///< True if the purebread page is being used, or false if it is not
	private boolean m_hasEventPage = false;			///< True if the event page is being shown, or false if it is not

	/**
	 * Set once a Ctrl shortcut has been handled, so the further key events of the same press are
	 * ignored.
	 */
	private boolean m_keyProcessed = false;
	private boolean m_hasGestationPage = false;		///< <b>true</b> if the gestation page is showing, and <b>false</b> if it is not showing
	/**
	 * Whether the animal was inbred when it was loaded; see setEntity.
	 */
	private boolean m_wasInbred = false;

	private JPanel m_statusPanel = null;

	/**
	 * Purebred editor pages keyed by purebred manager class name, so each manager's page is built
	 * once and reused.
	 */
	private Hashtable m_purebredModulePages = new Hashtable();

	/**
	 * Editor extensions from every data category, in the order they were found; print choices
	 * refer to them by index.
	 */
	private Vector m_extensions = new Vector(2,2);

	private boolean m_isExtensionsAdded = false;		///< This value is true if the extensions are currently being displayed in the tab pane.

	private JLabel m_animalNameLabel = null;
	private boolean m_ignoreSetEntity = false;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/**
	 * Extensions remembered so the feed and move actions can reload them; null when no such
	 * extension was found.
	 */
	private EditorExtension m_feedPage = null;
	private EditorExtension m_locationPage = null;
	/**
	 * ViewIdentifiers pushed by pushReturnPath and popped by ReturnAction.
	 */
	private Stack m_returnPaths = new Stack();
	private ReturnAction m_returnAction = new ReturnAction();
	/**
	 * Set when the purebred page reports an edit and cleared on every setEntity; saveEntity pushes
	 * the change into the animal only when it is set.
	 */
	private boolean m_purebredDataChanged = false;
	private boolean m_askForAnother = false;
	}
