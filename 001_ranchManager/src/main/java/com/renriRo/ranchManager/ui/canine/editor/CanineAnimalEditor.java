/*
 * Hosts the tabbed Swing editor for a single canine animal. The constructor builds the fixed
 * pages, the module supplied extension pages and the toolbar actions. setEntity loads the stored
 * copy, clones it into m_entity and hands that one clone to every page. Pages report edits through
 * editorChanged, which enables the save button; saveEntity then pulls each page's data back into
 * m_entity, resolves or creates owner and breed records, validates, adds or updates the animal and
 * commits one transaction. Most event actions only change m_entity in memory and mark the editor
 * dirty, while the death and sale actions also call the location manager, and MoveAnimalAction and
 * deleteEntity commit at once; a global key listener adds Ctrl shortcuts.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.AIAnimalEvent;
import com.renriRo.ranchManager.data.canine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.canine.GestationData;
import com.renriRo.ranchManager.data.canine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.canine.ReminderEvent;
import com.renriRo.ranchManager.data.canine.SellAnimalEvent;
import com.renriRo.ranchManager.data.canine.ShowAnimalEvent;
import com.renriRo.ranchManager.data.canine.TrainAnimalEvent;
import com.renriRo.ranchManager.data.canine.TreatAnimalEvent;
import com.renriRo.ranchManager.data.canine.WeighAnimalEvent;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.canineBreed.Breed;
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
import com.renriRo.ranchManager.ui.canine.AIAnimalDialog;
import com.renriRo.ranchManager.ui.canine.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.canine.AnimalEventDialog;
import com.renriRo.ranchManager.ui.canine.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.canine.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.canine.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.canine.MeasureAnimalDialog;
import com.renriRo.ranchManager.ui.canine.ReminderEventDialog;
import com.renriRo.ranchManager.ui.canine.SellAnimalDialog;
import com.renriRo.ranchManager.ui.canine.ShowAnimalDialog;
import com.renriRo.ranchManager.ui.canine.TrainAnimalDialog;
import com.renriRo.ranchManager.ui.canine.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.event.PurebredEvent;
import com.renriRo.ranchManager.ui.canine.event.PurebredListener;
import com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.canine.reports.CanineSummaryMainSegment;
import com.renriRo.ranchManager.ui.canine.reports.EventSegment;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.locationHistory.LocationHistoryPage;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own pages (EditorChangeListener, PurebredListener), the tab pane
 * (ChangeListener), the data model (CategoryChangeListener, EntitySelectionListener), the
 * application frame's year selection and every AWT key event. The constructor makes these
 * registrations, and cleanUI undoes them on the frame, tab pane, built-in pages, toolkit and data
 * model.
 */
public class CanineAnimalEditor extends JPanel  implements PurebredListener, EditorChangeListener, AWTEventListener, ChangeListener, CategoryChangeListener, EntitySelectionListener, ToolBarExtension, YearSelectionListener
{   
	   
      /**
       * Main, ID tracking and notes are tabs from construction on; the purebred, event, pedigree,
       * offspring, gestation and extension tabs are inserted and removed at run time, so tab
       * indexes shift and the m_has flags below must stay in step with what the pane really holds.
       */
      private JTabbedPane m_tabbedPane=null;
      private CanineAnimalEditorMainPage m_mainPage=null;
      private CanineAnimalIDTrackingPage m_idTrackingPage=null;
      private CanineAnimalEventPage m_eventPage=null;
      private CanineAnimalNotesPage m_notesPage=null;
      /**
       * Purebred page currently in use. purebredModuleChanged swaps it for the page cached for the
       * animal's breed, and the editor change listener registration moves with it, so only the
       * page in this field reports edits.
       */
      private PurebredEditorPage m_pureBreadPage=null;
      private DynamicPedigreeEditor m_pedigreePanel=null;
      private OffspringHistoryPanel m_offspringHistoryPanel=null;
      private AnimalGestationHistoryPanel m_gestationHistoryPanel=null;
      
      /**
       * EditorPersistanceListener objects notified by the fire methods. The vector is created late
       * in the constructor, just before the first setEntity call; a listener added twice is
       * notified twice.
       */
      private Vector m_listeners=null;
      private RolloverToolBarButton m_deleteButton=null;
      private RolloverToolBarButton m_saveButton=null;
      private RolloverToolBarButton m_newButton=null;
      
      private BuyAction m_buyAction=null;
      private SellAnimalAction m_sellAction=null;
      private TreatAnimalAction m_treatAction=null;
      private ReminderAction m_reminderAction=null;
      private ShowAnimalAction m_showAction=null;
      private AddNoteAction m_noteAction=null;
      private AnimalMeasureAction m_measureAction=null;
      private AnimalDeathAction m_deathAction=null;
      private AnimalEventAction m_eventAction=null;
      private AnimalAIAction m_aiAction=null;    
      private EmbryoTransplantAction m_transplantAction=null;
      private MoveAnimalAction m_moveAction=null;
      private TrainAnimalAction m_trainAction=null;
      private WeighAnimalAction m_weighAction=null; 
      private FeedAnimalAction m_feedAction=null; 
      private PrintAction m_printAction=null; 
      
      /**
       * Set together with enabling the save button when a page or action changes the animal, and
       * cleared by setEntity and by a successful save. saveOrCancel asks the user only while it is
       * true, and Ctrl+S saves only while it is true.
       */
      private boolean m_isDirty=false;
      /**
       * The editor's working clone of the shown animal; every page and action edits this same
       * object and saveEntity writes it back. A unique ID of "-1" marks an animal that has not
       * been stored yet, and much of the code branches on that test.
       */
      private CanineAnimal m_entity=null;
      /**
       * True while m_pureBreadPage is a tab in the pane; pureBreadPercentageChanged forwards the
       * percentage only then, and saveEntity saves the purebred page only then.
       */
      private boolean m_hasPurebreadPage=false;
      /**
       * True while the event, pedigree and offspring tabs are in the pane; the three are added
       * together for stored animals and removed together for new ones.
       */
      private boolean m_hasEventPage=false;
      /**
       * Set once a Ctrl shortcut has been handled, so the further key events of the same press do
       * not trigger it again. It is cleared by a Control key event, by key events without exactly
       * the Ctrl modifier and by Ctrl keys that no shortcut handles.
       */
      private boolean m_keyProcessed=false;
      /**
       * True while the gestation history tab is present; the tab is only added for animals whose
       * gender value is 1.
       */
      private boolean m_hasGestationPage=false;
      /**
       * Inbreeding state captured by setEntity from the loaded data. It drives the inbred status
       * icon and lets saveEntity skip the inbreeding warning for a stored animal that was already
       * inbred when loaded.
       */
      private boolean m_wasInbred=false;
      /**
       * Receives the year dependent status icons that updateStatusPanel rebuilds. It is given the
       * toolbar's preferred size in the constructor.
       */
      private JPanel m_statusPanel=null;
      
      /**
       * Cache of purebred editor pages keyed by purebred manager class name, so switching back to
       * a breed reuses its page instead of building a new one; cleanUI cleans every cached page.
       */
      private Hashtable m_purebredModulePages=new Hashtable();
      /**
       * Module supplied pages for the canine category, collected once in the constructor. Their
       * order also gives the indexes that PrintDetailsDialog.printExtension is asked about when
       * printing.
       */
      private Vector m_extensions=new Vector(2,2);
      /**
       * True while the extension pages are tabs; they are appended for the first stored animal
       * shown and removed again when a new animal is shown.
       */
      private boolean m_isExtensionsAdded=false;

      /**
       * Shows the stored animal's display name, or the new animal text for an unsaved one, in the
       * middle of the south bar.
       */
      private JLabel m_animalNameLabel=null;
      /**
       * When true, setEntity and reloadEntity return at once, so a caller can keep the editor's
       * current state while other code would otherwise reload or reset it.
       */
      private boolean m_ignoreSetEntity=false;
      /**
       * Menu actions handed out by getActions, in the order the constructor adds them; the print
       * action lives separately in m_printActions.
       */
      private Vector m_actions=new Vector(10,3);
      private Vector m_printActions=new Vector(3,2);
      /**
       * Feed history and location history extensions, set only if a module supplies them; kept so
       * FeedAnimalAction and MoveAnimalAction can refresh just that page after changing its data.
       */
      private EditorExtension m_feedPage=null;
      private EditorExtension m_locationPage=null;
      
      /**
       * 
       * animal view identifier stack
       */
      private Stack m_returnPaths=new Stack();
      
      /**
       * return action class
       */
      private ReturnAction m_returnAction=new ReturnAction();   
     
