/*
 * Provides the Swing panel that edits one goat, shown as a tabbed set of pages with a toolbar and
 * a status bar of icons. setEntity loads an animal from the goat data category and hands a clone
 * to every page. It then adds or removes tabs and enables actions according to whether the animal
 * is stored, its gender, owner and alive state. Pages, extensions and event dialogs change that
 * clone and call back to mark the editor dirty. saveEntity collects every page's fields, adds any
 * missing owner or breed, validates, writes the animal, commits a transaction and notifies
 * persistence listeners. Key shortcuts, year and category changes, and entity selection events all
 * route back into setEntity or saveEntity.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.CustomAnimalEvent;
import com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.goat.GestationData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.MilkRecord;
import com.renriRo.ranchManager.data.goat.MilkTestRecord;
import com.renriRo.ranchManager.data.goat.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.goat.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.goat.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.goat.ReminderEvent;
import com.renriRo.ranchManager.data.goat.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.goat.SellAnimalEvent;
import com.renriRo.ranchManager.data.goat.ShearAnimalEvent;
import com.renriRo.ranchManager.data.goat.ShowAnimalEvent;
import com.renriRo.ranchManager.data.goat.TreatAnimalEvent;
import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.goatBreed.Breed;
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
import com.renriRo.ranchManager.ui.goat.AIAnimalDialog;
import com.renriRo.ranchManager.ui.goat.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.goat.AnimalEventDialog;
import com.renriRo.ranchManager.ui.goat.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.goat.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.goat.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.goat.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.goat.MilkTestDialog;
import com.renriRo.ranchManager.ui.goat.ParasiteTestsDialog;
import com.renriRo.ranchManager.ui.goat.PregCheckAnimalDialog;
import com.renriRo.ranchManager.ui.goat.ReminderEventDialog;
import com.renriRo.ranchManager.ui.goat.ScoreAnimalDialog;
import com.renriRo.ranchManager.ui.goat.SellAnimalDialog;
import com.renriRo.ranchManager.ui.goat.ShearAnimalDialog;
import com.renriRo.ranchManager.ui.goat.ShowAnimalDialog;
import com.renriRo.ranchManager.ui.goat.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.dairy.DairyRecordsPage;
import com.renriRo.ranchManager.ui.goat.editor.dairy.ProductionSummaryTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.goat.editor.dairy.ProductionSummaryTableModel;
import com.renriRo.ranchManager.ui.goat.event.PurebredEvent;
import com.renriRo.ranchManager.ui.goat.event.PurebredListener;
import com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.goat.reports.EventSegment;
import com.renriRo.ranchManager.ui.goat.reports.GoatSummaryMainSegment;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.locationHistory.LocationHistoryPage;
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

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor of animal metadata, events and notes.
 */