      /**
       * Set when the purebred page reports a change; saveEntity then calls pushPurebredDataChange,
       * and setEntity clears it for each newly shown animal.
       */
      private boolean m_purebredDataChanged=false;
      private boolean m_askForAnother=false;
    /**
	 * Create the editor pages and the toolbar.
	 */
	public CanineAnimalEditor()
	{
		super();
		
		setBorder(new ToolBorder());
		// Loading progress goes to the application's shared progress bar: 10 at the start, 50
		// after the first pages, 75 after all pages and 100 after the actions, then 0 once the
		// editor is ready.
		JProgressBar      progressModel=RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_CANINE_EDITOR"));
		progressModel.setValue(10);
		progressModel.setMinimum(0);
		progressModel.setMaximum(100);
		setLayout(new BorderLayout());
		
		m_tabbedPane=new JTabbedPane();
		// The editor listens to tab changes so stateChanged can reset the newly shown page and let
		// extensions prepare their display.
		m_tabbedPane.addChangeListener(this);
		
        // Main, ID tracking and event pages receive this editor as argument; each page's edits
        // reach editorChanged through the listener registered right after it is built.
        m_mainPage=new CanineAnimalEditorMainPage(this);   
        m_idTrackingPage=new CanineAnimalIDTrackingPage(this);
        m_eventPage=new CanineAnimalEventPage(this);
        progressModel.setValue(50);
        m_mainPage.addEditorChangeListener(this);
        m_idTrackingPage.addEditorChangeListener(this);
        m_eventPage.addEditorChangeListener(this);
        m_notesPage=new CanineAnimalNotesPage();
        m_notesPage.addEditorChangeListener(this);
        m_pureBreadPage=new DefaultPurebredEditorPage();
        // The default purebred page is cached under DefaultPurebredManager's class name, so
        // getPurebredPage returns this same instance for any breed that uses that manager.
        m_purebredModulePages.put(DefaultPurebredManager.class.getName(), m_pureBreadPage);
        m_pureBreadPage.addEditorChangeListener(this);
        m_gestationHistoryPanel=new AnimalGestationHistoryPanel(this);
        m_gestationHistoryPanel.addEditorChangeListener(this);
        m_pedigreePanel=new DynamicPedigreeEditor(this);
        m_offspringHistoryPanel=new OffspringHistoryPanel(this);
        progressModel.setValue(75);
		
		// Only main, ID tracking and notes are tabs at first; index 0 is the main page that
		// resetEditor returns to.
		m_tabbedPane.add(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"),m_mainPage);
		m_tabbedPane.add(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"),m_idTrackingPage);
		m_tabbedPane.add(UIConstants.loadString("S_NOTES_TITLE"), m_notesPage);

		add(m_tabbedPane,BorderLayout.CENTER);
		
		// Gathers editor extensions for the canine category from every data category's entity type
		// manager. Extensions are kept here but only become tabs when setEntity shows a stored
		// animal.
		Enumeration en=RanchManagerDataModel.getInstance().retrieveDataCategories();
		while(en.hasMoreElements())
		{
		    DataCategory category=(DataCategory)en.nextElement();
		    EditorExtension[] exts=category.getEntityTypeManager().getEditorExtensions("CanineAnimalCategory");
		    for(int i=0;i<exts.length;i++)
		    {
		        m_extensions.add(exts[i]);
		        // The feed and location history pages are also remembered in their own fields so
		        // the feed and move actions can refresh them directly.
		        if(exts[i] instanceof FeedHistoryPage)
		            m_feedPage=exts[i];
		        else if(exts[i] instanceof LocationHistoryPage)
		            m_locationPage=exts[i];
				// Edits on extension pages mark the editor dirty through editorChanged, like the
				// built-in pages.
				exts[i].addEditorChangeListener(this);
		    }
		}

		
		// Purebred select, unselect and percentage events from the main page arrive in the
		// pureBread methods of this class.
		m_mainPage.addPurebredListener(this);
		    
		m_saveButton=new RolloverToolBarButton(new SaveAction());    
		// Save starts disabled; its enabled state doubles as the dirty marker that setDirty,
		// editorChanged and the actions test before setting m_isDirty.
		m_saveButton.setEnabled(false);
	    // Return stays disabled until pushReturnPath stores a view to go back to.
	    m_returnAction.setEnabled(false);
	    
		m_deleteButton=new RolloverToolBarButton(new DeleteAction());
		m_newButton=new RolloverToolBarButton(new NewAction());
		
		
		m_buyAction=new BuyAction();   
		// Every animal action starts disabled; setEntity enables them according to whether the
		// animal is stored, alive, owned by a managed owner in the selected year and of gender
		// value 1.
		m_buyAction.setEnabled(false);
		m_sellAction=new SellAnimalAction();
		m_sellAction.setEnabled(false);
		m_treatAction=new TreatAnimalAction();
		m_treatAction.setEnabled(false);
		m_reminderAction=new ReminderAction();
		m_reminderAction.setEnabled(false);
		m_showAction=new ShowAnimalAction();
		m_showAction.setEnabled(false);
		m_noteAction=new AddNoteAction();
		m_noteAction.setEnabled(false);
		m_aiAction=new AnimalAIAction();    
		m_aiAction.setEnabled(false);
		m_transplantAction=new EmbryoTransplantAction();
		m_transplantAction.setEnabled(false);
		m_moveAction=new MoveAnimalAction();
		m_moveAction.setEnabled(false);
		m_trainAction=new TrainAnimalAction();
		m_trainAction.setEnabled(false);
		m_weighAction=new WeighAnimalAction();
		m_weighAction.setEnabled(false);
		m_measureAction=new AnimalMeasureAction();
		m_measureAction.setEnabled(false);
		m_deathAction=new AnimalDeathAction();
		m_deathAction.setEnabled(false);
		m_eventAction=new AnimalEventAction();
		m_eventAction.setEnabled(false);
		m_feedAction=new FeedAnimalAction();
		m_feedAction.setEnabled(false);
		m_printAction=new PrintAction();
		m_printAction.setEnabled(false);
		
		// The animal actions are exposed through getActions and the print action through
		// getPrintActions; both return the Vector fields themselves.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_showAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_transplantAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_trainAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_deathAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_feedAction);
		m_printActions.add(m_printAction);
		// The non floating toolbar holds return, new, delete, save plus and save, and sits at the
		// east side of the south panel.
		JToolBar  rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
        progressModel.setValue(100);
		rightToolBar.setFloatable(false);
		rightToolBar.add(m_returnAction);
		rightToolBar.addSeparator();
		rightToolBar.add(m_newButton);
		rightToolBar.add(m_deleteButton);
	    // Save plus has no field and stays enabled; savePlusEntity saves first and builds the
	    // follow-up animal only if that worked.
	    RolloverToolBarButton savePlusButton=new RolloverToolBarButton(new SavePlusAction());
	    rightToolBar.add(savePlusButton);
		rightToolBar.add(m_saveButton);
		
		m_statusPanel=new JPanel();
		FlowLayout layout=new FlowLayout();
		layout.setHgap(0);
		layout.setVgap(0);
		layout.setAlignment(FlowLayout.LEFT);
		m_statusPanel.setLayout(layout); 
		// The status panel takes the toolbar's preferred size, measured after the toolbar's
		// buttons were added.
		m_statusPanel.setPreferredSize(rightToolBar.getPreferredSize());
		m_animalNameLabel=new JLabel(UIConstants.loadString("S_NEW_ANIMAL_NAME"),JLabel.CENTER);
		m_animalNameLabel.setForeground(Color.blue);

		// South bar layout: status icons west, animal name center, toolbar east.
		JPanel southPanel=new JPanel(new BorderLayout());
		southPanel.add(rightToolBar,BorderLayout.EAST);
		southPanel.add(m_statusPanel,BorderLayout.WEST);
		southPanel.add(m_animalNameLabel,BorderLayout.CENTER);
		add(southPanel,BorderLayout.SOUTH);
		
		m_listeners= new Vector(5,3);
		
		// Shows an empty new animal so every page starts initialized. setEntity uses the name
		// label, status panel, save button and actions, so this call has to come after they are
		// built.
		setEntity(new CanineAnimal());	
		
		// Registers for all key events in the application, not only this panel's; eventDispatched
		// decides which ones apply to this editor.
		Toolkit.getDefaultToolkit().addAWTEventListener(this,AWTEvent.KEY_EVENT_MASK);
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");	
		// A change anywhere in the canine category resets the editor to a new animal through
		// categoryChanged.
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
		// Help key and context help IDs for the editor, its buttons and the pedigree panel.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "canine.editor.main", null);
		CSH.setHelpIDString(this, "canine.editor.main");
		CSH.setHelpIDString(m_deleteButton, "canine.editor.csh.button.deleteAnimal");
		CSH.setHelpIDString(m_newButton, "canine.editor.csh.button.newAnimal");
		CSH.setHelpIDString(m_saveButton, "canine.editor.csh.button.updateAnimal");
		CSH.setHelpIDString(m_pedigreePanel, "canine.editor.csh.panel.pedigree");	
	}
	/**
	 * 
	 * remove all listeners of this object
	 */
	public void cleanUI()
	{
        // Unregisters this editor from the frame, tab pane, built-in pages, extensions, toolkit
        // and data model first, then lets each page clean itself, and finally removes all child
        // components.
        RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		m_tabbedPane.removeChangeListener(this);
		m_mainPage.removeEditorChangeListener(this);
		m_idTrackingPage.removeEditorChangeListener(this);
		m_eventPage.removeEditorChangeListener(this);
		m_notesPage.removeEditorChangeListener(this);
		m_pureBreadPage.removeEditorChangeListener(this);
		m_gestationHistoryPanel.removeEditorChangeListener(this);
		for(int i=0;i<m_extensions.size();i++)
		{
		    ((EditorExtension)m_extensions.get(i)).cleanUI();
		}
		m_mainPage.removePurebredListener(this);
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
	    
		m_eventPage.cleanUI();
	    m_gestationHistoryPanel.cleanUI();
	    m_idTrackingPage.cleanUI();
	    m_mainPage.cleanUI();
	    m_notesPage.cleanUI();
	    m_offspringHistoryPanel.cleanUI();
	    m_pedigreePanel.cleanUI();
        // Every cached purebred page is cleaned, including ones that are not a tab at the moment.
        for(Enumeration e=m_purebredModulePages.elements();e.hasMoreElements();)
        {
            ((PurebredEditorPage)e.nextElement()).cleanUI();
        }
        
        removeAll();
	}
	/**
	 * switch back to main editor page
	 */
	public void resetEditor()
	{
	    // If another tab was selected, changing to index 0 also fires stateChanged for the main
	    // page.
	    m_tabbedPane.setSelectedIndex(0);
	    m_mainPage.reset();
	}
	/**
	 * Remember a view to return to and enable the return action.
	 * @param path com.renriRo.ranchManager.ui.main.ViewIdentifier
	 */
	public void pushReturnPath(ViewIdentifier path) 
	{
		// Paths pile up in a stack, so ReturnAction goes back through them in reverse order of
		// pushing.
		m_returnPaths.push(path);
		m_returnAction.setEnabled(true);
	}
	/**
	 * Return the canine animal managed by this editor.
	 */
	public CanineAnimal getEntity()
	{
	    return m_entity;
	}
    /**
     * called if category changes. reset editor
     */
	public void categoryChanged(CategoryChangeEvent event) 
	{
        try
        {
            // Shows a new animal; setEntity clears the dirty flag, so pending edits are dropped
            // without a prompt.
            setEntity(new CanineAnimal());
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}
    /**
     * Called if the selected year changes. Update models and reset editor.
     */
	public void yearSelectionChanged(YearSelectionEvent event) 
    {
        try
        {
            // Refreshes the main page's combo box models before resetting the editor to a new
            // animal.
            updateAnimalModels();
            setEntity(new CanineAnimal());
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
	/**
	 * Called if the purebreed is selected in the main page. Select
	 * the corresponding purebreed page.
	 * 
	 * @param event com.renriRo.ranchManager.ui.canine.event.PurebredEvent
	 */
	public void pureBreadSelected(PurebredEvent event) 
	{
		// Swaps in the breed's purebred page as a tab with its listener, and marks it present;
		// m_entity must have a breed here.
		purebredModuleChanged();
		// The percentage from the event is set after setEntity, so the event's value is what the
		// page ends up showing.
		m_pureBreadPage.setEntity(m_entity);
		m_pureBreadPage.setPercentageValue(event.getPercentage());
		    
	}
	/**
	 * Called if the percentage value is changed.
	 * Update percentage.
	 * @param event com.renriRo.ranchManager.ui.canine.event.PurebredEvent
	 */
	public void pureBreadPercentageChanged(PurebredEvent event) 
	{
		if(m_hasPurebreadPage==true)
		    m_pureBreadPage.setPercentageValue(event.getPercentage());
		
	}
	/**
	 * Called if purebreed option is unselected. 
	 * Delete purebreed page.
	 * @param event com.renriRo.ranchManager.ui.canine.event.PurebredEvent
	 */
	public void pureBreadUnselected(PurebredEvent event) 
	{
	    // The purebred page is saved before its tab is removed, so the values entered on it are
	    // kept in the animal.
	    m_pureBreadPage.saveEntity();
		m_tabbedPane.remove(m_pureBreadPage);
		m_hasPurebreadPage=false;

	}
	/**
	 * Ask the user to save pending changes, or save them directly if forced.
	 * @return false if the user cancelled or saving failed
	 */
	public boolean saveOrCancel(boolean bForce) 
	{
		// A clean editor needs no prompt and reports success to the caller.
		if(m_isDirty==false)
		    return true;
		if(bForce==false)
		{
			// Yes saves and reports whether saving worked; No fires editorCancelled, clears the
			// dirty state and shows a new animal; Cancel returns false so the caller keeps the
			// current animal. Any other answer falls through to the final true.
			switch(RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_CANINE_ANIMAL")))
			{
			    case JOptionPane.YES_OPTION:
			        return saveEntity();
			    case JOptionPane.NO_OPTION:
					fireEditorCancelledEvent();
					m_isDirty=false;
					m_saveButton.setEnabled(false);
					setEntity(new CanineAnimal());
				    return true;
			    case JOptionPane.CANCEL_OPTION:
			        return false;
					
			}
		}
		else
		    return saveEntity();

		return true;
	}
	/**
	 * Handle year changed.
	 */
	public void handleYearChanged()
	{
		// The owner depends on the selected year, so it is refreshed only for a stored animal; the
		// status icons are rebuilt in both cases.
		if(m_entity.getUniqueId().equals("-1")==false)
		    m_mainPage.updateOwner(); 
		updateStatusPanel(); 
	}

	/**
	 * Update upper identification section.
	 * @param entity The cascaded id tracking entity.
	 */
	public void updateIDTrackingPage(CanineAnimal entity)
	{
	    // Lets other code push an updated entity to the ID tracking page without going through
	    // setEntity.
	    m_idTrackingPage.setEntity(entity);
	}
	/**
	 * Update lower gestation record section.
	 * @param entity The cascaded gestation entity.
	 */
	public void updateGestationPage(CanineAnimal entity)
	{
	    m_gestationHistoryPanel.setEntity(entity);
	}
	/**
	 * update main page, if prenat has changed.
	 * @param child The changed animal.
	 */
	public void updatePedigree(CanineAnimal child)
	{
	    try
	    {
			// When the changed animal is the one being edited, only its sire, dam and surrogate
			// dam IDs are copied into m_entity, with "-1" for a missing parent, and storing waits
			// for saveEntity. Any other animal is written to the data model at once.
			if(child.getUniqueId().equals(m_entity.getUniqueId()))
			{
				m_mainPage.updatePedigree(child);
				m_entity.setSire(child.getSire()==null ? "-1" : child.getSire().getUniqueId());
				m_entity.setDam(child.getDam()==null ? "-1" : child.getDam().getUniqueId());
				m_entity.setSurrogateDam(child.getSurrogateDam()==null ? "-1" : child.getSurrogateDam().getUniqueId());
			}
			else
			    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntity(child);
			// The pedigree is redrawn from m_entity, and editorChanged(null) marks the editor
			// dirty; the null source leaves m_purebredDataChanged untouched.
			m_pedigreePanel.setEntity(m_entity);
			editorChanged(null);
	    }
	    catch(Throwable exc)
	    {
	        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }
	}
	/**
	 * do not reset editor, if set to true
	 * @param value
	 */
	public void setIgnoreSetEntity(boolean value)
	{
	    m_ignoreSetEntity=value;
	}
	/**
	 * Update the editor pages with the new entity.
	 * 
	 * @param newEntity Animal to display in the editor
	 */
	public void setEntity(CanineAnimal newEntity)
	{
	    // With the ignore flag set nothing is reset, not even the dirty state or the action
	    // states.
	    if(m_ignoreSetEntity==true)
	        return;
		    m_askForAnother=false;
			CanineAnimal entity=newEntity;
			if(entity.getUniqueId().equals("-1"))
			    m_askForAnother=true;
			m_purebredDataChanged=false;
			boolean newBreedPageRequired=false;
			// For a stored animal the data model's version is loaded by ID, so the passed object
			// only supplies the ID; a new animal with ID "-1" is used as passed.
			if(entity.getUniqueId().equals("-1")==false)
			{
			    entity=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(entity.getUniqueId());
				m_animalNameLabel.setText(entity.getDisplayName());
			}
			else
			    m_animalNameLabel.setText(UIConstants.loadString("S_NEW_ANIMAL_NAME"));
			// decide whether the purebred page must be exchanged
			if(entity.getBreed()!=null)
			{
				// m_entity here is still the previously shown animal. The page must change when
				// that animal had a breed and willPurebredDataChange reports a change for the new
				// breed ID, or when the new animal's purebred data is not DefaultPurebredData.
				if(m_entity.getBreed()!=null && m_entity.willPurebredDataChange(entity.getBreed().getUniqueId())==true)
				    newBreedPageRequired=true;
				else if(entity.getPurebredData() instanceof DefaultPurebredData==false)
				    newBreedPageRequired=true;
			}
			// The pages edit this clone rather than the loaded object, and all of them share this
			// one clone.
			m_entity=(CanineAnimal)entity.cloneEntity();		    
			m_mainPage.setEntity(m_entity);
			m_idTrackingPage.setEntity(m_entity);
			m_eventPage.setEntity(m_entity);
			m_gestationHistoryPanel.setEntity(m_entity);
			m_notesPage.setEntity(m_entity);
			m_offspringHistoryPanel.setEntity(m_entity);
			m_pedigreePanel.setEntity(m_entity);
			// purebredModuleChanged picks the page from m_entity's breed and inserts it as the
			// third tab.
			if(m_entity.getBreed()!=null && newBreedPageRequired==true)
			     purebredModuleChanged();

			// don't show purebreed page if animal is not purebreed.
			if(m_entity.isPurebred())
			    m_pureBreadPage.setEntity(m_entity);
			else
			{
				// A non purebred animal loses the purebred tab even if it had one for the previous
				// animal.
				m_tabbedPane.remove(m_pureBreadPage);
				m_hasPurebreadPage=false;
			}
			m_isDirty=false;
			m_saveButton.setEnabled(false);
			// Only stored animals can be printed.
			if(m_entity.getUniqueId().equals("-1"))
			    m_printAction.setEnabled(false);
			else
			    m_printAction.setEnabled(true);
			if(m_entity.getUniqueId().equals("-1")==false)
			{
			    // Event, pedigree and offspring tabs appear the first time a stored animal is
			    // shown, and the previously selected tab is reselected so the insert does not move
			    // the user. Example: with main, ID tracking, purebred and notes present, index 3
			    // puts events before notes; without the purebred tab it goes after notes.
			    if(m_hasEventPage==false)
				{
				    Component selectedComponent=m_tabbedPane.getSelectedComponent();
					int insertPos=3;
					m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"),null,m_eventPage,null,insertPos);	    
					m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"),m_pedigreePanel);
					m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"),m_offspringHistoryPanel);
					m_hasEventPage=true;
					m_tabbedPane.setSelectedComponent(selectedComponent);
				}
			    // The gestation tab follows the gender value: it is added when the value is 1 and
			    // removed when a later animal has any other value.
			    if(!m_hasGestationPage)
				{
	                if(m_entity.getGender()==1)
					{
	                    m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"),m_gestationHistoryPanel);
						m_hasGestationPage=true;
					}
				}
			    else
				{
	                if(m_entity.getGender()!=1)
					{				
						m_tabbedPane.remove(m_gestationHistoryPanel);
						m_hasGestationPage=false;
					}
				}
			    // The action states below depend on the year selected in the frame; death stays
			    // available only until a death event is recorded.
			    int currentYear=RanchManagerApplication.getApplicationFrame().getCurrentYear();
				m_deathAction.setEnabled(m_entity.getDeathEvent()==null);
	            // isAlive is asked about the year after the selected one; the animal actions are
	            // enabled only when it reports alive, and all fourteen besides death are disabled
	            // otherwise.
	            if(m_entity.isAlive(currentYear+1)==true)
				{
		            // Buy and sell exclude each other: a managed owner in the selected year
		            // enables sell, an unmanaged one enables buy, and no owner disables both.
		            if(m_entity.getOwnerForYear(currentYear)!=null)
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
					m_showAction.setEnabled(true);
					m_noteAction.setEnabled(true);
	                // AI and embryo transplant need gender value 1.
	                if(m_entity.getGender()==1)
					{
						m_aiAction.setEnabled(true);
						m_transplantAction.setEnabled(true);
					}
					else
					{
						m_aiAction.setEnabled(false);
						m_transplantAction.setEnabled(false);
					}
	                // This branch only runs for stored animals, so the move action is enabled.
					m_moveAction.setEnabled(true);
					m_trainAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_measureAction.setEnabled(true);
				}
		        else
				{
			        m_buyAction.setEnabled(false);
			         m_sellAction.setEnabled(false);
					 m_treatAction.setEnabled(false);
					 m_reminderAction.setEnabled(false);
					 m_showAction.setEnabled(false);
					 m_noteAction.setEnabled(false);
					 m_aiAction.setEnabled(false);
					 m_transplantAction.setEnabled(false);
					 m_moveAction.setEnabled(false);
					 m_trainAction.setEnabled(false);
					 m_weighAction.setEnabled(false);
					 m_eventAction.setEnabled(false);
					 m_feedAction.setEnabled(false);
					 m_measureAction.setEnabled(false);
				}
	            // Extension tabs are appended once; afterwards only their entity is refreshed for
	            // each shown animal.
	            if(m_isExtensionsAdded==false)
	            {
	                for(int i=0;i<m_extensions.size();i++)
	                {
	                    EditorExtension extension=(EditorExtension)m_extensions.get(i);
	                    m_tabbedPane.add(extension.getTitle(),extension);
	                }
	                m_isExtensionsAdded=true;
	            }
                for(int i=0;i<m_extensions.size();i++)
                {
                    ((EditorExtension)m_extensions.get(i)).setEntity(m_entity);
                }
			}
            else
			{
				// A new animal gets no history tabs: event, pedigree, offspring and gestation tabs
				// are removed and all fifteen animal actions are disabled.
				if(m_hasEventPage)
				{
					m_tabbedPane.remove(m_eventPage);
					m_tabbedPane.remove(m_pedigreePanel);
					m_tabbedPane.remove(m_offspringHistoryPanel);
					m_hasEventPage=false;
				}
				if(m_hasGestationPage)
				{
					m_tabbedPane.remove(m_gestationHistoryPanel);
					m_hasGestationPage=false;
				}	  
		        m_buyAction.setEnabled(false);
		        m_sellAction.setEnabled(false);
			    m_deathAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_trainAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_feedAction.setEnabled(false);	
				m_measureAction.setEnabled(false);
                // Extension tabs are removed too, so the add loop above appends them again for the
                // next stored animal.
                if(m_isExtensionsAdded==true)
                {
                   for(int i=0;i<m_extensions.size();i++)
                    {
                      m_tabbedPane.remove((EditorExtension)m_extensions.get(i));
                    }
                    m_isExtensionsAdded=false;
                }
			}						
			// Inbreeding is recorded from the loaded data before any edit, for the status icon and
			// for saveEntity's warning check.
			m_wasInbred=m_entity.isInbred();
			updateStatusPanel();
			// The dirty state is cleared a second time after all pages and extensions got the
			// entity, so the editor ends clean whatever they reported while loading.
			m_isDirty=false;
			m_saveButton.setEnabled(false);

	}

    /**
     * Update the status panel depending on the selected animal
     * and selected year.
     */
    public void updateStatusPanel()
    {
        try
        {
            // Icons are rebuilt from scratch on every call; for a new animal the panel is left
            // empty.
            m_statusPanel.removeAll();
            if(m_entity.getUniqueId().equals("-1"))
                return;
            int currentYear=RanchManagerApplication.getApplicationFrame().getCurrentYear();
            CanineAnimal animal=m_entity;
            // The death icon shows when isAlive is false for the year after the selected one, the
            // same test that disables the actions in setEntity.
            if(!animal.isAlive(currentYear+1))
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
                icon.setToolTipText(UIConstants.loadString("S_DEATH_DESCRIPTION"));
                m_statusPanel.add(icon);
            }
            if(m_wasInbred)
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_INBRED"));
                icon.setToolTipText(UIConstants.loadString("S_INBRED_DESCRIPTION"));
                m_statusPanel.add(icon);
            }
            // The birth, treatment, AI, purchase and sale icons each check only the selected year;
            // the mark icon depends on the animal's mark flag alone.
            if(animal.hasBirthedInYear(currentYear))
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_CALVE"));
                icon.setToolTipText(UIConstants.loadString("S_CALVE_DESCRIPTION"));
                m_statusPanel.add(icon);            
            }
            if(animal.wasTreatedInYear(currentYear))
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
                icon.setToolTipText(UIConstants.loadString("S_TREAT_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(icon); 
            }
            if(animal.wasAIedInYear(currentYear))
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_AI_EVENT"));
                icon.setToolTipText(UIConstants.loadString("S_AI_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(icon); 
            }
            if(animal.isPurchasedInYear(currentYear))
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
                icon.setToolTipText(UIConstants.loadString("S_BUY_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(icon); 
            }
            if(animal.isSoldInYear(currentYear))
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
                icon.setToolTipText(UIConstants.loadString("S_SELL_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(icon); 
            }
            if(animal.getMarkAnimal()==true)
            {
                JLabel icon=new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
                icon.setToolTipText(UIConstants.loadString("S_ANIMAL_MARKED_DESCRIPTION"));
                m_statusPanel.add(icon); 
            }
            // The layout is redone because icons were added to a panel that was already laid out.
            invalidate();
            validate();
            repaint();
        }
        catch(Throwable exc)
        {
	        // Errors here are only logged, without a dialog.
	        LogService.error(this, exc, exc.getMessage());
        }
    }
	
	/**
	 * Marks pending changes; the save button state acts as the guard, so once the editor is dirty
	 * repeated calls do nothing.
	 */
	public void setDirty()
	{
	    if(m_saveButton.isEnabled()==false)
	    {
		    m_isDirty=true;
		    m_saveButton.setEnabled(true);
	    }
	}
	/**
	 * Reload the data from the data repository.
	 */
	public void reloadEntity()
	{
	    // The ignore flag blocks reloads as well as setEntity.
	    if(m_ignoreSetEntity==true)
	        return;
		if(m_entity.getUniqueId().equals("-1")==false)
		{
		    try
		    {
		        // The entity is reread from the data model; if that fails the editor falls back to
		        // a new animal. setEntity then loads a stored animal again by ID and clones the
		        // result for the pages.
		        m_entity=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(m_entity.getUniqueId());
		    }
            catch (Throwable e)
            {
				m_entity=new CanineAnimal();
            }
			setEntity(m_entity);
		}
	}
	/**
	 * Save the data in the data model.
	 */
	public boolean saveEntity()
	{
		// newOwner and newBreed hold records that still have to be added; they stay null when an
		// existing record was matched by name.
		Owner newOwner=null;
		Breed newBreed=null;
		
		boolean animalIDChange=false;
		// Tracking info from the main page is cascaded only when the animal has no ID record yet.
		AnimalIDRecord idRecord=m_entity.getLatestAnimalIDRecord();
		if(idRecord==null)
		    animalIDChange=true;
		// Notes are saved into the animal before the main page; a false from the main page aborts
		// the save before anything reaches the data model.
		m_notesPage.saveEntity();
			if(m_mainPage.saveEntity()==false)
				return false;
		
		// The purebred page is saved only while it is a tab, and pushPurebredDataChange(false)
		// runs only if that page reported an edit since the animal was loaded.
		if(m_hasPurebreadPage==true)
		{
			m_pureBreadPage.saveEntity(); 
			if(m_purebredDataChanged==true)
			    m_entity.pushPurebredDataChange(false);
		}
		m_idTrackingPage.saveEntity();
        
        // An extension whose saveEntity returns false stops the save here; commitEntity is called
        // on the extensions later, and only when an existing animal is updated.
        if(m_isExtensionsAdded==true)
        {
            for(int i=0;i<m_extensions.size();i++)
            {
                if(((EditorExtension)m_extensions.get(i)).saveEntity()==false)
                    return false;
            }
        }
		
		// check whether new owner must be added
		try
		{
			// An unset owner is matched by name through lookupIDByEntity; a result of "-1" means
			// no owner of that name exists.
			if(m_entity.isOwnerSet()==false)
			{
				// check if owner name is already in list
				String newOwnerName=m_mainPage.getOwnerName();
				Owner searchOwner=new Owner();
				searchOwner.setName(newOwnerName);
		        searchOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(searchOwner));
				if(searchOwner.getUniqueId().equals("-1")==false)
				{
	                newOwner=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(searchOwner.getUniqueId());
					m_entity.setOwner(newOwner.getUniqueId());
					newOwner=null;
				}
				else 
				{
					// an owner is required
                    if(newOwnerName==null || newOwnerName.trim().equals("") || newOwnerName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
                        return false;
                    }
                    
					// Adding the unknown owner must be confirmed; refusing aborts the save. The
					// new owner gets the next sequence number but is only added to the category
					// further down.
					if(RanchManagerQuickAddDialog.displayMessage(newOwnerName, UIConstants.loadString("S_OWNER_CATEGORY"))!=JOptionPane.YES_OPTION)
						return false;
	                newOwner=new Owner();
					newOwner.setName(newOwnerName);
					String uniqueID=RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					newOwner.setUniqueId(uniqueID);
				}
			}
			// The breed is matched the same way, but an empty or unknown breed name is allowed and
			// simply leaves the breed unset.
			if(m_entity.getBreed()==null)
			{
				// check if breed name is already in list
				String newBreedName=m_mainPage.getBreedName();
				Breed searchBreed=new Breed();
				searchBreed.setName(newBreedName);
		        searchBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").lookupIDByEntity(searchBreed));
			    if(searchBreed.getUniqueId().equals("-1")==false)
		        {
					newBreed=(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(searchBreed.getUniqueId());		
					m_entity.setBreed(newBreed.getUniqueId());
					newBreed=null;
		        }
			    else if(newBreedName==null || newBreedName.trim().equals("")==true || newBreedName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
			    {
					// breed field empty; keep it empty
			    }
				else	
				{
					if(RanchManagerQuickAddDialog.displayMessage(newBreedName,UIConstants.loadString("S_CANINE_BREED_CATEGORY"))!=JOptionPane.YES_OPTION)
						return false;
		            newBreed=new Breed();
					newBreed.setName(newBreedName);
					String uniqueID=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").getNextSequenceNumber(); 
					newBreed.setUniqueId(uniqueID);
				}
			}
			// Owner and breed records are added only after both checks passed, so an abort in the
			// breed check adds nothing; the combo box models learn the new names at the same time.
			if(newOwner!=null)
			{
		        RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
		        updateOwnerModel(newOwner.getDisplayName());
				m_entity.setOwner(newOwner.getUniqueId());

			}
			if(newBreed!=null)
			{
		        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").addEntity(newBreed);
		        updateBreedModel(newBreed.getDisplayName());
				m_entity.setBreed(newBreed.getUniqueId());
			}

			// Example: a new animal with a tracking ID but no country stops here with a message;
			// with both filled in, cascadeTrackingInfo applies them and the ID tracking page is
			// refreshed.
			if(animalIDChange==true)
		    {
			     String trackingID=m_mainPage.getIdentificationPanel().getTrackingID();
			    String trackingCountry=m_mainPage.getIdentificationPanel().getTrackingCountry();
			    if(trackingID!=null && trackingID.trim().equals("")==false)
			    {
				    if(trackingCountry==null || trackingCountry.trim().equals(""))
				    {
				        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
				        return false;
				    }

			        m_entity.cascadeTrackingInfo(trackingID,trackingCountry);
				    m_idTrackingPage.setEntity(m_entity);
			    }
		    }
			// validateEntity throws EntityValidationException for invalid data; the catch at the
			// end turns its reason code into a message and the save returns false.
			RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager().validateEntity(m_entity);
			// A "-1" ID means a new animal: it receives the next sequence number and is added to
			// the category.
			if(m_entity.getUniqueId().equals("-1"))
			{
			    String uniqueId=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getNextSequenceNumber();
				m_entity.setUniqueId(uniqueId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addEntity(m_entity);
				// - if dam set
				//		- if dam was at resident at birthday of animal, then insert animal there
		        CanineAnimal mother=m_entity.getSurrogateDam();
			    // The birth location comes from the surrogate dam if there is one, else from the
			    // dam; a birth date with year 0 skips this step.
			    if(mother==null)
			        mother=m_entity.getDam();
			    if(mother!=null && m_entity.getBirthDate().getYear()!=0)
				{
			        Resident[] residents=LocationEntityTypeManager.getResidentHistoryForAnimal(mother.getUniqueId(),"CanineAnimalCategory");
					for(int i=0;i<residents.length;i++)
					{
				        // A residence matches when the birth date lies on or after its start and
				        // before its end, or when its end date has year 0. Example: dam resident
				        // from day 10 to day 50, birth on day 20, so the new animal is placed in
				        // that fenced location from day 20.
				        if(m_entity.getBirthDate().isOnOrAfter(residents[i].getStartDate()) &&
						   (residents[i].getEndDate().isAfter(m_entity.getBirthDate()) || residents[i].getEndDate().getYear()==0))
						{
						    // animal was born here
							Resident newRecord=new Resident();
							ResidentID residentID=new ResidentID();
			                residentID.setFencedLocation(residents[i].getCurrentLocation().getLocationID(),residents[i].getCurrentLocation().getFencedLocationID());
			                newRecord.setAnimal(m_entity.getUniqueId(), "CanineAnimalCategory");
						    newRecord.setCurrentLocation(residentID);
						    newRecord.setStartDate(m_entity.getBirthDate().cloneDate());
							try
							{		   
								LocationEntityTypeManager mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
								// The first successful move ends the search; a validation failure
								// shows its message and the next residence is tried.
								mgr.moveResident(newRecord);
								break;
							}
							catch(EntityValidationException exc)
							{
								RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.location.UIConstants.loadErrorString(exc.getReasonCode()));					
							}
						}
					}
				}

				// The new animal is now stored: clear the dirty state, allow printing and tell
				// listeners with newRecord true.
				m_isDirty=false;
				m_saveButton.setEnabled(false);
				m_printAction.setEnabled(true);
				fireEditorSaveEvent(true);
                // The history tabs now exist for the first time for this animal. The event tab
                // goes to index 4 with the purebred tab and 3 without it, so it lands right after
                // notes either way, and the three pages receive the stored entity.
                if(!m_hasEventPage)
				{
					Component selectedComponent=m_tabbedPane.getSelectedComponent();
					int insertPos=m_hasPurebreadPage==true ? 4:3;
					m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"),null,m_eventPage,null,insertPos);	    
					m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"),m_pedigreePanel);
					m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"),m_offspringHistoryPanel);
					m_eventPage.setEntity(m_entity);
					m_pedigreePanel.setEntity(m_entity);
					m_offspringHistoryPanel.setEntity(m_entity);
					m_hasEventPage=true;
					m_tabbedPane.setSelectedComponent(selectedComponent);
				}
				// The gestation page gets the entity even for other gender values, while its tab
				// is only shown for gender value 1.
				if(!m_hasGestationPage)
				{
					if(m_entity.getGender()==1)
					{
						m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"),m_gestationHistoryPanel);
						m_hasGestationPage=true;
					}
					m_gestationHistoryPanel.setEntity(m_entity);
				}
				// checkForInbreeding returns null when nothing is found; otherwise its level and
				// source animal fill the warning text.
				if(m_entity.getSire()!=null && m_entity.getDam()!=null)
				{
					// check for inbreedings
				    InbreedDetails details=RanchCalculator.checkForInbreeding(m_entity.getDam(),m_entity.getSire());
					if(details!=null)
					{
					    String[] strings={""+details.level, details.sourceAnimal.getDisplayName()};
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING",strings));
					}
				}
			}
			else
			{
				// For an existing animal the event page is saved here, and the previously stored
				// version is loaded to compare breeds.
				m_eventPage.saveEntity();
		        CanineAnimal oldAnimal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(m_entity.getUniqueId());
				// The warning is skipped when the animal was already inbred when loaded, so it is
				// shown only for animals not already marked inbred.
				if(m_entity.getSire()!=null && m_entity.getDam()!=null && m_wasInbred==false)
				{
					// check for inbreedings
				    InbreedDetails details=RanchCalculator.checkForInbreeding(m_entity.getDam(),m_entity.getSire());
					if(details!=null)
					{
					    String[] strings={""+details.level, details.sourceAnimal.getDisplayName()};
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING",strings));
					}
				}
		        Breed oldBreed=oldAnimal.getBreed();
		        Breed entityBreed=m_entity.getBreed();
		        // When the new breed uses another purebred manager class, a purebred animal needs
		        // confirmation and any answer but Yes restores the old breed. Otherwise, and
		        // always for non purebred animals, the data is converted through the default form
		        // into the new manager's type and the purebred tab is exchanged.
		        if(oldBreed!=null && entityBreed!=null && oldBreed.getPurebredManagerClassName().equals(entityBreed.getPurebredManagerClassName())==false)
		        {
		            boolean purebred=false;
		            if(m_entity.isPurebred())
		                purebred=true;
		            if(purebred==true && RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_BREED_QUESTION"),false)!=JOptionPane.YES_OPTION)
		                m_entity.setBreed(oldBreed.getUniqueId());
		            else
		            {
			            PurebredData oldData=m_entity.getPurebredData();
			            PurebredData newData=entityBreed.getPurebredManager().createPurebredData();
			            newData.convertFromDefault(oldData.convertToDefault());
			            m_entity.setPurebredData(newData);
			            purebredModuleChanged();
		            }
		        }
		        // updateEntity writes m_entity to the category; the extensions commit their own
		        // data only after that.
		        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntity(m_entity);
                if(m_isExtensionsAdded==true)
                {
                    for(int i=0;i<m_extensions.size();i++)
                    {
                       ((EditorExtension)m_extensions.get(i)).commitEntity();
                    }
                }
				m_isDirty=false;
				m_saveButton.setEnabled(false);
				m_printAction.setEnabled(true);
				fireEditorSaveEvent(false);
			}
			// Reload so the editor holds the stored state, including any changes made by the data
			// model, and commit all changes of this save as one transaction. The commit makes
			// CanineAnimalPanel call reloadEntity, which gives the editor and all its pages a clone.
			m_entity=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(m_entity.getUniqueId());
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_ANIMAL_SHORT_TIP"));
		}	
		catch( EntityValidationException exc )
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));					
			return false;
		}
		return true;
	}

    /**
     * Save animal data. Update editor and add new calve.
     */
	public void savePlusEntity()
	{
		// Only a successful save prepares the follow-up animal.
		if(saveEntity()==true)
		{
		    // The new animal copies the litter wide fields of the saved one: parents, birth date,
		    // raised flag, breed, litter size, color, breeder, purebred flag, mark and a clone of
		    // the purebred data. The owner goes in through setTempOwner, and a missing owner,
		    // breed or breeder becomes "-1".
		    CanineAnimal newAnimal=new CanineAnimal();
		    
		    String ownerId=m_entity.getOwner()==null ? "-1" : m_entity.getOwner().getUniqueId();
		    String breedId=m_entity.getBreed()==null ? "-1" : m_entity.getBreed().getUniqueId();
		    String breederId=m_entity.getBreeder()==null ? "-1" : m_entity.getBreeder().getUniqueId();
		    
			newAnimal.setTempOwner(ownerId);
			newAnimal.setDam(m_entity.getDamId());
			newAnimal.setSire(m_entity.getSireId());
			newAnimal.setSurrogateDam(m_entity.getSurrogateDamId());
			newAnimal.setBirthDate(m_entity.getBirthDate());
			newAnimal.setRaised(m_entity.isRaised());
			newAnimal.setBreed(breedId);
			newAnimal.setLitterSize(m_entity.getLitterSize());
			newAnimal.setColor(m_entity.getColor());
			newAnimal.setBreeder(breederId);
            newAnimal.setPurebredData(m_entity.getPurebredData().clonePurebredData());
            // The registration number is reset to empty so the cloned purebred data does not carry
            // it over.
            newAnimal.getPurebredData().setRegistrationNumber("");
            newAnimal.setPurebred(m_entity.isPurebred());
            newAnimal.setMarkAnimal(m_entity.getMarkAnimal());
            // Every category's entity type manager gets entityPreCreated with the animal before it
            // is shown, so modules can prefill it.
            Enumeration categories=RanchManagerDataModel.getInstance().retrieveDataCategories();
            while(categories.hasMoreElements())
            {
                DataCategory cat=(DataCategory)categories.nextElement();
                cat.getEntityTypeManager().entityPreCreated(newAnimal);
            }
			// The ID stays "-1", so setEntity shows it as an unsaved animal without history tabs.
			setEntity(newAnimal);
		}
	}
	/**
	 * Create a new purebreed page, if no purebred page for
	 * breed exists.
	 * 
	 * @param breed Breed object associated with purebred data.
	 * @return the purebred editor page for the breed
	 */
	public PurebredEditorPage getPurebredPage(Breed breed)
	{
		try
		{
			// Pages are looked up by the breed's purebred manager class name and created by the
			// breed on first use.
			PurebredEditorPage page=(PurebredEditorPage)m_purebredModulePages.get(breed.getPurebredManagerClassName());
			if(page==null)
			{
				page=breed.createEditorPage();
				m_purebredModulePages.put(breed.getPurebredManagerClassName(),page);
			}
			return page;
		}
		catch(Throwable exc)
		{
		    // A null breed makes the lookup above throw; that case returns a
		    // DefaultPurebredEditorPage that is not put in the cache. With a non-null breed a page
		    // is created and cached again.
		    PurebredEditorPage panel=null;
			if(breed!=null)
			{
			    panel=breed.createEditorPage();
				m_purebredModulePages.put(breed.getPurebredManagerClassName(),panel);
			}
			else
			    panel=new DefaultPurebredEditorPage();
			return panel;
		}
	}
	/**
	 * Show new purebreed page, if breed changed.
	 */
	public void purebredModuleChanged()
	{
		// The selected index is remembered because removing and inserting a tab can change which
		// tab is selected.
		int selPageTab=m_tabbedPane.getSelectedIndex();
		m_tabbedPane.remove(m_pureBreadPage);
		m_pureBreadPage.removeEditorChangeListener(this);
		// Listener registration moves with the page, so only the shown purebred page reports
		// edits.
		m_pureBreadPage=getPurebredPage(m_entity.getBreed());
		m_pureBreadPage.addEditorChangeListener(this);
		// Index 2 places the purebred tab right after main and ID tracking.
		m_tabbedPane.insertTab(UIConstants.loadString("S_PURE_BREAD_EDITOR_PAGE_TITLE"),null,m_pureBreadPage,null,2);
		m_hasPurebreadPage=true;
		m_tabbedPane.setSelectedIndex(selPageTab);
	}
			
	/**
	 * Update all choices in all comboboxes.
	 */
    public void updateAnimalModels()
    {
        // Delegates to the main page, which owns the combo boxes.
        m_mainPage.updateAnimalModels();
    }
    
    /**
     * Update all owner comboboxes. Add a new owner to the combobox.
     * 
     * @param ownerName Name of new owner
     */
    public void updateOwnerModel(String ownerName)
    {        
        m_mainPage.updateOwnerModel(ownerName);
    }
	
    /**
     * Update all breed comboboxes. Add a new breed to the combobox.
     * 
     * @param breedName Name of new breed
     */
	public void updateBreedModel(String breedName)
	{
	    m_mainPage.updateBreedModel(breedName);
	}
    /**
     * Methods implements the EntitySelectionListener interface.
     * If an entity is selected in the list page, then display this
     * animal (if it is a CanineAnimal).
     * Events sent by this view itself are ignored.
     */
	public void entitySelected(EntitySelectionEvent event) 
	{
        try
        {
            // Selections fired by this editor itself, non canine entities and the animal already
            // shown are ignored; a different animal replaces the current one through setEntity
            // without a save prompt.
            if(event.getSource() == CanineAnimalEditor.this)
                return; 
            if(event.getEntity() instanceof CanineAnimal == false)
                return;
            CanineAnimal selectedAnimal=(CanineAnimal) event.getEntity();
            if(m_entity==null)
                return;
            if(!selectedAnimal.getUniqueId().equals(m_entity.getUniqueId()))
            {
                setEntity(selectedAnimal);
            }
        }
        catch(Throwable exc) 
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}

	/**
	 * Mark the editor dirty if one of its pages changed.
	 * @param event
	 */
	public void editorChanged(EditorChangeEvent event) 
	{
        try
        {
            // Edits on the purebred page also set m_purebredDataChanged; updatePedigree calls this
            // method with a null event.
            if (event != null && event.getSource() == m_pureBreadPage)
            {
                m_purebredDataChanged = true;
            }
            if (m_saveButton.isEnabled() == false)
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
	 * Registers a listener for save, cancel, delete and new events; Vector allows the same
	 * listener to be added more than once.
	 */
	public void addEditorPersistanceListener(EditorPersistanceListener listener)
	{
	    m_listeners.add(listener);
	}
	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
	{
	    m_listeners.remove(listener);
	}
	protected void fireEditorSaveEvent(boolean newRecord)
	{
	    // Each fire method sends a clone from cloneEntity, so listeners do not get the editor's
	    // working object.
	    Entity cloneEntity=m_entity.cloneEntity();
	    // newRecord is true after a first save and false after an update.
	    EditorPersistanceEvent event=new EditorPersistanceEvent(this,cloneEntity,newRecord);
	    for(int i=0;i<m_listeners.size();i++)
	        ((EditorPersistanceListener)m_listeners.elementAt(i)).editorSaved(event);
	}
	protected void fireEditorCancelledEvent()
	{
	    Entity cloneEntity=m_entity.cloneEntity();
	    EditorPersistanceEvent event=new EditorPersistanceEvent(this,cloneEntity);
	    for(int i=0;i<m_listeners.size();i++)
	        ((EditorPersistanceListener)m_listeners.elementAt(i)).editorCancelled(event);
	}
	protected void fireEditorDeleteEvent()
	{
	    Entity cloneEntity=m_entity.cloneEntity();
	    EditorPersistanceEvent event=new EditorPersistanceEvent(this,cloneEntity);
	    for(int i=0;i<m_listeners.size();i++)
	        ((EditorPersistanceListener)m_listeners.elementAt(i)).editorDeleted(event);
	}
	protected void fireEditorNewEvent()
	{
	    Entity cloneEntity=m_entity.cloneEntity();
	    EditorPersistanceEvent event=new EditorPersistanceEvent(this,cloneEntity);
	    for(int i=0;i<m_listeners.size();i++)
	        ((EditorPersistanceListener)m_listeners.elementAt(i)).editorNew(event);
	}


    /**
     * Time of the last tab switch by Ctrl+Left or Ctrl+Right; key events within 100 ms of it are
     * dropped. It is static, so all editor instances share it.
     */
    static long m_lastTimestamp=0;
    /* (non-Java-doc)
     * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
     */
	public void eventDispatched(AWTEvent awtEvent) 
	{
        try
        {
            if(awtEvent instanceof KeyEvent)
            {
                // Example: after a tab switch at 1000 ms every key event is ignored until 1100 ms.
                long timeStamp=(new Date()).getTime();
                if(timeStamp-m_lastTimestamp<100)
                    return;				
                KeyEvent event=(KeyEvent)awtEvent;
                // A Control key event clears the handled flag, so the next combination can fire.
                if(event.getKeyCode()==KeyEvent.VK_CONTROL)
                {
                    m_keyProcessed=false;
                    return;
                }
                // ctrl shortcuts: left/right switch tabs, S saves, D deletes, N creates a new animal
                if(event.getModifiers()==KeyEvent.CTRL_MASK)
                {
                    // Modifiers must equal the Ctrl mask exactly, so Ctrl+Shift combinations pass
                    // through; the handled flag stops one press from acting twice.
                    if(m_keyProcessed==true)
                        return;
                    Component comp=event.getComponent();
                    // Tab switching works whenever the editor is showing, wherever the focus is,
                    // and the event is consumed even on the first or last tab.
                    if(isShowing())
                    {
                        switch(event.getKeyCode())
                        {
                            case KeyEvent.VK_LEFT:
                            {
                                int idx=m_tabbedPane.getSelectedIndex();
                                if(idx>0)
                                {
                                    idx--;
                                    m_tabbedPane.setSelectedIndex(idx);
                                }
                                event.consume();
                                m_keyProcessed=true;
                                m_lastTimestamp=timeStamp;
                                return;
                            }
                            case KeyEvent.VK_RIGHT:
                            {
                                int idx=m_tabbedPane.getSelectedIndex();
                                if(idx<m_tabbedPane.getTabCount()-1)
                                {
                                    idx++;
                                    m_tabbedPane.setSelectedIndex(idx);
                                }
                                event.consume();
                                m_keyProcessed=true;
                                m_lastTimestamp=timeStamp;
                                return;
                            }
                        }
                    }		
                    // Save, delete and new only apply when the key event's component is this
                    // editor or lies inside it.
                    while(comp!=null)
                    {
                        if(comp==this)
                            break;
                        comp=comp.getParent();
                    }
                    if(comp==null)
                    {
                        m_keyProcessed=false;
                        return;
                    }

                    switch(event.getKeyCode())
                    {
                        // Ctrl+S saves only pending edits, and its result is not checked.
                        case KeyEvent.VK_S:
                        {
                            m_keyProcessed=true; 
                            if(m_isDirty==false)
                                return;
                            saveEntity(); 
                            return;
                        }
                        // Ctrl+D deletes without the confirmation that DeleteAction asks for.
                        case KeyEvent.VK_D:
                        {
                            m_keyProcessed=true;
                            deleteEntity();
                            invalidate();
                            validate();
                            repaint();
                            m_mainPage.reset();
                            return;
                        }
                        // Ctrl+N shows a new animal without asking about pending edits, because
                        // setEntity clears the dirty state.
                        case KeyEvent.VK_N:
                        {
                            m_keyProcessed=true;
                            CanineAnimal newEntity=new CanineAnimal();
                            setEntity(newEntity);
                            fireEditorNewEvent();
                            invalidate();
                            validate();
                            repaint();
                            m_mainPage.reset();
                            return;
                        }
                    }
                }
            }
            // Any other key event clears the handled flag.
            m_keyProcessed=false;	    
        }
       catch(Throwable exc)
       {
           RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
       }
	}

	protected void deleteEntity()
	{
		try
		{
		    // A stored animal is checked for removal, deleted and committed as one transaction; a
		    // new animal is only reset. A validation failure shows a message and leaves the animal
		    // in the editor without firing the delete event.
		    if(m_entity.getUniqueId().equals("-1")==false)
		    {
		        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
			    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").deleteEntity(m_entity);
				TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_ANIMAL_SHORT_TIP"));
		    }
			CanineAnimal newEntity=new CanineAnimal();
            setEntity(newEntity);
            fireEditorDeleteEvent();
		}
		catch(EntityValidationException exc)
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));					
		}
	}
    /**
     * implements ToolBarExtension.getActions method. Return all menu actions for this
     * view. 
     * 
     * @return Vector of menu actions
     */
    public Vector getActions()
    {
        // Returns the field itself, so callers see the same Vector the editor holds.
        return m_actions;
    }
    /**
     * implements ToolBarExtension.getPrintActions method. Return all menu actions for printing this
     * view. 
     * 
     * @return Vector of menu actions
     */
    public Vector getPrintActions()
    {
        return m_printActions;
    }

   
	/**
	 * SaveAction class
	 */
	public class SaveAction extends AbstractAction
	{
	    public SaveAction()
		{
			super("",UIMainConstants.loadImage("I_SAVE"));
			putValue(AbstractAction.SHORT_DESCRIPTION,UIConstants.loadString("S_SAVE_ANIMAL_TIP"));
	    }

	    /**
	     * The wait cursor is reset on both normal exit and exceptions; saveEntity shows its own
	     * messages for validation failures.
	     */
	    public void actionPerformed(ActionEvent e)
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
	 * SavePlusAction class. After saving animal
	 * update editor and let the user make all changes to add
	 * a new animal.
	 */
	public class SavePlusAction extends AbstractAction
	{
	    public SavePlusAction()
		{
			super("",UIMainConstants.loadImage("I_SAVE_PLUS"));
			putValue(AbstractAction.SHORT_DESCRIPTION,UIConstants.loadString("S_SAVE_PLUS_ANIMAL_TIP"));
	    }

	    public void actionPerformed(ActionEvent e)
	    {
            try
            {
	            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// savePlusEntity shows the follow-up animal only if the save succeeded.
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
	/**
	 * DeleteAction class
	 */
	public class DeleteAction extends AbstractAction
	{
	    public DeleteAction()
		{
			super("",UIMainConstants.loadImage("I_DELETE"));
			putValue(AbstractAction.SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_ANIMAL_TIP"));
	    }

	    public void actionPerformed(ActionEvent e)
	    {
            try
            {
				// Only stored animals need confirmation; for a new animal deleting just resets the
				// form. Any answer except No goes ahead.
				if(m_entity.getUniqueId().equals("-1")==false)
				{
	                if(RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_ANIMAL_QUESTION"),false)==JOptionPane.NO_OPTION)
		                    return;
				}
        	    RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				deleteEntity();
				invalidate();
				validate();
				repaint();
				// The main page is reset after the new empty animal is shown.
				m_mainPage.reset();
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
	 * Initialize editor with a new animal.
	 */
	public void newEntity()
	{
			// Does not ask about pending edits; listeners get editorNew with a clone of the new
			// animal.
			CanineAnimal newEntity=new CanineAnimal();
            setEntity(newEntity);
            fireEditorNewEvent();
            invalidate();
            validate();
            repaint();
            m_mainPage.reset();
            
		}
	/**
	 * Initialize editor with a new animal.
	 * 
	 * @param newAnimal Animal to display in the editor
	 */
	public void newEntity(CanineAnimal newAnimal)
	{
			// A stored animal passed here is reloaded by setEntity from the data model; one with
			// ID "-1" is shown as passed.
			CanineAnimal newEntity=newAnimal;
            setEntity(newEntity);
            fireEditorNewEvent();
            invalidate();
            validate();
            repaint();
            m_mainPage.reset();
            
		}
    /**
     * Catch state changed event. Used to clear focus selection
     * of all disabled editors if the page change.
     */
	public void stateChanged(ChangeEvent event) 
	{
	    
	    try
	    {
			// Every tab component must implement FocusResetable, since the selected one is cast to
			// it; extension pages also get preRender under a wait cursor each time they are
			// selected.
			FocusResetable page=(FocusResetable)m_tabbedPane.getSelectedComponent();
			page.reset();
	        if(page instanceof EditorExtension)
	        {
	            RanchManagerApplication.getApplicationFrame().enableWaitCursor();	                
	            ((EditorExtension)page).preRender();    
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
     * return to the previous entity.
     */
	public class ReturnAction extends AbstractAction
	{
	    public ReturnAction()
		{
			super("",UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
			putValue(AbstractAction.SHORT_DESCRIPTION,UIMainConstants.loadString("S_GO_BACK_TIP"));
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
		        // Pops the newest path. For this editor's own view the animal is loaded and shown
		        // once saveOrCancel agrees; other views open through showCategoryView. When the
		        // user cancels, the path is pushed back so the return can be tried again.
		        if(m_returnPaths.size()>0)
				{
					ViewIdentifier id=(ViewIdentifier)m_returnPaths.pop();
					if(id.m_categoryId.equals("CanineAnimalCategory") && id.m_viewId=="VIEW_CANINE_EDITOR")
					{
	        			CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(id.m_entityId);
					    if(saveOrCancel(false)==true)
					        setEntity(animal);
					    else
					        m_returnPaths.push(id);    
					}
					else
					{
						if(saveOrCancel(false)==true)
						    RanchManagerApplication.getApplicationFrame().showCategoryView(id);
						else
						    m_returnPaths.push(id);
				    }
				}
		        // The action disables itself once the stack is empty.
		        if(m_returnPaths.size()==0)
					setEnabled(false);
	        }
	        catch(Throwable exc)
	    	{
	            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
		}
	}
	/**
	 * NewAction class
	 */
	public class NewAction extends AbstractAction
	{
	    public NewAction()
		{
			super("",UIMainConstants.loadImage("I_NEW"));
			putValue(AbstractAction.SHORT_DESCRIPTION,UIConstants.loadString("S_NEW_ANIMAL_TIP"));
	    }

	    public void actionPerformed(ActionEvent e)
	    {
            try
            {
	            // Same steps as newEntity(), wrapped in a wait cursor.
	            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				CanineAnimal newEntity=new CanineAnimal();
	            setEntity(newEntity);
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
		}
	}
	
	/**
	 * AnimalDeathAction class. Move animal in unknown location and update actions and state panel.
	 */
	public class AnimalDeathAction extends AbstractAction
	{
	    public AnimalDeathAction()
	    {
	        super("",UIConstants.loadImage("I_DEATH_EVENT"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
	    }
	    /**
	     * toString returns the action's NAME, so the action prints as its label wherever it is
	     * turned into a string.
	     */
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            // The dialog receives the birth date; cancelling it changes nothing.
	            AnimalDeathDialog dialog=new AnimalDeathDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                AnimalDeathEvent info=dialog.getDeathEvent();
	                // The death event is inserted into m_entity in memory, while the location move
	                // below goes straight to the location manager.
	                CanineAnimal animal=m_entity;
	                // insert death info
	                animal.insertEvent(info.cloneAnimalEvent());
	                
	                // move in unknown location
	                Resident newRecord=null;
		            newRecord=new Resident();
		            ResidentID tempLocationID=new ResidentID();
       	            // The ID pair "-1", "-1" is the same target that SellAnimalAction uses for a
       	            // buyer outside the managed ranch.
       	            tempLocationID.setFencedLocation("-1","-1");
		            newRecord.setAnimal(animal.getUniqueId(), "CanineAnimalCategory");
     	            newRecord.setCurrentLocation(tempLocationID);
     	            newRecord.setStartDate(info.getEventDate().cloneDate());
		            try
		            {		   
		                LocationEntityTypeManager mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
		                mgr.moveResident(newRecord); 
		            }
		            catch(Throwable exc)
		            {
		                // retry on the following days
		                boolean fitRecord=true;
		                int counter=0;
		                // If the move on the event date fails, the start date moves forward one
		                // day at a time, up to 25 tries. Example: failures on the death date and
		                // the next two days, success on the third day after it, so counter ends at
		                // 3; after 25 failures the loop ends with no move and no message.
		                while(fitRecord==true && counter<25)
		                {		                    
				            counter++;
			                fitRecord=false;
				            com.renriRo.ranchManager.data.model.Date newDate=newRecord.getStartDate();
				            GregorianCalendar calendar=RanchCalculator.dateToCalendar(newDate);
				            calendar.add(GregorianCalendar.DAY_OF_YEAR,1);
				            newDate=RanchCalculator.calendarToDate(calendar);
				            newRecord.setStartDate(newDate);
				            try
				            {		   
				                LocationEntityTypeManager mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
				                mgr.moveResident(newRecord); 
				            }
				            catch(Throwable exc2)
				            {
				                fitRecord=true;
				            }
		                }
		            } 
	                        
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		            // update info
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
		                m_saveButton.setEnabled(true);
		            }
	                // All fifteen animal actions are disabled after recording the death.
	                m_deathAction.setEnabled(false);
		            m_treatAction.setEnabled(false);
		            m_reminderAction.setEnabled(false);
		            m_showAction.setEnabled(false);
		            m_noteAction.setEnabled(false);
		            m_aiAction.setEnabled(false);
		            m_transplantAction.setEnabled(false);
		            m_moveAction.setEnabled(false);
		            m_trainAction.setEnabled(false);
		            m_weighAction.setEnabled(false);
		            m_eventAction.setEnabled(false);
		            m_feedAction.setEnabled(false);
		            m_sellAction.setEnabled(false);
		            m_buyAction.setEnabled(false);
		            m_measureAction.setEnabled(false);
	            }
			}
	        catch(Throwable exc)
	        {
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
	    }
	}
	/**
	 * AnimalMeasureAction class. Display measure animal dialog and save event.
	 */
	public class AnimalMeasureAction extends AbstractAction
	{
	    public AnimalMeasureAction()
	    {
	        super("",UIConstants.loadImage("I_MEASURE"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            // The defaults carry the animal ID into the dialog.
	            MeasureAnimalEvent defaults=new MeasureAnimalEvent();
	            defaults.setAnimal(m_entity.getUniqueId());
	            MeasureAnimalDialog dialog=new MeasureAnimalDialog(m_entity.getBirthDate(),defaults);
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                MeasureAnimalEvent info=dialog.getMeasureInfo();
	                CanineAnimal animal=m_entity;
	                // The measurement is inserted as a clone of the dialog's event, then the event
	                // page is refreshed and the editor marked dirty; storing waits for saveEntity.
	                animal.insertEvent(info.cloneAnimalEvent());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
		                m_saveButton.setEnabled(true);
		            }
	            }
	        }
		    catch(Throwable exc)
		    {
			    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    }
	    }
	}
	/**
	 * FeedAnimalAction class.Display feed plan dialog and store feed data.
	 */
	public class FeedAnimalAction extends AbstractAction
	{
	    public FeedAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_FEED_ANIMAL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_FEED_ANIMAL"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            FeedPlanDialog dialog=new FeedPlanDialog();
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                FeedApplicationEvent[] info=dialog.getFeedApplicationEvents();
	                // The feed events go into m_entity and the editor is marked dirty.
	                m_entity.addFeedEvents(info);
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	                // m_feedPage is only set when a feed history extension is installed.
	                if(m_feedPage!=null)
	                    m_feedPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
		                m_saveButton.setEnabled(true);
		            }
	            }
	        }
		    catch(Throwable exc)
		    {
			    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    }
	    }
	}
	/**
	 * SellAnimalAction class. Sell animal outside ranch and move it in unknown location. If sold in the managed
	 * ranch, then next owner is selected.
	 */
	public class SellAnimalAction extends AbstractAction
	{
	    public SellAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_SELL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            // The dialog receives the birth date; cancelling it changes nothing.
	            SellAnimalDialog dialog=new SellAnimalDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                SellAnimalEvent info=dialog.getSaleInfo();
	                CanineAnimal animal=m_entity;
	                Resident newRecord=null;
	                // A buyer outside the managed ranch means the animal leaves: it is moved to
	                // location "-1", "-1" from the sale date, with the same retry of up to 25
	                // following days as the death action. A sale to a managed owner keeps the
	                // animal's location.
	                boolean moveAnimal=info.getBuyer().isManaged()?false:true;
	                if(moveAnimal==true)
	                {
		                newRecord=new Resident();
		                ResidentID tempLocationID=new ResidentID();
       		            tempLocationID.setFencedLocation("-1","-1");
		                newRecord.setAnimal(animal.getUniqueId(), "CanineAnimalCategory");
     		            newRecord.setCurrentLocation(tempLocationID);
     		            newRecord.setStartDate(info.getEventDate().cloneDate());
		                try
		                {		   
		                    LocationEntityTypeManager mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
		                    mgr.moveResident(newRecord); 
		                }
		                catch(Throwable exc)
		                {
		                    // retry on the following days
		                    boolean fitRecord=true;
		                    int counter=0;
		                    while(fitRecord==true && counter<25)
		                    {		                    
					            counter++;
				                fitRecord=false;
					            com.renriRo.ranchManager.data.model.Date newDate=newRecord.getStartDate();
					            GregorianCalendar calendar=RanchCalculator.dateToCalendar(newDate);
					            calendar.add(GregorianCalendar.DAY_OF_YEAR,1);
					            newDate=RanchCalculator.calendarToDate(calendar);
					            newRecord.setStartDate(newDate);
					            try
					            {		   
					                LocationEntityTypeManager mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
					                mgr.moveResident(newRecord); 
					            }
					            catch(Throwable exc2)
					            {
					                fitRecord=true;
					            }
		                    }
		                }
	                }
	                        
	                // Event and ID tracking pages are saved into the animal first, then the sale
	                // changes it and both pages are reloaded from it.
	                m_eventPage.saveEntity();
	                m_idTrackingPage.saveEntity();
			        // The seller is whoever owned the animal on the sale date, "-1" if nobody.
			        Owner oldOwner=animal.getOwnerForDate(info.getEventDate());
				    info.setSeller(oldOwner==null?"-1":oldOwner.getUniqueId());
			        // The ID record valid on the sale date is split: the copy starts at the sale
			        // date, gets a new Date object as end date and carries the new owner's ID and
			        // premise IDs, or owner "-1", while the old record ends on the sale date.
			        AnimalIDRecord idInfo=animal.getAnimalIDForDate(info.getEventDate());
				    if(idInfo!=null)
					{
					    AnimalIDRecord newIDRecord=idInfo.cloneAnimalIDRecord();
					    newIDRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
					    newIDRecord.setStartDate(info.getEventDate().cloneDate());
					    Owner newOwner=info.getOwner()==null ? null :info.getOwner();
					    if(newOwner!=null)
					    {
					        newIDRecord.setOwner(newOwner.getUniqueId());
					        newIDRecord.setFederalPremiseID(newOwner.getFederalPremiseID());
					        newIDRecord.setLocalPremiseID(newOwner.getLocalPremiseID());
					    }
					    else
					        newIDRecord.setOwner("-1");
					    idInfo.setEndDate(info.getEventDate().cloneDate());
					    animal.insertAnimalIDRecord(newIDRecord);
					    animal.setAnimalDirty();
					}
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                m_idTrackingPage.setEntity(m_entity);
	                // Buy and sell swap: a managed new owner keeps sell enabled, otherwise buy
	                // becomes the option.
	                if(info.getOwner()!=null && info.getOwner().isManaged()==true)
			        {
				        m_sellAction.setEnabled(true);
				        m_buyAction.setEnabled(false);
			        }
			        else
			        {
				        m_buyAction.setEnabled(true);
				        m_sellAction.setEnabled(false);
			        }
	                // handleYearChanged refreshes the owner on the main page and the status icons.
	                handleYearChanged();
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}

	/**
	 * BuyAction class. Record the purchase of the animal and update its ID tracking records.
	 */
	public class BuyAction extends AbstractAction
	{
	    public BuyAction()
	    {
	        super("",UIConstants.loadImage("I_BUY_EVENT"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            // The dialog receives the birth date; cancelling it changes nothing.
	            BuySelectedAnimalDialog dialog=new BuySelectedAnimalDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                PurchaseAnimalEvent info=dialog.getSaleInfo();
	                CanineAnimal animal=m_entity;
                    // Same bookkeeping as SellAnimalAction without any location move; here the
                    // purchase event is inserted before the ID record is split.
                    m_eventPage.saveEntity();
                    m_idTrackingPage.saveEntity();
			        Owner oldOwner=animal.getOwnerForDate(info.getEventDate());
				    info.setSeller(oldOwner==null?"-1":oldOwner.getUniqueId());
	                animal.insertEvent(info.cloneAnimalEvent());
			        AnimalIDRecord idInfo=animal.getAnimalIDForDate(info.getEventDate());
				    if(idInfo!=null)
					{
					    AnimalIDRecord newIDRecord=idInfo.cloneAnimalIDRecord();
					    newIDRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
					    newIDRecord.setStartDate(info.getEventDate().cloneDate());
					    Owner newOwner=info.getOwner()==null ? null :info.getOwner();
					    if(newOwner!=null)
					    {
					        newIDRecord.setOwner(newOwner.getUniqueId());
					        newIDRecord.setFederalPremiseID(newOwner.getFederalPremiseID());
					        newIDRecord.setLocalPremiseID(newOwner.getLocalPremiseID());
					    }
					    else
					        newIDRecord.setOwner("-1");
					    idInfo.setEndDate(info.getEventDate().cloneDate());
					    animal.insertAnimalIDRecord(newIDRecord);
					    animal.setAnimalDirty();
					}
	                m_eventPage.setEntity(m_entity);
	                m_idTrackingPage.setEntity(m_entity);
	                // After the purchase, a managed new owner enables sell and disables buy,
	                // otherwise buy stays the option.
	                if(info.getOwner()!=null && info.getOwner().isManaged()==true)
			        {
				        m_sellAction.setEnabled(true);
				        m_buyAction.setEnabled(false);
			        }
			        else
			        {
				        m_buyAction.setEnabled(true);
				        m_sellAction.setEnabled(false);
			        }
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * TreatAnimalAction class. Display dialog and store data.
	 */
	public class TreatAnimalAction extends AbstractAction
	{
	    public TreatAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_TREAT_ANIMAL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            TreatAnimalDialog dialog=new TreatAnimalDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                TreatAnimalEvent info=dialog.getTreatmentInfo();
	                CanineAnimal animal=m_entity;
                    // The event page is saved into the entity before the treatment is inserted,
                    // and the page is then reloaded from it.
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
		                m_saveButton.setEnabled(true);
		            }
	                // Refreshes the owner and the status icons, which include the treated-in-year
	                // icon.
	                handleYearChanged();
	                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            }
			}
	        catch(Throwable exc)
	        {
	            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
	    }
	}
	/**
	 * ReminderAction class. Display dialog and store reminder event.
	 */
	public class ReminderAction extends AbstractAction
	{
	    public ReminderAction()
	    {
	        super("",UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_REMINDER_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            ReminderEventDialog dialog=new ReminderEventDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                ReminderEvent info=dialog.getEventInfo();
	                CanineAnimal animal=m_entity;
                    // Same flow as TreatAnimalAction with a reminder event.
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}

	/**
	 * AddNoteAction class. Display dialog and store note event.
	 */
	public class AddNoteAction extends AbstractAction
	{
	    public AddNoteAction()
	    {
	        super("",com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_NOTE_SMALL"));
			putValue(AbstractAction.NAME,com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            AddNoteDialog dialog=new AddNoteDialog();
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                JournalEntry info=dialog.getNote();
	                CanineAnimal animal=m_entity;
                    // Notes go through the notes page instead of the event page and are inserted
                    // with insertNote.
                    m_notesPage.saveEntity();
	                animal.insertNote((JournalEntry)info.cloneEntry());
	                m_notesPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * AnimalAIAction class. Display dialog and store data.
	 */
	public class AnimalAIAction extends AbstractAction
	{
	    public AnimalAIAction()
	    {
	        super("",UIConstants.loadImage("I_AI_EVENT"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            AIAnimalDialog dialog=new AIAnimalDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                AIAnimalEvent info=dialog.getAIInfo();
	                CanineAnimal animal=m_entity;
						GestationData record=null;
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                // The gestation record that getPastGestationRecordForDate returns for the
	                // event date gets the new sire and breed date; without one a new record is
	                // inserted. info.getSire() is dereferenced, so the dialog has to supply a
	                // sire.
	                record=animal.getPastGestationRecordForDate(info.getEventDate());
	                if(record!=null)
	                {
			            record.setSire(info.getSire().getUniqueId());
			            record.setBreedDate(info.getEventDate().cloneDate());
	                }
	                else
	                {
		                record=new GestationData();
	                    record.setSire(info.getSire().getUniqueId());
	                    record.setBreedDate(info.getEventDate().cloneDate());
	                    animal.insertGestationRecord(record);
	                }
	                // Gestation and event pages are both refreshed because the record and the
	                // event list changed.
	                m_gestationHistoryPanel.setEntity(m_entity);
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * EmbryoTransplantAction class. Display dialog and store data.
	 */
	public class EmbryoTransplantAction extends AbstractAction
	{
	    public EmbryoTransplantAction()
	    {
	        super("",UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            EmbryoTransplantDialog dialog=new EmbryoTransplantDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                EmbryoTransplantEvent info=dialog.getTransplantInfo();
	                CanineAnimal animal=m_entity;
						GestationData record=null;
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                // Same gestation bookkeeping as AnimalAIAction, using the transplant's sire
	                // and date.
	                record=animal.getPastGestationRecordForDate(info.getEventDate());
	                if(record!=null)
	                {
			            record.setSire(info.getSire().getUniqueId());
			            record.setBreedDate(info.getEventDate().cloneDate());
	                }
	                else
	                {
		                record=new GestationData();
	                    record.setSire(info.getSire().getUniqueId());
	                    record.setBreedDate(info.getEventDate().cloneDate());
	                    animal.insertGestationRecord(record);
	                }
	                m_gestationHistoryPanel.setEntity(m_entity);
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * TrainAnimalAction class. Display dialog and store data.
	 */
	public class TrainAnimalAction extends AbstractAction
	{
	    public TrainAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_TRAIN_ANIMAL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_TRAIN_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            TrainAnimalDialog dialog=new TrainAnimalDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                TrainAnimalEvent info=dialog.getTrainingInfo();
	                CanineAnimal animal=m_entity;
                    // Same flow as TreatAnimalAction with a training event.
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * ShowAnimalAction class. Display dialog and store data.
	 */
	public class ShowAnimalAction extends AbstractAction
	{
	    public ShowAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_SHOW_ANIMAL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            ShowAnimalDialog dialog=new ShowAnimalDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                ShowAnimalEvent info=dialog.getShowInfo();
	                CanineAnimal animal=m_entity;
                    // Same flow as TreatAnimalAction with a show event.
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * WeighAnimalAction class. Display dialog and store data.
	 */
	public class WeighAnimalAction extends AbstractAction
	{
	    public WeighAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_WEIGH_ANIMAL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            // Uses the short weighing dialog; the event is stored like the other single event
	            // actions.
	            WeighAnimalShortDialog dialog=new WeighAnimalShortDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                WeighAnimalEvent info=dialog.getEventInfo();
	                CanineAnimal animal=m_entity;
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * MoveAnimalAction class. Move the animal (and optionally its offspring) to a new location
	 * and check the new location for inbreeding.
	 */
	public class MoveAnimalAction extends AbstractAction
	{
	    public MoveAnimalAction()
	    {
	        super("",UIConstants.loadImage("I_MOVE_ANIMAL"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	        	MoveAnimalLocationDialog dialog=new MoveAnimalLocationDialog();
	        	// This action writes to the location manager and commits its own transaction; the
	        	// animal's dirty state is not touched.
	        	if(dialog.isCancelled())
	        	    return;
	            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
	            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				FencedLocationID id=dialog.getLocationID();
				com.renriRo.ranchManager.data.model.Date moveDate=dialog.getMoveDate();
				Resident moveRecords[]=new Resident[1];
				moveRecords[0]=new Resident();
				
				ResidentID resID=new ResidentID();
				resID.setFencedLocation(id.getLocationID(),id.getFencedLocationID());
                moveRecords[0].setAnimal(m_entity.getUniqueId(), "CanineAnimalCategory");
				moveRecords[0].setCurrentLocation(resID);
				moveRecords[0].setStartDate(moveDate.cloneDate());
		        LocationEntityTypeManager mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
				// moveResidents returns the failed moves; whether newer records are cleared comes
				// from the dialog.
				SortedVector errors=mgr.moveResidents(moveRecords,dialog.clearNewer()); 
				if(dialog.moveChildren())
				{
				 
				    Vector addRecords=new Vector(10,5);
				    // Offspring are moved only for gender value 1: children of the move year that
				    // were born on or before the move date and are managed on it.
				    if(m_entity.getGender()==1)
				    {
				    	// move all offspring born and managed on the move date
					    AnimalType[] children=m_entity.getOffspringForYear(moveDate.getYear());
				        for(int i=0;i<children.length;i++)
				        {
				            if(children[i].getBirthDate().isOnOrBefore(moveDate)&&children[i].isManagedOn(moveDate)==true)
				            {
					            Resident newRecord=new Resident();
					            ResidentID locationID=new ResidentID();
					            locationID.setFencedLocation(id.getLocationID(),id.getFencedLocationID());
				                newRecord.setAnimal(children[i].getUniqueId(), "CanineAnimalCategory");
					            newRecord.setCurrentLocation(locationID);
					            newRecord.setStartDate(moveDate.cloneDate());
					            addRecords.add(newRecord);
				            }
				        }
				    }
					// For other gender values the list is empty and an empty array is passed to
					// moveResidents.
					moveRecords=new Resident[addRecords.size()];
					addRecords.copyInto(moveRecords);
			        mgr=(LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();	
					errors.addAll(mgr.moveResidents(moveRecords,dialog.clearNewer()));
				}
				// Location listeners are notified before the commit, and the failed moves are
				// shown after the cursor is reset.
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
	            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				MoveAnimalLocationDialog.displayFailedMoves(errors);
	            
	            if(id.getFencedLocation()!=null)
				{
					 // Canine residents on the move date older than getDaysToAdult days are split
					 // by gender value, 0 as sires and 1 as dams. Example: a resident 400 days old
					 // with 365 days to adult counts, one 300 days old does not.
					 Resident[] residents=id.getFencedLocation().getResidentsForDates(moveDate,moveDate);
					 Vector sires=new Vector(5,3);
					 Vector dams=new Vector(5,3);
					 for(int i=0;i<residents.length;i++)
					 {
					     if(residents[i].getResidentType().equals("CanineAnimalCategory") && (RanchCalculator.getDaysBetween(residents[i].getAnimal().getBirthDate(),moveDate)>residents[i].getAnimal().getDaysToAdult()))
						 {
						     if(residents[i].getAnimal().getGender()==0)
						         sires.add(residents[i].getAnimal());
						     else if(residents[i].getAnimal().getGender()==1)
						         dams.add(residents[i].getAnimal());
						 }
					 }
					 if(dams.size()>0 && sires.size()>0)
					 {
					     com.renriRo.ranchManager.data.model.AnimalType[] sireArray=new com.renriRo.ranchManager.data.model.AnimalType[sires.size()];
					     sires.copyInto(sireArray);
					     com.renriRo.ranchManager.data.model.AnimalType[] damArray=new com.renriRo.ranchManager.data.model.AnimalType[dams.size()];
					     dams.copyInto(damArray);
					     InbreedDetectionPanel panel=new InbreedDetectionPanel(sireArray,damArray);
					     // If inbreeding is found and the user cancels the dialog, undoTransaction
					     // reverts the move that was just committed.
					     if(panel.isInbreedingDetected()==true)
					     {
					         InbreedDetectionDialog inbreedDetectionDialog=new InbreedDetectionDialog(panel);
					         if(inbreedDetectionDialog.isCancelled()==true)
					         {
					            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					             TransactionManager.undoTransaction();
					            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					         }
					     }
					            
					 }
				    // The location history page is refreshed only when the target fenced location
				    // is known.
				    if(m_locationPage!=null)
				        m_locationPage.setEntity(m_entity);
				}
           		}
	        catch(Throwable exc)
	        {
	            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
	    }
	}
	/**
	 * AnimalEventAction class. Display dialog and store data.
	 */
	public class AnimalEventAction extends AbstractAction
	{
	    public AnimalEventAction()
	    {
	        super("",UIConstants.loadImage("I_EVENT"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_EVENT_SHORT_TIP"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	            AnimalEventDialog dialog=new AnimalEventDialog(m_entity.getBirthDate());
	            if(dialog.isCancelled()==false)
	            {
		            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	                CustomAnimalEvent info=dialog.getEventInfo();
	                CanineAnimal animal=m_entity;
                    // Same flow as TreatAnimalAction with a custom event.
                    m_eventPage.saveEntity();
	                animal.insertEvent(info.cloneAnimalEvent());
	                m_eventPage.setEntity(m_entity);
	                if(m_saveButton.isEnabled()==false)
		            {
		                m_isDirty=true;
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
	    }
	}
	/**
	 * PrintAction class. Display print dialog and print the selected animal details.
	 */
	public class PrintAction extends AbstractAction
	{
	    public PrintAction()
	    {
	        // The name passed to super is replaced right after by the S_PRINT_ANIMAL text.
	        super(UIConstants.loadString("S_PRINT_ANIMAL_DETAILS"),UIConstants.loadImage("I_PRINT_DETAILS"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_PRINT_ANIMAL"));
	    }
	    public String toString()
	    {
	        return (String)getValue(AbstractAction.NAME);
	    }
	    public void actionPerformed(ActionEvent e)
	    {
	        try
	        {
	           	// New animals have nothing to print.
	           	if(m_entity.getUniqueId().equals("-1"))
	           	    return;
	            Vector segments=new Vector(10,5);
	            // The dialog lists the extensions, and printExtension(i) answers for entry i of
	            // m_extensions.
	            PrintDetailsDialog dialog=new PrintDetailsDialog(m_extensions);
	            if(dialog.isCancelled()==true)
	                 return;
	            RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
	            // print summary table
	            if(dialog.printPrimary()==true)
	            {
		            segments.add(new CanineSummaryMainSegment(m_entity));
		            // The description section is added only when the text is not empty.
		            if(m_entity.getDescription().length()>0)
		            {
		                segments.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
		                segments.add(new TextSegment(m_entity.getDescription()));
		            }
	            }
	            if(dialog.printPedigree()==true)
	            {
	                segments.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
	                PedigreePanel pedigreeSegment=new PedigreePanel(false);
	                pedigreeSegment.setEntity(m_entity);
	                segments.add(pedigreeSegment);
	            }
	            if(dialog.printTracking()==true)
	            {
		            // Sections with no data are left out: ID records, gestation, events and notes
		            // each need at least one entry.
		            if(m_entity.getAnimalIDRecordData().length>0)
		            {
		                segments.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
		                IDTrackingDataTableModel idRecordModel=new IDTrackingDataTableModel(null,m_entity);
		                idRecordModel.resort();
		                TableSegment idRecordSegment=new TableSegment(null,idRecordModel,new IDTrackingDataTableCellRenderer());
		                segments.add(idRecordSegment);
		            }
	            }
	            if(dialog.printGestation()==true)
	            {
		            // Gestation is printed only for gender value 1.
		            if(m_entity.getGender()==1)
		            {
		                if(m_entity.getGestationData().length>0)
		                {
		                    segments.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
		                    GestationDataTableModel gestationTableModel=new GestationDataTableModel(null,m_entity.getGestationData(),m_entity);
		                    gestationTableModel.resort();
		                    TableSegment tableSegment=new TableSegment(null,gestationTableModel,new GestationDataTableCellPrintRenderer());
		                    segments.add(tableSegment);
		                }
		            }		                
	            }
	            if(dialog.printEvents()==true)
	            {
		            if(m_entity.getAnimalEventData().length>0)
		            {
		                segments.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
		                AnimalEvent[] events=m_entity.getAnimalEventData();
		                for(int i=0;i<events.length;i++)
		                    segments.add(new EventSegment(events[i]));
		            }
		        }
	            if(dialog.printNotes()==true)
	            {
		            if(m_entity.getNotes().length>0)
		            {
		                segments.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));
		                JournalEntry[] notes=m_entity.getNotes();
		                for(int i=0;i<notes.length;i++)
		                    segments.add(new NoteSegment(notes[i]));
		            }
	            }
	            if(dialog.printOffsrping()==true)
	            {
		            OffspringDataTableModel offspringModel=new OffspringDataTableModel(null,m_entity);
				    // Offspring print needs rows and a gender value other than 2; the renderer is
				    // told whether the gender value is 0.
				    if(offspringModel.getRowCount()>0 && (m_entity.getGender()!=2))
	                {
					    segments.add(new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
					    offspringModel.resort();
					    TableSegment tableSegment=new TableSegment(null,offspringModel, new OffspringDataTableCellPrintRenderer(m_entity.getGender() == 0));
					    segments.add(tableSegment);
	                }
	            }
		        // Breed specific segments come from the breed, and only for purebred animals with
		        // a breed.
		        if(dialog.printPurebred()==true && m_entity.isPurebred()==true && m_entity.getBreed()!=null)
				{
				    Object[] createdSegments=m_entity.getBreed().createReportSegments(m_entity);
				    for(int i=0;i<createdSegments.length;i++)
				        segments.add(createdSegments[i]);
				}
	            for(int i=0;i<m_extensions.size();i++)
	            {
	                if(dialog.printExtension(i))
	                {
	                    EditorExtension ext=(EditorExtension)m_extensions.get(i);
	                    // Each chosen extension gets the animal before getReportSegments, so its
	                    // segments describe this animal.
	                    ext.setEntity(m_entity);
	                    ReportSegment[] reportSegments=ext.getReportSegments();
	                    for(int j=0;j<reportSegments.length;j++)
	                        segments.add(reportSegments[j]);
	                }
	            }
		        // A selection that produced no segments prints nothing.
		        if(segments.size()==0)
		        	return;
	            Report report=new Report(segments,Report.PRINT_PORTRAIT);
	            report.print();
	        }
	        catch(Throwable exc)
	        {
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
	    }
	}

}