public class GoatAnimalEditor
	extends JPanel
	implements PurebredListener,
		EditorChangeListener,
		AWTEventListener,
		ChangeListener,
		CategoryChangeListener,
		EntitySelectionListener,
		ToolBarExtension,
		YearSelectionListener
{
	/**
	 * Constructor for goat editor component.
	 */
	public GoatAnimalEditor()
	{
		super();
		// The shared application progress bar is advanced to 10, 50, 75 and 100 while the pages
		// are built, and set back to 0 once loading is done.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_GOAT_EDITOR"));
		progressModel.setValue(10);
		progressModel.setMinimum(0);
		progressModel.setMaximum(100);

		setLayout(new BorderLayout());

		m_tabbedPane = new JTabbedPane();
		// Registering here makes stateChanged run on every tab switch, which resets the new tab's
		// focus and pre-renders extension pages.
		m_tabbedPane.addChangeListener(this);
		// These three pages receive the editor itself, so they can call back into it, for example
		// to updatePedigree, updateIDTrackingPage or handleYearChanged.
		m_mainPage = new GoatAnimalEditorMainPage(this);
		m_idTrackingPage = new GoatAnimalIDTrackingPage(this);
		m_eventPage = new GoatAnimalEventPage(this);
		progressModel.setValue(50);
		m_mainPage.addEditorChangeListener(this);
		m_idTrackingPage.addEditorChangeListener(this);
		m_eventPage.addEditorChangeListener(this);
		// The additional info page shares the main page's characteristics panel, so the main page
		// must be constructed before this line.
		m_additionalInfoPage = new GoatAnimalEditorAdditionalInfoPage(m_mainPage.getCharacteristicsPanel());
		m_additionalInfoPage.addEditorChangeListener(this);
		m_notesPage = new GoatAnimalNotesPage();
		m_notesPage.addEditorChangeListener(this);
		m_pureBreadPage = new DefaultPurebredEditorPage();
		// The default page is cached under the default manager's class name, so getPurebredPage
		// returns this same instance for breeds using that manager instead of creating a second
		// one.
		m_purebredModulePages.put(DefaultPurebredManager.class.getName(), m_pureBreadPage);
		m_pureBreadPage.addEditorChangeListener(this);
		m_gestationHistoryPanel = new AnimalGestationHistoryPanel(this);
		m_gestationHistoryPanel.addEditorChangeListener(this);
		// The dairy, pedigree and offspring pages are built now but not added as tabs; setEntity
		// and addDairyPage insert them only once a stored animal is loaded.
		m_dairyPage = new DairyRecordsPage(this);
		m_pedigreePanel = new DynamicPedigreeEditor(this);
		m_offspringHistoryPanel = new OffspringHistoryPanel(this);
		progressModel.setValue(75);
		// Only these four tabs are always present, at indexes 0 to 3; the later insertTab calls
		// use indexes 2, 3 and 4, which count on this order.
		m_tabbedPane.add(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
		m_tabbedPane.add(UIConstants.loadString("S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"), m_additionalInfoPage);
		m_tabbedPane.add(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"), m_idTrackingPage);
		m_tabbedPane.add(UIConstants.loadString("S_NOTES_TITLE"), m_notesPage);
		add(m_tabbedPane, BorderLayout.CENTER);
		//add extensions
		Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
		while (categories.hasMoreElements())
		{
			DataCategory c = (DataCategory)categories.nextElement();
			EditorExtension[] extensions = c.getEntityTypeManager().getEditorExtensions("GoatAnimalCategory");
			for (int i = 0; i < extensions.length; i++)
			{
				m_extensions.add(extensions[i]);
				// The feed and location history extensions are also kept by reference, so
				// FeedAnimalAction and MoveAnimalAction can refresh them after changing feed or
				// location data.
				if (extensions[i] instanceof FeedHistoryPage)
				{
					m_feedPage = extensions[i];
				}
				else if (extensions[i] instanceof LocationHistoryPage)
				{
					m_locationPage = extensions[i];
				}
				// Extensions report edits through the same editorChanged handler as the built-in
				// pages, so any extension edit enables the save button.
				extensions[i].addEditorChangeListener(this);
			}
		}
		//monitor breed changes
		m_mainPage.addPurebredListener(this);
		//build actions
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		// m_returnAction is created in its field declaration, so it already exists here;
		// pushReturnPath enables it when a view is pushed.
		m_returnAction.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());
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
		m_deathAction = new AnimalDeathAction();
		m_deathAction.setEnabled(false);
		m_feedAction = new FeedAnimalAction();
		m_feedAction.setEnabled(false);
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
		m_milkAction = new MilkAnimalAction();
		m_milkAction.setEnabled(false);
		m_milkTestAction = new MilkTestAction();
		m_milkTestAction.setEnabled(false);
		m_shearAction = new ShearAction();
		m_shearAction.setEnabled(false);
		m_showAction = new ShowAnimalAction();
		m_showAction.setEnabled(false);
		m_weighAction = new WeighAnimalAction();
		m_weighAction.setEnabled(false);
		m_printAction = new PrintAction();
		m_printAction.setEnabled(false);

		// The order of these adds is the order getActions hands to the toolbar; the print action
		// is kept in its own list for getPrintActions.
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
		m_actions.add(m_milkAction);
		m_actions.add(m_milkTestAction);
		m_actions.add(m_shearAction);
		m_actions.add(m_weighAction);

		m_printActions.add(m_printAction);

		JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
		progressModel.setValue(100);
		rightToolBar.setFloatable(false);
		// The bottom toolbar reads, left to right: return, separator, new, delete, save-and-new,
		// save.
		rightToolBar.add(m_returnAction);
		rightToolBar.addSeparator();
		rightToolBar.add(m_newButton);
		rightToolBar.add(m_deleteButton);
		// The save-and-new button is not kept in a field, so nothing in the editor ever disables
		// it.
		RolloverToolBarButton savePlusButton = new RolloverToolBarButton(new SavePlusAction());
		rightToolBar.add(savePlusButton);
		rightToolBar.add(m_saveButton);
		m_statusPanel = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setHgap(0);
		layout.setVgap(0);
		layout.setAlignment(FlowLayout.LEFT);
		m_statusPanel.setLayout(layout);
		// Giving the west status panel the toolbar's preferred size makes the west and east
		// regions equally wide, which keeps the centered animal name label in the middle of the
		// bar.
		m_statusPanel.setPreferredSize(rightToolBar.getPreferredSize());
		m_animalNameLabel = new JLabel(UIConstants.loadString("S_NEW_ANIMAL_NAME"), SwingConstants.CENTER);
		m_animalNameLabel.setForeground(Color.blue);

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(rightToolBar, BorderLayout.EAST);
		southPanel.add(m_statusPanel, BorderLayout.WEST);
		southPanel.add(m_animalNameLabel, BorderLayout.CENTER);

		add(southPanel, BorderLayout.SOUTH);
		// Persistence listeners are stored here; the vector must exist before any fire method
		// runs.
		m_listeners = new Vector(5, 3);
		// The first entity has the unique id "-1", which every method treats as a not yet stored
		// animal, so tabs stay minimal and actions stay disabled.
		setEntity(new GoatAnimal());
		// The toolbar-wide listener receives every key event in the application, not only those
		// inside this panel; eventDispatched filters them itself, and cleanUI removes the
		// listener.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
		// Any change in the goat category and any entity selection in the data model will now
		// reach categoryChanged and entitySelected.
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		// Year selection changes in the main frame call yearSelectionChanged, which refreshes
		// combo models and clears the editor.
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);

		//setup help lookups
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.editor.main", null);
		CSH.setHelpIDString(this, "goat.editor.main");
		CSH.setHelpIDString(m_deleteButton, "goat.editor.csh.button.deleteAnimal");
		CSH.setHelpIDString(m_newButton, "goat.editor.csh.button.newAnimal");
		CSH.setHelpIDString(m_saveButton, "goat.editor.csh.button.updateAnimal");
		CSH.setHelpIDString(m_pedigreePanel, "goat.editor.csh.panel.pedigree");
	}

	/**
	 * Cleanup UI resources.
	 */
	public void cleanUI()
	{
		// Undoes each registration made in the constructor; the Toolkit, the data model and the
		// frame keep references to this editor until these listeners are removed, so this must run
		// when the editor is discarded.
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		m_tabbedPane.removeChangeListener(this);
		m_mainPage.removeEditorChangeListener(this);
		m_idTrackingPage.removeEditorChangeListener(this);
		m_eventPage.removeEditorChangeListener(this);
		m_additionalInfoPage.removeEditorChangeListener(this);
		m_notesPage.removeEditorChangeListener(this);
		m_pureBreadPage.removeEditorChangeListener(this);
		m_gestationHistoryPanel.removeEditorChangeListener(this);
		// Each extension cleans its own resources; they were given this editor as change listener
		// in the constructor.
		for (int i = 0; i < m_extensions.size(); i++)
		{
			((EditorExtension)m_extensions.get(i)).cleanUI();
		}
		m_mainPage.removePurebredListener(this);
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		m_additionalInfoPage.cleanUI();
		m_eventPage.cleanUI();
		m_gestationHistoryPanel.cleanUI();
		m_idTrackingPage.cleanUI();
		m_mainPage.cleanUI();
		m_notesPage.cleanUI();
		m_offspringHistoryPanel.cleanUI();
		m_pedigreePanel.cleanUI();
		// The dairy page is created in the constructor, so this check only guards against cleanup
		// after a construction failure.
		if (m_dairyPage != null)
			m_dairyPage.cleanUI();
		// Every purebred page ever loaded, including the default one, is cached in
		// m_purebredModulePages and is cleaned here, not only the current one.
		Enumeration modPages = m_purebredModulePages.elements();
		while (modPages.hasMoreElements())
		{
			((PurebredEditorPage)modPages.nextElement()).cleanUI();
		}
		// Removes all child components so the panel holds nothing after cleanup.
		removeAll();
	}

	/**
	 * Reset the display.
	 */
	public void resetEditor()
	{
		// Selects the first tab, the main page, before resetting that page.
		m_tabbedPane.setSelectedIndex(0);
		m_mainPage.reset();
	}

	/**
	 * Add a viewId to the return stack.
	 * @param returnPath ViewIdentifier object containing the path.
	 */
	public void pushReturnPath(ViewIdentifier returnPath)
	{
		// Paths form a stack, so ReturnAction pops the most recently pushed view first.
		m_returnPaths.push(returnPath);
		m_returnAction.setEnabled(true);
	}

	/**
	 * Get the animal being edited.
	 * @return The animal being edited.
	 */
	public GoatAnimal getEntity()
	{
		return m_entity;
	}

	/**
	 * Data category change event handler.
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
		try
		{
			// Any change in the goat category drops the animal being edited, without a save
			// prompt, and shows a blank new animal, since the stored copy may no longer match.
			setEntity(new GoatAnimal());
		}
		catch (Throwable e)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
		}
	}

	/**
	 * Year changed handler.
	 * @see com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener#yearSelectionChanged(com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent)
	 */
	public void yearSelectionChanged(YearSelectionEvent event)
	{
		try
		{
			// Combo box models are refreshed for the new year before the editor is cleared to a
			// new animal, again without a save prompt.
			updateAnimalModels();
			setEntity(new GoatAnimal());
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * PureBreadListener.
	 * @see com.renriRo.ranchManager.ui.goat.event.PurebredListener#pureBreadSelected(PurebredEvent)
	 */
	public void pureBreadSelected(PurebredEvent event)
	{
		//replace purebred editor page
		m_pureBreadPage = getPurebredPage(m_entity.getBreed());
		m_pureBreadPage.setEntity(m_entity);
		m_pureBreadPage.setPercentageValue(event.getPercentage());
		m_hasPurebreadPage = true;
	}

	/**
	 * PurebreadListener.
	 * @see PurebredListener#pureBreadPercentageChanged(PurebredEvent)
	 */
	public void pureBreadPercentageChanged(PurebredEvent event)
	{
		// Percentage changes are ignored until pureBreadSelected has provided a page for the
		// current breed.
		if(m_hasPurebreadPage)
			m_pureBreadPage.setPercentageValue(event.getPercentage());
	}

	/**
	 * PurebreadListener.
	 * @see PurebredListener#pureBreadUnselected(PurebredEvent)
	 */
	public void pureBreadUnselected(PurebredEvent event)
	{
		// The page's fields are copied into the entity before the flag is cleared, so the values
		// entered on it are kept even though saveEntity will no longer call this page.
		m_pureBreadPage.saveEntity();
		m_hasPurebreadPage = false;
	}

	/**
	 * Force save or cancel an editor.
	 * @param forceSave true to force a save, false to prompt user.
	 * @return true if the save was completed, false otherwise;
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		// A clean editor needs nothing, so the method returns true and callers may proceed.
		if (m_isDirty)
		{
			if (!forceSave)
			{
				// The dialog answer is read as 0 save, 1 discard, 2 abort; any other value leaves
				// the switch and the method returns true as if nothing needed saving.
				switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_GOAT_ANIMAL")))
				{
					case 0:
						return saveEntity();

					case 1:
						// Listeners are told about the cancel while m_entity still holds the
						// discarded edits, and only then is a blank animal loaded.
						fireEditorCancelledEvent();
						m_isDirty = false;
						m_saveButton.setEnabled(false);
						setEntity(new GoatAnimal());
						return true;

					case 2:
						// Returning false lets callers such as ReturnAction keep the current view
						// and put back the path they popped.
						return false;
				}
			}
			else
				return saveEntity();
		}
		return true;
	}

	/**
	 * Refresh the owner and the status panel after a change affecting the current year.
	 */
	public void handleYearChanged()
	{
		// A new animal has no owner history yet, so only stored animals get their owner display
		// refreshed; the status icons are rebuilt in both cases.
		if (!m_entity.getUniqueId().equals("-1"))
		{
			m_mainPage.updateOwner();
		}
		updateStatusPanel();
	}

	/**
	 * Update the ID tracking page.
	 * @param entity Animal with the latest data.
	 */
	public void updateIDTrackingPage(GoatAnimal entity)
	{
		m_idTrackingPage.setEntity(entity);
	}

	/**
	 * Update the gestation page.
	 * @param entity Animal with the latest data.
	 */
	public void updateGestationPage(GoatAnimal entity)
	{
		m_gestationHistoryPanel.setEntity(entity);
	}

	/**
	 * Update the pedigree with the latest changes. This occurs when the animal's pedigree
	 * animal is changed in editor.
	 * @param child Animal with latest pedigree.
	 */
	public void updatePedigree(GoatAnimal child)
	{
		try
		{
			// When the pedigree change is for the animal being edited, its parent ids are copied
			// into the editor's clone, using "-1" for a missing sire, dam or surrogate dam, and
			// are only stored on the next save.
			if (child.getUniqueId().equals(m_entity.getUniqueId()))
			{
				m_mainPage.updatePedigree(child);
				m_entity.setSire((child.getSire() == null ? "-1" : child.getSire().getUniqueId()));
				m_entity.setDam((child.getDam() == null ? "-1" : child.getDam().getUniqueId()));
				m_entity.setSurrogateDam((child.getSurrogateDam() == null ? "-1" : child.getSurrogateDam().getUniqueId()));
			}
			else
			{
				// A change to another animal in the pedigree, such as a parent, is written
				// straight to the goat category without waiting for a save.
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity(child);
			}
			// The pedigree panel is redrawn in both cases, and editorChanged(null) marks the
			// editor dirty; the null event leaves m_purebredDataChanged untouched.
			m_pedigreePanel.setEntity(m_entity);
			editorChanged(null);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Set the ignore entity update flag.
	 * @param value true causes entity updates to be ignored.
	 */
	public void setIgnoreSetEntity(boolean value)
	{
		// While set, setEntity and reloadEntity return immediately, so callers can change the data
		// model without the editor replacing its animal.
		m_ignoreSetEntity = value;
	}

	/**
	 * Adds the dairy page to the editor.
	 */
	protected void addDairyPage()
	{
		// A second call only reloads the page with the current animal; the listener and the tab
		// are added once, so the page never reports changes twice.
		if (m_hasDairyPage)
		{
			m_dairyPage.setEntity(m_entity);
			return;
		}
		m_dairyPage.setEntity(m_entity);
		m_dairyPage.addEditorChangeListener(this);
		// Index 2 places the dairy tab between Additional Info and ID Tracking.
		m_tabbedPane.insertTab(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"), null, m_dairyPage, null, 2);
		m_hasDairyPage = true;
	}

	/**
	 * Removes the dairy page from the editor
	 */
	protected void removeDairyPage()
	{
		// Calling this when no dairy tab is shown does nothing.
		if (!m_hasDairyPage)
			return;
		m_tabbedPane.remove(m_dairyPage);
		m_dairyPage.removeEditorChangeListener(this);
		m_hasDairyPage = false;
	}

	/**
	 * Set the animal being edited.
	 * @param entity Animal being edited.
	 */
	public void setEntity(GoatAnimal entity)
	{
		// When updates are being ignored the current animal and its unsaved edits stay untouched.
		if (m_ignoreSetEntity)
			return;
		if (entity.getUniqueId().equals("-1"))
			m_askForAnother = true;
		else
			m_askForAnother = false;
		// Purebred edits are tracked per loaded animal, so the flag starts over for each one.
		m_purebredDataChanged = false;
		boolean newBreedPageRequired = false;
		if (!entity.getUniqueId().equals("-1"))
		{
			// For a stored animal only the caller's id is used; the animal is reloaded from the
			// goat category so the editor always starts from the stored data.
			entity = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(entity.getUniqueId());
			m_animalNameLabel.setText(entity.getDisplayName());
		}
		else
			m_animalNameLabel.setText(UIConstants.loadString("S_NEW_ANIMAL_NAME"));
		//check for new breed module loading
		if (entity.getBreed() != null)
		{
			if (m_entity.getBreed() != null && m_entity.willPurebredDataChange(entity.getBreed().getUniqueId()))
			{
				newBreedPageRequired = true;
			}
			else if (!(entity.getPurebredData() instanceof DefaultPurebredData))
			{
				newBreedPageRequired = true;
			}
		}
		//clone the entity loaded so no changes are made to the entity in the datamodel itself.
		m_entity = (GoatAnimal)entity.cloneEntity();
		// Every page gets the same clone, so edits made on any page gather in one object that
		// saveEntity later collects.
		m_mainPage.setEntity(m_entity);
		m_additionalInfoPage.setEntity(m_entity);
		m_idTrackingPage.setEntity(m_entity);
		m_eventPage.setEntity(m_entity);
		m_gestationHistoryPanel.setEntity(m_entity);
		m_notesPage.setEntity(m_entity);
		m_offspringHistoryPanel.setEntity(m_entity);
		m_pedigreePanel.setEntity(m_entity);
		// purebredModuleChanged looks up the page using m_entity, so it must run after the clone
		// is assigned.
		if (m_entity.getBreed() != null && newBreedPageRequired)
			purebredModuleChanged();
		if (m_entity.isPurebred())
		{
			m_pureBreadPage.setEntity(m_entity);
		}
		else
		{
			m_hasPurebreadPage = false;
		}
		m_isDirty = false;
		m_saveButton.setEnabled(false);
		//enable/disable actions
		if (m_entity.getUniqueId().equals("-1"))
		{
			m_printAction.setEnabled(false);
		}
		else
		{
			m_printAction.setEnabled(true);
		}
		// Dam-only actions are first turned off, then turned on again below according to gender
		// and alive state.
		m_pregCheckAction.setEnabled(false);
		m_milkAction.setEnabled(false);
		m_milkTestAction.setEnabled(false);
		if (!m_entity.getUniqueId().equals("-1"))
		{
			//adjust tabs
			if (m_entity.getGender() == 1)
			{
				m_pregCheckAction.setEnabled(true);
				m_milkAction.setEnabled(true);
				m_milkTestAction.setEnabled(true);
			}
			else
			{
				m_pregCheckAction.setEnabled(false);
				m_milkAction.setEnabled(false);
				m_milkTestAction.setEnabled(false);
			}
			// The event, pedigree and offspring tabs appear together and are tracked by one flag.
			if (!m_hasEventPage)
			{
				// The selected page is remembered and restored, so inserting a tab before it does
				// not move the user to another page.
				Component selectedComponent = m_tabbedPane.getSelectedComponent();
				// Counting the four fixed tabs, index 3 puts Events just before Notes; with a
				// purebred page flagged, index 4 puts it just after Notes.
				int index = (m_hasPurebreadPage ? 4 : 3);
				m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
				m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
				m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);
				m_hasEventPage = true;
				m_tabbedPane.setSelectedComponent(selectedComponent);
			}
			// The gestation tab exists only for gender 1 animals; switching from such an animal to
			// one of another gender removes it, and the reverse adds it at the end.
			if (!m_hasGestationPage)
			{
				//add the page
				if (m_entity.getGender() == 1)
				{
					m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
					m_hasGestationPage = true;
				}
			}
			else
			{
				if (m_entity.getGender() != 1)
				{
					//remove the page
					m_tabbedPane.remove(m_gestationHistoryPanel);
					m_hasGestationPage = false;
				}
			}
			// The dairy tab follows the animal's records: shown when it has dairy records, removed
			// otherwise.
			if (m_entity.hasDairyRecords())
				addDairyPage();
			else
				removeDairyPage();
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Death can be recorded at any time until the animal has a death event, independent of
			// the alive check below.
			m_deathAction.setEnabled(m_entity.getDeathEvent() == null);
			// The alive test uses the year after the selected one; when it fails, every event
			// action except death is turned off.
			if (m_entity.isAlive(currentYear + 1))
			{
				//enabled actions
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
				// Breeding and milking actions follow the dam gender, value 1, the same value used
				// for the gestation tab.
				if (m_entity.getGender() == 1)
				{
					m_aiAction.setEnabled(true);
					m_pregCheckAction.setEnabled(true);
					m_milkAction.setEnabled(true);
					m_milkTestAction.setEnabled(true);
				}
				else
				{
					m_aiAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_milkAction.setEnabled(false);
					m_milkTestAction.setEnabled(false);
				}
				m_eventAction.setEnabled(true);
				m_embryoAction.setEnabled(true);
				m_scoreAction.setEnabled(true);
				m_moveAction.setEnabled(true);
				m_shearAction.setEnabled(true);
				m_weighAction.setEnabled(true);
			}
			else
			{
				//disable actions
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
				m_milkAction.setEnabled(false);
				m_milkTestAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_weighAction.setEnabled(false);
			}
			//handle extensions
			if (!m_isExtensionsAdded)
			{
				for (int i = 0; i < m_extensions.size(); i++)
				{
					EditorExtension extension = (EditorExtension)m_extensions.get(i);
					m_tabbedPane.add(extension.getTitle(), extension);
				}
				m_isExtensionsAdded = true;
			}
			// Every load hands the current clone to each extension, whether its tab was just added
			// or was already there.
			for (int i = 0; i < m_extensions.size(); i++)
			{
				((EditorExtension)m_extensions.get(i)).setEntity(m_entity);
			}
		}
		else
		{
			// A new animal shows only the fixed tabs, so the event, pedigree, offspring, gestation
			// and dairy tabs are removed.
			if (m_hasEventPage)
			{
				//adjust tabs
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
			removeDairyPage();
			//disable actions
			m_buyAction.setEnabled(false);
			m_sellAction.setEnabled(false);
			m_deathAction.setEnabled(false);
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
			m_milkAction.setEnabled(false);
			m_milkTestAction.setEnabled(false);
			m_shearAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			//remove extensions
			if (m_isExtensionsAdded)
			{
				for (int i = 0; i < m_extensions.size(); i++)
				{
					m_tabbedPane.remove((EditorExtension)m_extensions.get(i));
				}
				m_isExtensionsAdded = false;
			}
		}
		// The inbred state at load time drives the status icon and lets saveEntity skip repeating
		// an inbreeding warning the animal already had.
		m_wasInbred = m_entity.isInbred();
		updateStatusPanel();
		// Cleared again after all pages and extensions have been given the entity, so a change
		// notification raised during that loading does not leave the editor dirty.
		m_isDirty = false;
		m_saveButton.setEnabled(false);
	}

	/**
	 * Update status panel to match current editor state.
	 */
	public void updateStatusPanel()
	{
		try
		{
			// The panel is rebuilt from scratch on each call; a new animal leaves it empty.
			m_statusPanel.removeAll();
			if (m_entity.getUniqueId().equals("-1"))
				return;
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			GoatAnimal animal = m_entity;
			// The death icon uses the same next-year alive test that setEntity uses to disable
			// actions.
			if (!animal.isAlive(currentYear + 1))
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
			// The birth, treatment, AI, purchase, sale and embryo icons all test the year
			// currently selected in the main frame, so a year change alters which icons appear.
			if (animal.hasBirthedInYear(currentYear))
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
			if (animal.receivedEmbryoInYear(currentYear))
			{
				JLabel label = new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
				label.setToolTipText(UIConstants.loadString("S_TRANSPLANT_DESCRIPTION"));
				m_statusPanel.add(label);
			}
			// Labels added after layout need invalidate, validate and repaint before they show.
			invalidate();
			validate();
			repaint();
		}
		catch (Throwable exc)
		{
			// Failures here are only logged, so a faulty status icon never interrupts editing.
			LogService.error(this, exc, exc.getMessage());
		}
	}

	/**
	 * Set the editor to the dirty state, enabling the save buttons.
	 */
	public void setDirty()
	{
		// The save button state doubles as the dirty guard: once it is enabled the call changes
		// nothing, and m_isDirty and the button stay in step.
		if (!m_saveButton.isEnabled())
		{
			m_isDirty = true;
			m_saveButton.setEnabled(true);
		}
	}

	/**
	 * Reload entity from data model.
	 */
	public void reloadEntity()
	{
		// Reloading is skipped while setEntity updates are ignored, and a new animal has nothing
		// to reload.
		if (m_ignoreSetEntity)
			return;
		if (!m_entity.getUniqueId().equals("-1"))
		{
			try
			{
				// If the stored animal cannot be loaded, for example after it was removed, the
				// editor falls back to a blank new animal.
				m_entity = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_entity.getUniqueId());
			}
			catch (Throwable exc)
			{
				m_entity = new GoatAnimal();
			}
			// setEntity loads the animal from the category again and clones it, so the editor's
			// copy is replaced even though this line already loaded it.
			setEntity(m_entity);
		}
	}

	/**
	 * Save animal. If insert is successful, then the animal is saved with a new unique id.
	 * @return true if entity was saved, otherwise false.
	 */
	public boolean saveEntity()
	{
		// A missing latest ID record means this save is the first time tracking data can be
		// entered, so the tracking id typed on the main page must be checked below.
		boolean animalIDChange = false;
		AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
		if (idRecord == null)
		{
			animalIDChange = true;
		}
		// Notes and additional info are copied into the clone first; they cannot stop the save,
		// while the main page can, returning false before anything reaches the data model.
		m_notesPage.saveEntity();
		m_additionalInfoPage.saveEntity();
		if (!m_mainPage.saveEntity())
			return false;
		if(m_hasPurebreadPage)
		{
			// The purebred page writes its fields into the clone; only when it reported an edit
			// since loading is the change pushed into the animal's purebred history.
			m_pureBreadPage.saveEntity();
			if (m_purebredDataChanged)
				m_entity.pushPurebredDataChange(false);
		}
		if (m_hasDairyPage)
		{
			m_dairyPage.saveEntity();
		}
		// ID tracking edits are collected after the main page so they are in the clone before
		// validation.
		m_idTrackingPage.saveEntity();
		//ask extensions to validate
		if (m_isExtensionsAdded)
		{
			// Any extension can veto the save by returning false; the data model has not been
			// written at that point.
			for (int i = 0; i < m_extensions.size(); i++)
			{
				if (!((EditorExtension)m_extensions.get(i)).saveEntity())
					return false;
			}
		}
		try
		{
			Owner owner = null;
			Breed breed = null;

			//see if owner needs to be added
			if (!m_entity.isOwnerSet())
			{
				// An owner typed on the main page but not yet linked is looked up by name; a match
				// simply links the animal to the existing owner id.
				String newOwner = m_mainPage.getOwnerName();
				Owner lookupOwner = new Owner();
				lookupOwner.setName(newOwner);
				lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
				if (!lookupOwner.getUniqueId().equals("-1"))
				{
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
					m_entity.setOwner(owner.getUniqueId());
					// Clearing the local reference keeps the block that adds new owners below from
					// adding an existing one again.
					owner = null;
				}
				else
				{
					// An unmatched owner name that is empty or equal to the localized unknown
					// label cannot be added, so the save stops with an owner required message.
					if (newOwner == null || newOwner.trim().equals("") || newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
						return false;
					}
					// Answer 0 from the quick add dialog confirms the new owner, which gets the
					// next owner sequence number; any other answer abandons the save.
					if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) == 0)
					{
						owner = new Owner();
						owner.setName(newOwner);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						owner.setUniqueId(nextID);
					}
					else
					{
						return false;
					}
				}
			}
			//see if breed needs to be added
			if (m_entity.getBreed() == null)
			{
				// Breeds are resolved like owners, except that an empty or unknown breed name is
				// accepted and the animal is saved with no breed.
				String newBreed = m_mainPage.getBreedName();
				Breed lookupBreed = new Breed();
				lookupBreed.setName(newBreed.trim());
				lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").lookupIDByEntity(lookupBreed));
				if (!lookupBreed.getUniqueId().equals("-1"))
				{
					breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(lookupBreed.getUniqueId());
					m_entity.setBreed(breed.getUniqueId());
					breed = null;
				}
				else if (newBreed != null && !newBreed.trim().equals("") && !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
				{
					if (RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_BREED_CATEGORY")) == 0)
					{
						breed = new Breed();
						breed.setName(newBreed);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").getNextSequenceNumber();
						breed.setUniqueId(nextID);
					}
					else
					{
						return false;
					}
				}
			}
			if (owner != null)
			{
				// A confirmed new owner or breed is stored only now, after both lookups, and its
				// name is added to the main page's combo model before the animal is linked to it.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
				updateOwnerModel(owner.getDisplayName());
				m_entity.setOwner(owner.getUniqueId());
			}
			if (breed != null)
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").addEntity(breed);
				updateBreedModel(breed.getDisplayName());
				m_entity.setBreed(breed.getUniqueId());
			}

			//if the id changed, make sure it is valid
			if (animalIDChange)
			{
				// For a first ID record, a tracking id requires a country; both are then spread
				// through the animal's ID data and the ID page is redrawn.
				String trackingID = m_mainPage.getIdentificationPanel().getTrackingID();
				String country = m_mainPage.getIdentificationPanel().getTrackingCountry();
				if ((trackingID != null) && (!trackingID.trim().equals("")))
				{
					if ((country == null) || (country.trim().equals("")))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
						return false;
					}
					m_entity.cascadeTrackingInfo(trackingID, country);
					m_idTrackingPage.setEntity(m_entity);
				}
			}

			// Validation failure throws EntityValidationException, which the catch at the end
			// turns into a message and a false result.
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager().validateEntity(m_entity);
			if (m_entity.getUniqueId().equals("-1"))
			{
				// A new animal gets the next goat sequence number as its id before it is added to
				// the category.
				String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getNextSequenceNumber();
				m_entity.setUniqueId(uniqueId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addEntity(m_entity);
				//cascade birth location
				GoatAnimal dam = m_entity.getSurrogateDam();
				if (dam == null)
					dam = m_entity.getDam();
				if (dam != null && m_entity.getBirthDate().getYear() != 0)
				{
					Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(dam.getUniqueId(), "GoatAnimalCategory");
					for (int i = 0; i < locationHistory.length; i++)
					{
						// A dam's residence matches when it started on or before the birth date
						// and ends after it or has an end year of 0, meaning still open; for
						// example a dam in a pasture from Jan 1 with an open end matches a kid
						// born Mar 10, which then gets a residence there starting Mar 10.
						if (m_entity.getBirthDate().isOnOrAfter(locationHistory[i].getStartDate())
							&& (locationHistory[i].getEndDate().isAfter(m_entity.getBirthDate()) || locationHistory[i].getEndDate().getYear() == 0))
						{
							Resident newRecord = new Resident();
							ResidentID resID = new ResidentID();
							resID.setFencedLocation(locationHistory[i].getCurrentLocation().getLocationID(), locationHistory[i].getCurrentLocation().getFencedLocationID());
							newRecord.setAnimal(m_entity.getUniqueId(), "GoatAnimalCategory");
							newRecord.setCurrentLocation(resID);
							newRecord.setStartDate(m_entity.getBirthDate().cloneDate());
							try
							{
								LocationEntityTypeManager entityTypeManager = 
									(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
								entityTypeManager.moveResident(newRecord);
								// Only the first residence that accepts the move is used; a
								// validation failure shows its message and the loop tries the next
								// matching residence.
								break;
							}
							catch (EntityValidationException exc)
							{
								RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.location.UIConstants.loadErrorString(exc.getReasonCode()));
							}
						}
					}
				}
				dam = m_entity.getDam();
				//clean up UI
				m_isDirty = false;
				m_saveButton.setEnabled(false);
				m_printAction.setEnabled(true);
				fireEditorSaveEvent(true);
				// Unlike setEntity, this path adds the stored-animal tabs without reloading, so
				// each new page is handed the current clone explicitly.
				if (!m_hasEventPage)
				{
					Component selectedComponent = m_tabbedPane.getSelectedComponent();
					int index = (m_hasPurebreadPage ? 4 : 3);
					m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
					m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
					m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);
					m_eventPage.setEntity(m_entity);
					m_pedigreePanel.setEntity(m_entity);
					m_offspringHistoryPanel.setEntity(m_entity);
					m_hasEventPage = true;
					m_tabbedPane.setSelectedComponent(selectedComponent);
				}
				if (!m_hasGestationPage)
				{
					//add the page
					if (m_entity.getGender() == 1)
					{
						m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
						m_hasGestationPage = true;
					}
					// The gestation panel receives the entity whatever the gender, even when no
					// gestation tab is added.
					m_gestationHistoryPanel.setEntity(m_entity);
				}
				// An inbreeding match between dam and sire only produces a warning with the level
				// and the animal found; the save still goes ahead.
				if (m_entity.getSire() != null && m_entity.getDam() != null)
				{
					InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
					if (inbreedCheck != null)
					{
						String[] substitution = { String.valueOf(inbreedCheck.level), inbreedCheck.sourceAnimal.getDisplayName() };
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
					}
				}
			}
			else
			{
				// For a stored animal the event page edits are collected, and the stored copy is
				// loaded to compare the old breed with the new one.
				m_eventPage.saveEntity();
				GoatAnimal oldEntity = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_entity.getUniqueId());
				// The warning is skipped for animals already inbred when loaded, so it appears
				// only when an edit makes the pairing newly inbred.
				if (m_entity.getSire() != null && m_entity.getDam() != null && !m_wasInbred)
				{
					InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
					if (inbreedCheck != null)
					{
						String[] substitution = { String.valueOf(inbreedCheck.level), inbreedCheck.sourceAnimal.getDisplayName() };
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
					}
				}
				//see if breed has changed
				Breed oldBreed = oldEntity.getBreed();
				Breed newBreed = m_entity.getBreed();
				// The purebred manager class changes when the new breed belongs to a different
				// purebred module. An animal without an old or new breed has nothing to compare.
				if ((oldBreed != null) && (newBreed != null) && !oldBreed.getPurebredManagerClassName().equals(newBreed.getPurebredManagerClassName()))
				{
					// A purebred animal whose breed changes to another purebred manager keeps its
					// old breed unless the user answers 0; otherwise, and always for a
					// non-purebred animal, its purebred data is converted through the default form
					// into the new manager's data and the purebred page is swapped.
					if (m_entity.isPurebred()
						&& RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_BREED_QUESTION"), false) != 0)
						m_entity.setBreed(oldBreed.getUniqueId());
					else
					{
						PurebredData oldData = m_entity.getPurebredData();
						PurebredData newData = newBreed.getPurebredManager().createPurebredData();
						newData.convertFromDefault(oldData.convertToDefault());
						m_entity.setPurebredData(newData);
						purebredModuleChanged();
					}
				}
				// The animal is written before extensions commit, so extension data is committed
				// only after the animal itself has been stored.
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity(m_entity);
				if (m_isExtensionsAdded)
				{
					for (int i = 0; i < m_extensions.size(); i++)
					{
						((EditorExtension)m_extensions.get(i)).commitEntity();
					}
				}
				m_isDirty = false;
				m_saveButton.setEnabled(false);
				m_printAction.setEnabled(true);
				// Listeners hear a save with isNew false for an update.
				fireEditorSaveEvent(false);
			}
			//make sure we and everyone else is holding a clean copy of the entity
			m_entity = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(m_entity.getUniqueId());
			// Committing the transaction with a short description closes the unit of work covering
			// this save.
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_ANIMAL_SHORT_TIP"));
			return true;
		}
		catch (EntityValidationException exc)
		{
			// The message comes from the exception's reason code; the editor stays dirty, so the
			// user can correct the data and save again.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
			return false;
		}
	}

	/**
	 * Save the entity and start a new one carrying over its details.
	 */
	public void savePlusEntity()
	{
		// Nothing happens unless the save succeeds; the next animal then inherits owner, parents,
		// birth date, raised flag, breed, horns, birth ease, color, breeder, purebred data,
		// purebred flag, twin and mark.
		if (saveEntity())
		{
			GoatAnimal calf = new GoatAnimal();
			// Missing owner, breed or breeder become "-1"; the owner is set as a temporary owner
			// on the new animal.
			String ownerId = (m_entity.getOwner() == null ? "-1" : m_entity.getOwner().getUniqueId());
			String breedId = (m_entity.getBreed() == null ? "-1" : m_entity.getBreed().getUniqueId());
			String breederId = (m_entity.getBreeder() == null ? "-1" : m_entity.getBreeder().getUniqueId());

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
			// The purebred data is cloned from the saved animal but its registration number is
			// blanked, since each animal is registered on its own.
			calf.getPurebredData().setRegistrationNumber("");
			calf.setPurebred(m_entity.isPurebred());
			calf.setTwin(m_entity.isTwin());
			calf.setMarkAnimal(m_entity.getMarkAnimal());

			//tell all interested parties
			Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			while (categories.hasMoreElements())
			{
				DataCategory category = (DataCategory)categories.nextElement();
				category.getEntityTypeManager().entityPreCreated(calf);
			}

			// The new animal has id "-1", so setEntity shows it as a new, unsaved animal.
			setEntity(calf);
		}
	}

	/**
	 * Get the purebred editor page for a breed.
	 * @param breed Breed associated with the page.
	 * @return Return the purebred page.
	 */
	public PurebredEditorPage getPurebredPage(Breed breed)
	{
		try
		{
			// Pages are cached by purebred manager class name, so breeds sharing a manager share
			// one page; a missing page is created once through the breed and cached.
			PurebredEditorPage page = (PurebredEditorPage)m_purebredModulePages.get(breed.getPurebredManagerClassName());
			if (page == null)
			{
				//try and load
				page = breed.createEditorPage();
				m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
			}
			return page;
		}
		catch (Throwable exc)
		{
			// Any failure, including a null breed, ends here: a non-null breed gets a freshly
			// created and cached page, while a null breed gets a new default page that is not
			// cached.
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
			return page;
		}
	}

	/**
	 * Event handler from purebredData that the editor module has changed.
	 */
	public void purebredModuleChanged()
	{
		//replace purebred editor page
		int selected = m_tabbedPane.getSelectedIndex();
		// Listener registration moves from the old page to the new one, so only the active
		// purebred page reports edits.
		m_pureBreadPage.removeEditorChangeListener(this);
		m_pureBreadPage = getPurebredPage(m_entity.getBreed());
		m_pureBreadPage.addEditorChangeListener(this);
		m_hasPurebreadPage = true;
		m_tabbedPane.setSelectedIndex(selected);
	}

	/**
	 * Event handler from year change editor that updates the models.
	 */
	public void updateAnimalModels()
	{
		// Delegates to the main page, which holds the year-dependent combo models.
		m_mainPage.updateAnimalModels();
	}

	/**
	 * Update the owner model.
	 * @param ownerName OwnerName to add to model if not present..
	 */
	public void updateOwnerModel(String ownerName)
	{
		// Delegates to the main page; saveEntity calls this after storing a newly added owner.
		m_mainPage.updateOwnerModel(ownerName);
	}

	/**
	 * Update the breed model.
	 * @param breedName Breed name to add to model if not present..
	 */
	public void updateBreedModel(String breedName)
	{
		// Delegates to the main page; saveEntity calls this after storing a newly added breed.
		m_mainPage.updateBreedModel(breedName);
	}

	/**
	 * EntitySelectionListener.
	 * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Selections fired by this editor, selections of other entity types, and a repeat
			// selection of the animal already shown are all ignored.
			if (event.getSource() == this)
				return;
			if (!(event.getEntity() instanceof GoatAnimal))
				return;
			GoatAnimal animal = (GoatAnimal)event.getEntity();
			if (m_entity == null)
				return;
			if (!animal.getUniqueId().equals(m_entity.getUniqueId()))
			{
				// A different goat replaces the current one directly, with no save prompt, so
				// unsaved edits are dropped.
				setEntity(animal);
				return;
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * EditorChangeListener.
	 * @see com.renriRo.ranchManager.ui.main.event.EditorChangeListener#editorChanged(EditorChangeEvent)
	 */
	public void editorChanged(EditorChangeEvent e)
	{
		try
		{
			// An edit from the active purebred page is remembered so saveEntity pushes a purebred
			// data change; a null event, as sent by updatePedigree, only marks the editor dirty.
			if (e != null && e.getSource() == m_pureBreadPage)
			{
				m_purebredDataChanged = true;
			}
			if (!m_saveButton.isEnabled())
			{
				m_isDirty = true;
				m_saveButton.setEnabled(true);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Add an EditorPersistanceListener.
	 * @param listener The listener to add.
	 */
	public void addEditorPersistanceListener(EditorPersistanceListener listener)
	{
		// Listeners are kept in registration order and notified in that order.
		m_listeners.add(listener);
	}
	
	/**
	 * Remove an EditorPersistanceListener.
	 * @param listener The listener to remove.
	 */
	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.remove(listener);
	}
	
	/**
	 * Fire an editor save event to all listeners.
	 * @param isNew true if the entity was newly saved, false otherwise.
	 */
	protected void fireEditorSaveEvent(boolean isNew)
	{
		// Each listener receives an event built from cloneEntity of the current animal and the
		// isNew flag saying whether it was just stored.
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity, isNew);
		for (int i = 0; i < m_listeners.size(); i++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(i)).editorSaved(event);
		}
	}
	
	/**
	 * Fire an editor cancelled event to all listeners.
	 */
	protected void fireEditorCancelledEvent()
	{
		// Fired before the editor discards the edits, so the event carries the discarded animal.
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int i = 0; i < m_listeners.size(); i++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(i)).editorCancelled(event);
		}
	}

	/**
	 * Fire an editor delete event to all listeners.
	 */
	protected void fireEditorDeleteEvent()
	{
		// deleteEntity fires this after loading a blank animal, so the event carries that blank
		// animal, not the deleted one.
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int i = 0; i < m_listeners.size(); i++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(i)).editorDeleted(event);
		}
	}

	/**
	 * Fire an editor new event to all listeners.
	 */
	protected void fireEditorNewEvent()
	{
		// Fired after setEntity has loaded the new animal, so the event carries it.
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int i = 0; i < m_listeners.size(); i++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(i)).editorNew(event);
		}
	}

	/**
	 * The timestamp is static, so all editors share one arrow-key throttle.
	 */
	static long m_lastTimestamp = 0;
	/**
	 * AWTEventListener.
	 * @see java.awt.event.AWTEventListener#eventDispatched(AWTEvent)
	 */
	public void eventDispatched(AWTEvent awtEvent)
	{
		try
		{
			if (awtEvent instanceof KeyEvent)
			{
				// Key events within 100 milliseconds of the last handled Ctrl+arrow are dropped,
				// so a held arrow key moves one tab per press instead of flying through the tabs.
				long timestamp = new Date().getTime();
				if ((timestamp - m_lastTimestamp) < 100)
					return;
				KeyEvent event = (KeyEvent)awtEvent;
				// Pressing or releasing Ctrl rearms shortcut handling.
				if (event.getKeyCode() == KeyEvent.VK_CONTROL)
				{
					m_keyProcessed = false;
					return;
				}
				// Only Ctrl alone qualifies; Ctrl with Shift or Alt does not match CTRL_MASK
				// exactly.
				if (event.getModifiers() == KeyEvent.CTRL_MASK)
				{
					// Once a shortcut has been handled, further events are ignored until Ctrl is
					// pressed again or a non-Ctrl key event arrives.
					if (m_keyProcessed)
						return;
					Component source = event.getComponent();
					// Tab navigation only needs the editor to be on screen; focus can be anywhere
					// in the application.
					if (isShowing())
					{
						//tab arrows
						switch (event.getKeyCode())
						{
							case KeyEvent.VK_LEFT:
							{
								int index = m_tabbedPane.getSelectedIndex();
								// At the first tab Ctrl+Left does nothing, and at the last tab
								// Ctrl+Right does nothing, but the key is still consumed and
								// counted as handled.
								if (index > 0)
								{
									m_tabbedPane.setSelectedIndex(--index);
								}
								event.consume();
								m_keyProcessed = true;
								m_lastTimestamp = timestamp;
							}
							return;
							
							case KeyEvent.VK_RIGHT:
							{
								int index = m_tabbedPane.getSelectedIndex();
								if (index < (m_tabbedPane.getTabCount() - 1))
								{
									m_tabbedPane.setSelectedIndex(++index);
								}
								event.consume();
								m_keyProcessed = true;
								m_lastTimestamp = timestamp;
							}
							return;
						}				
					}
					//find the containing editor
					while ((source != null) && (source != this))
					{
						source = source.getParent();
					}
					//if we are not contained, return
					if (source == null)
					{
						m_keyProcessed = false;
						return;
					}
					switch (event.getKeyCode())
					{
						case KeyEvent.VK_S:
							m_keyProcessed = true;
							// Ctrl+S saves only a dirty editor and ignores the result.
							if (!m_isDirty)
								return;
							saveEntity();
							return;
						
						case KeyEvent.VK_D:
							m_keyProcessed = true;
							// Unlike DeleteAction, Ctrl+D asks no confirmation question before
							// deleting.
							deleteEntity();
							invalidate();
							validate();
							repaint();
							m_mainPage.reset();
							return;

						case KeyEvent.VK_N:
							m_keyProcessed = true;
							// Ctrl+N replaces the animal with a new one without a save prompt.
							setEntity(new GoatAnimal());
							fireEditorNewEvent();
							invalidate();
							validate();
							repaint();
							m_mainPage.reset();
							return;

					}
				}
			}
			// Any key event that was not handled above rearms shortcut handling.
			m_keyProcessed = false;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handle an entity delete request.
	 */
	protected void deleteEntity()
	{
		try
		{
			// A stored animal must pass the type manager's removal check, which throws
			// EntityValidationException to refuse; a new animal is simply cleared.
			if (!(m_entity.getUniqueId().equals("-1")))
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").deleteEntity(m_entity);
				// Deletion is committed as its own transaction with a short description.
				TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_ANIMAL_SHORT_TIP"));
			}
			// The editor shows a blank animal before listeners hear of the delete.
			setEntity(new GoatAnimal());
			fireEditorDeleteEvent();
		}
		catch (EntityValidationException exc)
		{
			// A refused delete shows the reason and leaves the current animal loaded.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		}
	}

	/**
	 * ToolBarExtension.
	 * @return The event actions of the editor.
	 */
	public Vector getActions()
	{
		// Returns the live vector built in the constructor, not a copy.
		return m_actions;
	}

	/**
	 * ToolBarExtension.
	 * @return The print actions of the editor.
	 */
	public Vector getPrintActions()
	{
		// Returns the live vector holding only the print action.
		return m_printActions;
	}

	/**
	 * Save toolbar action.
	 */
	public class SaveAction 
		extends AbstractAction
	{
		/**
		 * Constructor for the action.
		 */
		public SaveAction()
		{
			// The action has no text, only an icon and a tooltip.
			super("", UIMainConstants.loadImage("I_SAVE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ANIMAL_TIP"));
		}

		/**
		 * Save the animal to the data store.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The wait cursor surrounds the save; the save result is not used.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				saveEntity();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Save and new toolbar action.
	 */
	public class SavePlusAction 
		extends AbstractAction
	{
		/**
		 * Constructor for the action.
		 */
		public SavePlusAction()
		{
			super("", UIMainConstants.loadImage("I_SAVE_PLUS"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_PLUS_ANIMAL_TIP"));
		}

		/**
		 * Save the animal and start a new one with its details.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// The wait cursor covers both the save and loading the follow-on animal.
				savePlusEntity();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Delete toolbar action.
	 */
	public class DeleteAction 
		extends AbstractAction
	{
		/**
		 * Constructor for the action.
		 */
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ANIMAL_TIP"));
		}

		/**
		 * Delete the animal from the data store.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Only a stored animal asks for confirmation; answer 1 cancels the delete.
				if (!m_entity.getUniqueId().equals("-1"))
				{
					if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_ANIMAL_QUESTION"), false) == 1)
						return;
				}
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// After deleting, the layout is refreshed and the main page reset, as with the
				// Ctrl+D shortcut.
				deleteEntity();
				invalidate();
				validate();
				repaint();
				m_mainPage.reset();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * New animal entry.
	 */
	public void newEntity()
	{
		// No save prompt is shown; callers wanting one must call saveOrCancel first.
		setEntity(new GoatAnimal());
		fireEditorNewEvent();
		invalidate();
		validate();
		repaint();
		m_mainPage.reset();
	}
	
	/**
	 * New animal entry.
	 * @param animal State to set the editor to after it is cleared.
	 */
	public void newEntity(GoatAnimal animal)
	{
		// The given animal becomes the editor's animal; one with id "-1" is shown as new and
		// unsaved.
		setEntity(animal);
		fireEditorNewEvent();
		invalidate();
		validate();
		repaint();
		m_mainPage.reset();
	}

	/**
	 * Tab switch listener.
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent arg0)
	{
		try
		{
			// Every tab is assumed to implement FocusResetable; a failure here is caught and shown
			// as an error dialog.
			FocusResetable tab = (FocusResetable)m_tabbedPane.getSelectedComponent();
			tab.reset();
			if (tab instanceof EditorExtension)
			{
				// Extensions get a preRender call each time their tab is selected, under a wait
				// cursor.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				((EditorExtension)tab).preRender();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Returns to the last remembered view.
	 */
	public class ReturnAction 
		extends AbstractAction
	{
		/**
		 * Constructor for editor return action.
		 */
		public ReturnAction()
		{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
			putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_GO_BACK_TIP"));
		}

		/**
		 * Goes back to the last viewed page.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Paths are popped newest first; if the user aborts the save prompt, the path is
				// pushed back so nothing is lost.
				if (m_returnPaths.size() > 0)
				{
					ViewIdentifier returnPath = (ViewIdentifier)m_returnPaths.pop();
					//do we just need to load a new entity or is the view different?
					if (returnPath.m_categoryId.equals("GoatAnimalCategory") && returnPath.m_viewId == "VIEW_GOAT_EDITOR")
					{
						GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(returnPath.m_entityId);
						if (saveOrCancel(false))
							setEntity(animal);
						else
							m_returnPaths.push(returnPath);
					}
					else
					{
						if (saveOrCancel(false))
							RanchManagerApplication.getApplicationFrame().showCategoryView(returnPath);
						else
							m_returnPaths.push(returnPath);
					}
				}
				// The action disables itself once the stack is empty.
				if (m_returnPaths.size() == 0)
					setEnabled(false);
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * New toolbar action.
	 */
	public class NewAction 
		extends AbstractAction
	{
		/**
		 * Constructor for the action.
		 */
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ANIMAL_TIP"));
		}

		/**
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// Same steps as newEntity, wrapped in a wait cursor and error handling.
				setEntity(new GoatAnimal());
				fireEditorNewEvent();
				invalidate();
				validate();
				repaint();
				m_mainPage.reset();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record the death of an animal.
	 */
	public class AnimalDeathAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public AnimalDeathAction()
		{
			super("", UIConstants.loadImage("I_DEATH_EVENT"));
			// Event actions use the label as NAME, which toString returns for the button label.
			putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is used for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the death event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The dialog receives the animal's birth date; a cancelled dialog changes nothing.
				AnimalDeathDialog dialog = new AnimalDeathDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					// The frame is repainted first so the area the dialog covered is redrawn
					// before the wait cursor appears.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					AnimalDeathEvent eventInfo = dialog.getDeathEvent();
					GoatAnimal animal = m_entity;
					Resident moveRecord = null;
					//remove the animal from its location
					moveRecord = new Resident();
					ResidentID resID = new ResidentID();
					resID.setFencedLocation("-1", "-1");
					moveRecord.setAnimal(animal.getUniqueId(), "GoatAnimalCategory");
					moveRecord.setCurrentLocation(resID);
					moveRecord.setStartDate(eventInfo.getEventDate().cloneDate());
					try
					{
						LocationEntityTypeManager entityTypeManager = 
							(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
						entityTypeManager.moveResident(moveRecord);
					}
					catch (Throwable exc)
					{
						//something is wrong so add a day and try again
						boolean error = true;
						int count = 0;
						// On failure the move date is pushed back one day at a time, at most 25
						// times; for example a death on Mar 1 is retried for Mar 2 through Mar 26,
						// and if every try fails the death event is still recorded.
						while (error && count < 25)
						{
							count++;
							error = false;
							com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
							GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
							//move up one day
							moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
							moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
							try
							{
								LocationEntityTypeManager entityTypeManager = 
									(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
								entityTypeManager.moveResident(moveRecord);
							}
							catch (Throwable exc1)
							{
								error = true;
							}
						}
					}
					// The event is cloned into the animal, and the event page is redrawn from it.
					animal.insertEvent(eventInfo.cloneAnimalEvent());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
					{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
					}
					//disable actions
					m_deathAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_buyAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_embryoAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_milkAction.setEnabled(false);
					m_milkTestAction.setEnabled(false);
					m_shearAction.setEnabled(false);
					m_weighAction.setEnabled(false);
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record the sale of an animal.
	 */
	public class SellAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public SellAnimalAction()
		{
			super("", UIConstants.loadImage("I_SELL"));
			putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the sale event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The sale dialog receives the animal's birth date; a cancelled dialog changes
				// nothing.
				SellAnimalDialog dialog = new SellAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					SellAnimalEvent saleInfo = dialog.getSaleInfo();
					GoatAnimal animal = m_entity;
					Resident moveRecord = null;
					//figure out if we need to move the location of the animal
					boolean moveAnimals = !saleInfo.getBuyer().isManaged();
					if (moveAnimals)
					{
						//remove the animal from its location
						moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("-1", "-1");
						moveRecord.setAnimal(animal.getUniqueId(), "GoatAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						try
						{
							LocationEntityTypeManager entityTypeManager = 
								(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
							entityTypeManager.moveResident(moveRecord);
						}
						catch (Throwable exc)
						{
							//something is wrong so add a day and try again
							boolean error = true;
							int count = 0;
							while (error && count < 25)
							{
								count++;
								error = false;
								com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
								GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
								//move up one day
								moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
								moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
								try
								{
									LocationEntityTypeManager entityTypeManager = 
										(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
									entityTypeManager.moveResident(moveRecord);
								}
								catch (Throwable exc1)
								{
									error = true;
								}
							}
						}
					}
					//get all field data saved
					m_eventPage.saveEntity();
					m_idTrackingPage.saveEntity();
					//get our seller
					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					saleInfo.setSeller((seller == null ? "-1" : seller.getUniqueId()));
					//handle ID tracking cascade
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					if (idRecord != null)
					{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = (saleInfo.getOwner() == null ? null : saleInfo.getOwner());
						if (owner != null)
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
					// A managed new owner means the animal can be sold again; otherwise it can
					// only be bought back.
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
					// Owner display and status icons are refreshed because the sale changes
					// ownership.
					handleYearChanged();
					if (!m_saveButton.isEnabled())
					{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
					}
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record the purchase of an animal.
	 */
	public class BuyAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public BuyAction()
		{
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the purchase event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The purchase dialog receives the animal's birth date; a cancelled dialog changes
				// nothing.
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					GoatAnimal animal = m_entity;
					// Edits are collected first, so the redraws below start from the entity with
					// those edits included.
					m_eventPage.saveEntity();
					m_idTrackingPage.saveEntity();
					//get our seller
					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					saleInfo.setSeller((seller == null ? "-1" : seller.getUniqueId()));
					// Unlike the sale, the purchase event is inserted before the ID record
					// cascade, and no location move happens.
					animal.insertEvent(saleInfo.cloneAnimalEvent());
					//handle ID tracking cascade
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					if (idRecord != null)
					{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
						// The ID record current on the purchase date ends then, and its clone
						// starting that day carries the new owner's premise ids, or owner "-1" if
						// there is none.
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						Owner owner = (saleInfo.getOwner() == null ? null : saleInfo.getOwner());
						if (owner != null)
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
					// After a purchase by a managed owner only selling is offered; otherwise only
					// buying.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Perform a treatment of an animal.
	 */
	public class TreatAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public TreatAnimalAction()
		{
			super("", UIConstants.loadImage("I_TREAT_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the treatment event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				TreatAnimalDialog dialog = new TreatAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
					GoatAnimal animal = m_entity;
					// Event page edits are copied into the animal first, so the redraw below
					// starts from the entity with those edits included.
					m_eventPage.saveEntity();
					animal.insertEvent(treatmentInfo.cloneAnimalEvent());
					m_eventPage.setEntity(m_entity);
					if (!m_saveButton.isEnabled())
					{
						m_isDirty = true;
						m_saveButton.setEnabled(true);
					}
					// Refreshes the owner display and status icons, which include a treatment icon
					// for the selected year.
					handleYearChanged();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record parasite tests of an animal.
	 */
	public class ParasiteTestsAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public ParasiteTestsAction()
		{
			super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the parasite tests event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				ParasiteTestsDialog dialog = new ParasiteTestsDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ParasiteTestsEvent treatmentInfo = dialog.getTreatmentInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment: collect event page edits, insert a clone of the
					// event, redraw, mark dirty.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Add a reminder to an animal.
	 */
	public class ReminderAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public ReminderAction()
		{
			super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
			putValue(NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the reminder event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				ReminderEventDialog dialog = new ReminderEventDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ReminderEvent eventInfo = dialog.getEventInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment, for a reminder event from the reminder dialog.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record a show of an animal.
	 */
	public class ShowAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public ShowAnimalAction()
		{
			super("", UIConstants.loadImage("I_SHOW_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the show event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				ShowAnimalDialog dialog = new ShowAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ShowAnimalEvent showInfo = dialog.getShowInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment, for a show event from the show dialog.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Perform a feed event.
	 */
	public class FeedAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for feed action.
		 */
		public FeedAnimalAction()
		{
			super("", UIConstants.loadImage("I_FEED_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Add the feed events to the animal.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Unlike the other event dialogs, the feed dialog receives no birth date, and the
				// result is a list of feed applications added to the animal in one call.
				FeedPlanDialog dialog = new FeedPlanDialog();
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					FeedApplicationEvent[] eventInfo = dialog.getFeedApplicationEvents();
					m_entity.addFeedEvents(eventInfo);
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// The feed history extension is redrawn only when one was found among the
					// extensions in the constructor.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Add a note to an animal.
	 */
	public class AddNoteAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public AddNoteAction()
		{
			super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_NOTE_SMALL"));
			putValue(NAME, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Add the note to the animal.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				AddNoteDialog dialog = new AddNoteDialog();
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					JournalEntry note = dialog.getNote();
					GoatAnimal animal = m_entity;
					// Notes page edits are copied into the animal first, so redrawing the notes
					// page does not drop them.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/** 
	 * AI event for an animal.
	 */
	public class AnimalAIAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public AnimalAIAction()
		{
			super("", UIConstants.loadImage("I_AI_EVENT"));
			putValue(NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the AI event and update the gestation record.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				AIAnimalDialog dialog = new AIAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					AIAnimalEvent eventInfo = dialog.getAIInfo();
					GoatAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());
					// The AI event updates the gestation record for its date: an existing one gets
					// the new sire and breed date, otherwise a new record with them is added; for
					// example an AI on Oct 5 with no record for that date creates one bred Oct 5.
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
						gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
						animal.insertGestationRecord(gestationRecord);
					}
					// Both the gestation panel and the event page are redrawn, since the event
					// changes both.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/** 
	 * Embryo transplant event for an animal. Note this is a variation of the 
	 * AI event. The action handler is the same with the exception of the date of
	 * implantation instead of the date of breeding.
	 */
	public class EmbryoTransplantAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public EmbryoTransplantAction()
		{
			super("", UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
			putValue(NAME, UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the transplant event and update the gestation record.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				EmbryoTransplantDialog dialog = new EmbryoTransplantDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					EmbryoTransplantEvent eventInfo = dialog.getTransplantInfo();
					GoatAnimal animal = m_entity;
					m_eventPage.saveEntity();
					animal.insertEvent(eventInfo.cloneAnimalEvent());
					// Identical to the AI handling, with the transplant date stored as the breed
					// date.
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
						gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/** 
	 * Score of an animal.
	 */
	public class ScoreAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public ScoreAction()
		{
			super("", UIConstants.loadImage("I_SCORE_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the score event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				ScoreAnimalDialog dialog = new ScoreAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ScoreAnimalEvent eventInfo = dialog.getScoreInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment, for a score event from the score dialog.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Add a custom event to an animal.
	 */
	public class AnimalEventAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public AnimalEventAction()
		{
			super("", UIConstants.loadImage("I_EVENT"));
			putValue(NAME, UIConstants.loadString("S_EVENT_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the custom event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				AnimalEventDialog dialog = new AnimalEventDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					CustomAnimalEvent eventInfo = dialog.getEventInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment, for a custom event from the event dialog.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Record a pregnancy check of an animal.
	 */
	public class PregTestAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public PregTestAction()
		{
			super("", UIConstants.loadImage("I_PRAG_CHECK"));
			putValue(NAME, UIConstants.loadString("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the pregnancy check event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				PregCheckAnimalDialog dialog = new PregCheckAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PregCheckAnimalEvent eventInfo = dialog.getPragCheckInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment, for a pregnancy check event from the check dialog.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record a shearing of an animal.
	 */
	public class ShearAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public ShearAction()
		{
			super("", UIConstants.loadImage("I_SHEAR_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_SHEAR_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the shear event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				ShearAnimalDialog dialog = new ShearAnimalDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ShearAnimalEvent eventInfo = dialog.getShowInfo();
					GoatAnimal animal = m_entity;
					// Same flow as treatment, for a shear event from the shear dialog.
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Record a weighing of an animal.
	 */
	public class WeighAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public WeighAnimalAction()
		{
			super("", UIConstants.loadImage("I_WEIGH_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Record the weigh event.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Same flow as treatment, for a weigh event from the short weigh dialog.
				WeighAnimalShortDialog dialog = new WeighAnimalShortDialog(m_entity.getBirthDate());
				if (!dialog.isCancelled())
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					WeighAnimalEvent eventInfo = dialog.getEventInfo();
					GoatAnimal animal = m_entity;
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
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Move an animal to a new location.
	 */
	public class MoveAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public MoveAnimalAction()
		{
			super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Move the animal, and optionally its offspring, to the selected location.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
				// A cancelled dialog ends the action before any data changes.
				if (dialog.isCancelled())
					return;
				
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				FencedLocationID locationID = dialog.getLocationID();
				com.renriRo.ranchManager.data.model.Date moveDate = dialog.getMoveDate();
				Resident[] moveRecords = new Resident[1];
				moveRecords[0] = new Resident();
				ResidentID resID = new ResidentID();
				resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
				moveRecords[0].setAnimal(m_entity.getUniqueId(), "GoatAnimalCategory");
				moveRecords[0].setCurrentLocation(resID);
				moveRecords[0].setStartDate(moveDate.cloneDate());
				LocationEntityTypeManager entityTypeManager = 
								(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
				// Moves are written to the location data at once; moveResidents returns failures
				// instead of throwing, and the dialog's clear-newer option is passed through.
				SortedVector errors = entityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
				//if we need to handle the babies...
				if (dialog.moveChildren())
				{
					// Offspring of the move year go along only when they were born on or before
					// the move date and are managed on it; a kid born after the move date stays
					// behind.
					Vector childRecords = new Vector(10, 5);
					// Only dams bring offspring along. For any other gender an empty list is
					// moved, and its errors are added to those of the parent move.
					if (m_entity.getGender() == 1)
					{
						//find all offspring of the dam for the year of the move
						AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
						//move each child that was born and managed on the move date
						for (int i1 = 0; i1 < currentChildren.length; i1++)
						{
							if (currentChildren[i1].getBirthDate().isOnOrBefore(moveDate)
								&& currentChildren[i1].isManagedOn(moveDate))
							{
								Resident moveRecord = new Resident();
								ResidentID recID = new ResidentID();
								recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
								moveRecord.setAnimal(currentChildren[i1].getUniqueId(), "GoatAnimalCategory");
								moveRecord.setCurrentLocation(recID);
								moveRecord.setStartDate(moveDate.cloneDate());
								childRecords.add(moveRecord);
							}
						}
					}
					Resident[] childMoveRecords = new Resident[childRecords.size()];
					childRecords.copyInto(childMoveRecords);
					entityTypeManager = 
									(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
					// Offspring errors are added to those of the parent's move so one report lists
					// both.
					errors.addAll(entityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
				}
				// fire category change event to kick everything into motion
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The move is committed before failures are shown, so failed entries do not undo
				// the successful ones.
				MoveAnimalLocationDialog.displayFailedMoves(errors);
				//detect for inbreeding
				if (locationID.getFencedLocation() != null)
				{
					// Residents of the target fenced location on the move date are checked; only
					// goats older than their days-to-adult count, for example one 120 days old
					// with a days-to-adult of 90 is checked and one 60 days old is not.
					Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
					Vector sires = new Vector(5, 3);
					Vector dams = new Vector(5, 3);
					for (int i = 0; i < residents.length; i++)
					{
						if (!residents[i].getResidentType().equals("GoatAnimalCategory"))
							continue;
						//ignore young animals
						if (RanchCalculator.getDaysBetween(residents[i].getAnimal().getBirthDate(), moveDate) > residents[i].getAnimal().getDaysToAdult())
						{
							// Gender 0 animals are checked as sires and gender 1 as dams; the
							// check needs at least one of each.
							if (residents[i].getAnimal().getGender() == 0)
								sires.add(residents[i].getAnimal());
							else if (residents[i].getAnimal().getGender() == 1)
								dams.add(residents[i].getAnimal());
						}
					}
					if (dams.size() > 0 && sires.size() > 0)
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
							// committed, which reverses the whole move, offspring included.
							if (inbreedDetectionDialog.isCancelled())
							{
								RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
								TransactionManager.undoTransaction();
								RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						}
					}
					// The location history extension is redrawn only when the target has a fenced
					// location and the extension exists.
					if (m_locationPage != null)
					{
						m_locationPage.setEntity(m_entity);
					}
				}
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Add a milk record to an animal.
	 */
	public class MilkAnimalAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public MilkAnimalAction()
		{
			super("", UIConstants.loadImage("I_MILK_ANIMAL"));
			putValue(NAME, UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Add milk records until the user stops choosing save and new.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The animal's birth date is passed to each milk dialog; after the first record,
				// the previous record is passed to the next dialog as well.
				com.renriRo.ranchManager.data.model.Date earliestDate = m_entity.getBirthDate();
				MilkAnimalDialog dialog = null;
				MilkRecord milkRecord = null;
				do
				{
					if (milkRecord == null)
						dialog = new MilkAnimalDialog(earliestDate, 1);
					else
						dialog = new MilkAnimalDialog(earliestDate, 1, milkRecord);
						
					if (!dialog.isCancelled())
					{
						RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
						RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
						milkRecord = dialog.getMilkRecord();
						// With a dairy tab, records go through the dairy page; otherwise the first
						// record goes into the animal and addDairyPage then shows the tab with it.
						if (m_hasDairyPage)
							m_dairyPage.insertMilkRecord(milkRecord);
						else
						{
							m_entity.insertMilkRecord(milkRecord);
							addDairyPage();
						}
						dialog.clear();
						if (!m_saveButton.isEnabled())
						{
							m_isDirty = true;
							m_saveButton.setEnabled(true);
						}
						RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				} while (dialog != null && dialog.isSaveAndNew());
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Milk test action for an animal.
	 */
	public class MilkTestAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public MilkTestAction()
		{
			super("", UIConstants.loadImage("I_MILK_TEST"));
			putValue(NAME, UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Add milk test records until the user stops choosing save and new.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				GoatAnimal clone = m_entity;
				// When the dairy tab is shown, the test dialog works on the dairy page's clone of
				// the animal, so earlier unsaved dairy edits are included.
				if (m_hasDairyPage)
					clone = m_dairyPage.getEntityClone();
				Vector selectedAnimals = new Vector(2, 1);
				selectedAnimals.add(clone);
				com.renriRo.ranchManager.data.model.Date earliestDate = clone.getBirthDate();
				MilkTestDialog dialog = null;
				do
				{
					// The dialog receives a list holding just this animal.
					dialog = new MilkTestDialog(earliestDate, selectedAnimals);
					if (!dialog.isCancelled())
					{
						RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
						RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
						MilkTestRecord milkRecord = dialog.getMilkTestRecord();
						// Test records follow the same rule as milk records: through the dairy
						// page when shown, otherwise into the animal before adding the tab.
						if (m_hasDairyPage)
							m_dairyPage.insertMilkTestRecord(milkRecord);
						else
						{
							m_entity.insertMilkTestRecord(milkRecord);
							addDairyPage();
						}
						dialog.clear();
						if (!m_saveButton.isEnabled())
						{
							m_isDirty = true;
							m_saveButton.setEnabled(true);
						}
						RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				} while (dialog != null && dialog.isSaveAndNew());
			}			
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Print the animal.
	 */
	public class PrintAction 
		extends AbstractAction
	{
		/**
		 * Constructor for event action.
		 */
		public PrintAction()
		{
			super("", UIConstants.loadImage("I_PRINT_DETAILS"));
			putValue(NAME, UIConstants.loadString("S_PRINT_ANIMAL"));
		}

		/**
		 * Get the name of the action, which is user for the button label.
		 * @return The name of the action.
		 */
		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Handle print action.
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Only stored animals can be printed; the dialog lists the extensions so each can
				// be chosen separately.
				if (m_entity.getUniqueId().equals("-1"))
					return;
				Vector segments = new Vector(10, 5);
				//let user select exactly what they want printed
				PrintDetailsDialog dialog = new PrintDetailsDialog(m_extensions);
				if (dialog.isCancelled())
					return;
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				// Each section is added only when chosen and, for list sections, only when the
				// animal has data for it; headers precede each section.
				if (dialog.printPrimary())
				{
					segments.add(new GoatSummaryMainSegment(m_entity));
					if (m_entity.getDescription().length() > 0)
					{
						segments.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
						segments.add(new TextSegment(m_entity.getDescription()));
					}
				}
				if (dialog.printPedigree())
				{
					segments.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
					// The pedigree is printed from a separate panel built for the current animal.
					PedigreePanel pedigreeSegment = new PedigreePanel(false);
					pedigreeSegment.setEntity(m_entity);
					segments.add(pedigreeSegment);
				}
				if (dialog.printTracking() && m_entity.getAnimalIDRecordData().length > 0)
				{
					segments.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
					IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(null, m_entity); 
					trackingModel.resort();
					TableSegment idRecordSegment = new TableSegment(null, trackingModel, new IDTrackingDataTableCellRenderer());
					segments.add(idRecordSegment);
				}
				// Gestation is printed only for gender 1 animals with gestation records.
				if (dialog.printGestation() && m_entity.getGender() == 1 && m_entity.getGestationData().length > 0)
				{
					segments.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
					GestationDataTableModel gestationModel = new GestationDataTableModel(null, m_entity.getGestationData(), m_entity);
					gestationModel.resort();
					TableSegment gestationSegment = new TableSegment(null, gestationModel, new GestationDataTableCellPrintRenderer());
					segments.add(gestationSegment);
				}
				if (dialog.printEvents() && m_entity.getAnimalEventData().length > 0)
				{
					segments.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
					AnimalEvent[] eventData = m_entity.getAnimalEventData();
					for (int i = 0; i < eventData.length; i++)
					{
						segments.add(new EventSegment(eventData[i]));
					}
				}
				if (dialog.printNotes() && m_entity.getNotes().length > 0)
				{
					segments.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));
					JournalEntry[] journalData = m_entity.getNotes();
					for (int i = 0; i < journalData.length; i++)
					{
						segments.add(new NoteSegment(journalData[i]));
					}
				}
				if (dialog.printOffsrping())
				{
					OffspringDataTableModel offspringTableModel = new OffspringDataTableModel(null, m_entity);
					// Offspring are printed when any exist and the gender is not 2; the renderer
					// is told whether the animal is gender 0.
					if (offspringTableModel.getRowCount() > 0 && m_entity.getGender() != 2)
					{
						segments.add(new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
						offspringTableModel.resort();
						TableSegment offspringSegment = 
							new TableSegment(null, offspringTableModel, new OffspringDataTableCellPrintRenderer(m_entity.getGender() == 0));
						segments.add(offspringSegment);
					}
				}
				// Purebred sections come from the breed itself and need a purebred animal with a
				// breed.
				if (dialog.printPurebred() && m_entity.isPurebred() && m_entity.getBreed() != null)
				{
					Object[] purebredSegments = m_entity.getBreed().createReportSegments(m_entity);
					for (int i = 0; i < purebredSegments.length; i++)
					{
						segments.add(purebredSegments[i]);
					}
				}
				// The dairy summary needs a gender 1 animal with lactation records.
				if (dialog.printDairyProductionSummary() && m_entity.getGender() == 1 && m_entity.getLacationRecords().size() > 0)
				{
					segments.add(new HeaderSegment(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL")));
					ProductionSummaryTableModel productionSummaryTableModel = 
						new ProductionSummaryTableModel(null, m_entity);
					productionSummaryTableModel.resort();
					TableSegment productionSummarySegment = new TableSegment(null, productionSummaryTableModel, 
						new ProductionSummaryTableCellPrintRenderer(m_entity));
					segments.add(productionSummarySegment);
				}
				// Extension choices are indexed by position in m_extensions; each chosen extension
				// is given the current animal before it supplies its segments.
				for (int i = 0; i < m_extensions.size(); i++)
				{
					if (dialog.printExtension(i))
					{
						EditorExtension extension = (EditorExtension)m_extensions.get(i);
						extension.setEntity(m_entity);
						ReportSegment[] extSegments = extension.getReportSegments();
						for (int j = 0; j < extSegments.length; j++)
						{
							segments.add(extSegments[j]);
						}
					}
				}
				// When every chosen section was empty nothing is printed.
				if (segments.size() == 0)
					return;
				Report report = new Report(segments, Report.PRINT_PORTRAIT);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private JTabbedPane m_tabbedPane = null;
	private GoatAnimalEditorMainPage m_mainPage = null;
	private GoatAnimalEditorAdditionalInfoPage m_additionalInfoPage = null;
	private GoatAnimalIDTrackingPage m_idTrackingPage = null;
	private GoatAnimalEventPage m_eventPage = null;
	private GoatAnimalNotesPage m_notesPage = null;
	/**
	 * Created once in the constructor; m_hasDairyPage tells whether it is currently a tab.
	 */
	private DairyRecordsPage m_dairyPage = null;
	/**
	 * The active purebred page; its instances come from, and are cached in, m_purebredModulePages.
	 */
	private PurebredEditorPage m_pureBreadPage = null;
	private DynamicPedigreeEditor m_pedigreePanel = null;
	private OffspringHistoryPanel m_offspringHistoryPanel = null;
	private AnimalGestationHistoryPanel m_gestationHistoryPanel = null;
	private Vector m_listeners = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_newButton = null;
	private BuyAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderAction m_reminderAction = null;
	private AddNoteAction m_noteAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private FeedAnimalAction m_feedAction = null;
	private AnimalAIAction m_aiAction = null;
	private AnimalEventAction m_eventAction = null;
	private EmbryoTransplantAction m_embryoAction = null;
	private ShowAnimalAction m_showAction = null;
	private ScoreAction m_scoreAction = null;
	private MoveAnimalAction m_moveAction = null;
	private PregTestAction m_pregCheckAction = null;
	private ShearAction m_shearAction = null;
	private WeighAnimalAction m_weighAction = null;
	private MilkAnimalAction m_milkAction = null;
	private MilkTestAction m_milkTestAction = null;
	/**
	 * Set whenever the save button is enabled and cleared with it; saveOrCancel and the Ctrl+S
	 * shortcut test it.
	 */
	private boolean m_isDirty = false;
	/**
	 * The clone being edited; every page holds a reference to this same object.
	 */
	private GoatAnimal m_entity = null;
	private boolean m_hasPurebreadPage = false;
	/**
	 * Covers the event, pedigree and offspring tabs, which are added and removed together.
	 */
	private boolean m_hasEventPage = false;
	private boolean m_keyProcessed = false;
	private boolean m_hasGestationPage = false;
	/**
	 * The inbred state when the animal was loaded, used for the status icon and to avoid repeating
	 * an inbreeding warning.
	 */
	private boolean m_wasInbred = false;
	private JPanel m_statusPanel = null;
	/**
	 * Purebred editor pages keyed by purebred manager class name.
	 */
	private Hashtable m_purebredModulePages = new Hashtable();
	/**
	 * Extensions in the order found in the constructor; that order sets their tab order and the
	 * index PrintDetailsDialog uses.
	 */
	private Vector m_extensions = new Vector(2, 2);
	private boolean m_isExtensionsAdded = false;
	private JLabel m_animalNameLabel = null;
	private boolean m_ignoreSetEntity = false;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	private EditorExtension m_feedPage = null;
	private EditorExtension m_locationPage = null;
	/**
	 * Views to return to, newest on top; ReturnAction pops them.
	 */
	private Stack m_returnPaths = new Stack();
	private ReturnAction m_returnAction = new ReturnAction();
	private boolean m_hasDairyPage = false;
	/**
	 * Set by editorChanged when the purebred page reports an edit and reset by setEntity;
	 * saveEntity then pushes a purebred data change.
	 */
	private boolean m_purebredDataChanged = false;
	private boolean m_askForAnother = false;
}
