/*
 * Lets the user browse, add, change and delete one animal's events: a JTree of the events on the
 * left of a split pane and, on the right, an event editor picked by the selected event's editor
 * class name. Editors are created by reflection and cached per class name. setEntity makes a
 * working clone of the entity and a sorted list of its events; the Save, Delete and New actions
 * change that list, rebuild the tree with resetTreeModel and copy the tree back into the clone
 * with updateClone. saveEntity then copies the clone's events into the real entity. After a save
 * or delete, registered EditorChangeListeners are told the entity changed.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.AnimalLambedEvent;
import com.renriRo.ranchManager.data.camelid.CustomAnimalEvent;
import com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.camelid.GestationData;
import com.renriRo.ranchManager.data.camelid.InitialAnimalEvent;
import com.renriRo.ranchManager.data.camelid.SaleEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.camelid.event.EventEditorListener;
import com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor;
import com.renriRo.ranchManager.ui.camelid.eventEditor.CustomEventEditor;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class CamelidAnimalEventPage extends TitleBorderPanel implements TreeSelectionListener, EventEditorListener, FocusResetable
{
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	private CamelidAnimal m_entity = null;
	/**
	 * Working copy handed to the editors; the event array reaches m_entity only through
	 * saveEntity.
	 */
	private CamelidAnimal m_entityClone = null;
	private Vector m_listeners = new Vector(5,3);
	private JTree m_tree = null;
	private IconNodeTreeModel m_model = null;
	private JPanel m_buttonPanel = null;
	private AnimalEventEditor m_eventEditor = null;
	private JSplitPane m_splitPane = null;
	/**
	 * Starts true so doLayout places the divider once, the first time the page is laid out while
	 * visible.
	 */
	private boolean m_adjustSplitPane = true;
	private AnimalEvent m_selectedEvent = null;
	/**
	 * Snapshot of the selected event taken when it was selected, so Save and Delete can find
	 * linked records by their values from before the edit.
	 */
	private AnimalEvent m_oldEvent = null;
	/**
	 * Sorted source from which resetTreeModel rebuilds the tree; kept in step with the tree by
	 * each action.
	 */
	private SortedVector m_eventData = new SortedVector(1);
	/**
	 * Editors keyed by editor class name, so each editor class is built once and reused.
	 */
	private Hashtable m_eventEditors = new Hashtable();
	private CamelidAnimalEditor m_parent = null;
  
	
	public CamelidAnimalEventPage(CamelidAnimalEditor owner)
	{
		super(UIConstants.loadString("S_EVENT_PAGE_TITLE"));
		m_parent = owner;
		setLayout(new RanchManagerGridBagLayout());
		
		JPanel buttonPanel = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		m_newButton = new RolloverToolBarButton(new NewAction());
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0; // eat up the extra room
		gc.weighty = 0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		// An empty filler panel with weightx 1 takes the spare width and pushes the three buttons
		// to the right edge.
		buttonPanel.add(new JPanel(),gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton,gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton,gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton,gc);
		m_buttonPanel = buttonPanel;
			
		// The tree starts with an empty root; setEntity later installs a model built from the
		// animal's events.
		RootEventNode rootNode = new RootEventNode(new AnimalEvent[0]);
		m_model = new IconNodeTreeModel(rootNode);
		m_tree = new JTree(m_model);
		m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_tree.addTreeSelectionListener(this);
		JScrollPane entryScrollPanel = new JScrollPane(m_tree);
		
		// The right side starts with the editor for a blank custom event, created or taken from
		// the cache. A failure to create it is logged and shown in an error dialog.
		CustomAnimalEvent event = new CustomAnimalEvent();
	  m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
	  if (m_eventEditor == null) 
	  {
			try
			{
				m_eventEditor = createEditorForEvent(event);
			}
			catch(Throwable exc) {RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));}
			m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
	  }
		m_eventEditor.setEvent(event);
		m_eventEditor.setButtonBar(m_buttonPanel);
		// The editor receives the shared button panel and sets up its own buttons on it.
		m_eventEditor.initializeButtonBar();
		 
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, entryScrollPanel, m_eventEditor);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		
		add(splitPane, gc);
		m_splitPane = splitPane;
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "camelid.editor.csh.panel.events", null); 
		CSH.setHelpIDString(this, "camelid.editor.csh.panel.events");
		CSH.setHelpIDString(m_newButton, "camelid.editor.csh.button.newEvent");
		CSH.setHelpIDString(m_deleteButton, "camelid.editor.csh.button.deleteEvent");
		CSH.setHelpIDString(m_saveButton, "camelid.editor.csh.button.updateEvent");
	}


	/**
	 * Detaches this page from the tree and from every cached editor, and lets each editor clean
	 * itself up, before the child components are removed.
	 */
	public void cleanUI() 
	{
		m_tree.removeTreeSelectionListener(this);
		Enumeration editors = m_eventEditors.elements();
		while (editors.hasMoreElements())
		{
			AnimalEventEditor editor = (AnimalEventEditor)editors.nextElement();
			editor.removeEventEditorListener(this);
			editor.cleanUI();
		}
		removeAll();
	}


	/**
	 * A proportional divider location is measured against the pane's current size, so it is
	 * applied only once the page is visible, and after that the divider is left where the user
	 * puts it.
	 */
	public void doLayout() 
	{
		super.doLayout();
		if (m_adjustSplitPane && isVisible())
		{
			m_splitPane.setDividerLocation(0.3);
			m_adjustSplitPane = false;
		}
	}


	/**
	 * Clones the entity first. Editors created after this point get the clone, so event edits do
	 * not reach the stored entity until saveEntity.
	 */
	public void setEntity(CamelidAnimal entity) 
	{
		m_entity = entity;
    m_entityClone = (CamelidAnimal)m_entity.cloneEntity();
		RootEventNode rootNode = new RootEventNode(m_entity.getAnimalEventData());

    // The same vector is reused for each entity, so it is emptied before the new animal's events
    // are added in sorted order.
    m_eventData.removeAllElements();
    for (int idx=0; idx<m_entity.getAnimalEventData().length; idx++)
		{
			m_eventData.addSortedElement(m_entity.getAnimalEventData()[idx]);
		}
    m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);
	}


	/**
	 * Copies only the clone's event array back. Tracking and gestation records are changed on
	 * m_entity directly by the actions.
	 */
	public void saveEntity() 
	{
		m_entity.setAnimalEventData(m_entityClone.getAnimalEventData());
	}


  /**
   * Reloads the clone from the tree.
   */
  public void updateClone()
  {
    // Rebuilds the clone's event array from the root node's children as they appear in the current
    // tree.
    IconTreeNode[] children = ((RootEventNode)m_tree.getModel().getRoot()).getChildren();
    AnimalEvent[] events = new AnimalEvent[children.length];
    for (int idx=0; idx<children.length; idx++)
    {
      AnimalEvent event = (AnimalEvent)children[idx].getUserObject();
      // Children are written in reverse order, so the last child in the tree becomes element 0 of
      // the array. For example, with children c0, c1, c2 the array is c2, c1, c0.
      events[children.length-idx-1] = event;
    }
    m_entityClone.setAnimalEventData(events);
  }
  

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
	 */
	public void reset() 
	{
		if (m_eventEditor != null)
		{
			m_eventEditor.reset();
		}
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.event.EventEditorListener#editorChanged(com.renriRo.ranchManager.ui.camelid.event.EventEditorEvent)
	 */
	public void editorChanged(EventEditorEvent event) 
	{
		// Any change reported by the current editor enables the save button.
		m_saveButton.setEnabled(true);
	}


	/* (non-Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent selectionEvent)
	{
		try
		{
			// When nothing is selected, the selection state is dropped, both buttons are disabled
			// and the right side goes back to a blank custom-event editor.
			if (m_tree.getSelectionRows() == null || m_tree.getSelectionRows().length == 0)
			{
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
        m_selectedEvent = null;
        m_oldEvent = null;
			  CustomAnimalEvent event = new CustomAnimalEvent();
			  m_eventEditor.clearButtonBar();
			  // Removing and re-adding the right component of the split pane can move the divider,
			  // so its location is saved here and restored after the swap.
			  int splitLoc = m_splitPane.getDividerLocation();
			  m_splitPane.remove(m_eventEditor);
			  m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
			  if (m_eventEditor == null) 
			  {
			  	m_eventEditor = createEditorForEvent(m_selectedEvent);
			  	m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
			  }
			  m_eventEditor.setEvent(event);
			  m_eventEditor.setButtonBar(m_buttonPanel);
        m_eventEditor.initializeButtonBar();
			  m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);
			  m_splitPane.setDividerLocation(splitLoc);
			}
			else
			{
			  // Only the first selected row is used. Because the root is hidden and its children
			  // are leaves, the row number equals the child index.
			  int row = m_tree.getSelectionRows()[0];
			  AnimalEventNode node  = (AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row);
			  m_selectedEvent  = (AnimalEvent)node.getUserObject();
        // The clone keeps the event's values as they were before the user edits it in the editor.
        m_oldEvent = m_selectedEvent.cloneAnimalEvent();
			  // If the current editor is already of the class this event needs, it is reused and
			  // only the event is swapped in. Otherwise the editor is replaced with the cached or
			  // newly created one.
			  if (m_eventEditor.getClass().getName().equals(m_selectedEvent.getEditorClassName()))
			  {
			  	m_eventEditor.setEvent(m_selectedEvent);
			  }
			  else
			  {
			  	m_eventEditor.clearButtonBar();
			  	int splitLoc = m_splitPane.getDividerLocation();
			  	m_splitPane.remove(m_eventEditor);
			  	m_eventEditor = (AnimalEventEditor)m_eventEditors.get(m_selectedEvent.getEditorClassName());
				  if (m_eventEditor == null) 
				  {
				  	m_eventEditor = createEditorForEvent(m_selectedEvent);
				  	m_eventEditors.put(m_selectedEvent.getEditorClassName(),m_eventEditor);
				  }
				  m_eventEditor.setEvent(m_selectedEvent);
				  m_eventEditor.setButtonBar(m_buttonPanel);
            m_eventEditor.initializeButtonBar();
			  	m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);
			  	m_splitPane.setDividerLocation(splitLoc);
			  }
        
        // Lambed and initial events are never deletable from this page; every other event type
        // enables the delete button.
        if ((m_selectedEvent instanceof AnimalLambedEvent) || (m_selectedEvent instanceof InitialAnimalEvent))
        {
          m_deleteButton.setEnabled(false);
        }
        else
        {
          m_deleteButton.setEnabled(true);
        }
			}
		}
		catch(Throwable exc) {RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));}
	}


	/**
   * Instantiates the editor class named by the event and attaches it to this page.
   */
   public AnimalEventEditor createEditorForEvent(AnimalEvent event) throws ClassNotFoundException, InstantiationException, IllegalAccessException 
  {
    // Reflection needs the named class to have a public no-argument constructor; a missing class
    // or failed instantiation surfaces as one of the declared exceptions.
    Class editorClass = Class.forName(event.getEditorClassName());
    AnimalEventEditor eventEditor = (AnimalEventEditor)editorClass.newInstance();
    // The order matters: the listener, button bar and clone entity are set before initializeUI,
    // and every editor built here works on m_entityClone.
    eventEditor.addEventEditorListener(this);
    eventEditor.setButtonBar(m_buttonPanel);
    eventEditor.setEntity(m_entityClone);
    eventEditor.initializeUI();
    return eventEditor;
  }
  

	public void addEditorChangeListener(EditorChangeListener listener) 
	{
		m_listeners.add(listener);
	}


	public void removeEditorChangeListener(EditorChangeListener listener) 
	{
		m_listeners.remove(listener);
	}
	
	/**
	 * Loads the java data for this event into the sortable tree
	 */
	protected void resetTreeModel()
	{
	  // Copies the sorted event list into an array, so the new root node sees the events in sorted
	  // order.
	  AnimalEvent[] events = new AnimalEvent[m_eventData.size()];
	  for (int idx = 0; idx < m_eventData.size(); idx++)
		{
	    events[idx] = (AnimalEvent)m_eventData.elementAt(idx);
		}
	  RootEventNode rootNode = new RootEventNode(events);
	  m_model = new IconNodeTreeModel(rootNode);
    // Setting a new model clears the tree selection, which calls valueChanged and nulls
    // m_selectedEvent and m_oldEvent. They are saved here and restored afterward, so the selection
    // can be found again.
    AnimalEvent selectedEvent = m_selectedEvent;
    AnimalEvent oldEvent = m_oldEvent;
	  m_tree.setModel(m_model);
    m_selectedEvent = selectedEvent;
    m_oldEvent = oldEvent;
    boolean foundSelection = false;
    // Looks for the previously selected event by comparing toString values row by row and
    // reselects the first match. If no row matches, or nothing was selected, the selection state
    // stays cleared.
    for (int idx=0; (m_selectedEvent != null) && (idx<m_tree.getRowCount()); idx++)
    {
      AnimalEvent event = (AnimalEvent)((AnimalEventNode)m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject();
      if (event.toString().equals(m_selectedEvent.toString()))
      {
        m_tree.setSelectionRow(idx);
        foundSelection = true;
        break;
      }
    }
    if (!foundSelection)
    {
      m_selectedEvent = null;
      m_oldEvent = null;
    }
	}
	
	/**
	 * Fire an event to notify listeners that the entity has changed.
	 */
	protected void fireEditorChangedEvent()
	{
		// One event object is built and passed to each listener in the order they were added.
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx=0; idx<m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	
	/**
	 * The SaveAction defines a class that will be used as the action listener for the save button
	 */
	public class SaveAction extends AbstractAction
	{
		/**
		 * Create a SaveAction and set up the action listener for the save action button
		 */
		public SaveAction()
		{
			super("",UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_SAVE_EVENT_TIP"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
			  // A false result from the editor stops the save, and nothing on the page changes.
			  if (!m_eventEditor.saveEvent())
              {
                return;
              }
			  // With no selected event, the editor's event is new. It is added to the sorted list
			  // after its date is checked against the initial event and the death event.
			  if (m_selectedEvent == null)
			  {
          AnimalEvent eventData = m_eventEditor.getEvent();
          InitialAnimalEvent initialEvent = m_entityClone.getInitialEvent();
          AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
          // Rejects a date earlier than the initial event's date. Any event other than a death
          // event is also rejected if it falls after an existing death event's date.
          if (initialEvent.getEventDate().isAfter(eventData.getEventDate()))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
            return;
          }
          else if (!(eventData instanceof AnimalDeathEvent) && 
                        (deathEvent != null) && 
                        (eventData.getEventDate().isAfter(deathEvent.getEventDate())))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
            return;
          }

          m_eventData.addSortedElement(eventData);
			    resetTreeModel();

			    // The editor is given the clone again and a blank custom event, ready for the next
			    // new entry.
			    CustomAnimalEvent event = new CustomAnimalEvent();
          m_eventEditor.setEntity(m_entityClone);
				m_eventEditor.setEvent(event);
				invalidate();
				validate();
				repaint();
			  }
			  else
			  {
          AnimalEvent eventData = m_eventEditor.getEvent();
          // This branch casts element 0 of the clone's event array to InitialAnimalEvent. An
          // initial event being edited is exempt from the before-initial-date check, since it is
          // that date.
          InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_entityClone.getAnimalEventData()[0];
          AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
          if (!(eventData instanceof InitialAnimalEvent) && initialEvent.getEventDate().isAfter(eventData.getEventDate()))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
            return;
          }
          else if (!(eventData instanceof AnimalDeathEvent) && 
                    (deathEvent != null) && 
                    (eventData.getEventDate().isAfter(deathEvent.getEventDate())))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
            return;
          }

          // For a sale, the tracking records are found by the seller, buyer and date from before
          // the edit (m_oldEvent). Only when both are found are they moved to the new seller,
          // buyer and date, and the tracking page is refreshed.
          if (eventData instanceof SaleEvent)
          {
          	SaleEvent oldEvent = (SaleEvent)m_oldEvent;
            SaleEvent saleEvent = (SaleEvent)eventData;
            AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(oldEvent.getSeller(),oldEvent.getEventDate());
            AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getBuyer(),oldEvent.getEventDate());
            if ((startRecord != null) && (endRecord != null))
            {
	            startRecord.setOwner(saleEvent.getSeller().getUniqueId());
	            startRecord.setEndDate(saleEvent.getEventDate().cloneDate());
	            endRecord.setOwner(saleEvent.getBuyer().getUniqueId());
	            endRecord.setStartDate(saleEvent.getEventDate().cloneDate());
	            m_parent.updateIDTrackingPage(m_entity);
            }
            // The next sale's seller is set to this sale's buyer, so each owner in the chain of
            // sales follows from the one before.
            SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
            if (nextEvent != null)
            {
              nextEvent.setSeller(saleEvent.getBuyer().getUniqueId());
            }
          }
          
          // For an initial event, the tracking record found by the old owner and date takes the
          // new owner and start date, and the next sale's seller becomes the new owner.
          if (eventData instanceof InitialAnimalEvent)
          {
            InitialAnimalEvent oldEvent = (InitialAnimalEvent)m_oldEvent;
            InitialAnimalEvent newEvent = (InitialAnimalEvent)eventData;
            AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getOwner(),oldEvent.getEventDate());
            if (endRecord != null)
            {
              endRecord.setOwner(newEvent.getOwner().getUniqueId());
              endRecord.setStartDate(newEvent.getEventDate().cloneDate());
	            m_parent.updateIDTrackingPage(m_entity);
            }
            SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
            if (nextEvent != null)
            {
              nextEvent.setSeller(newEvent.getOwner().getUniqueId());
            }
          }
          
          // AI and embryo transplant events share one rule: the gestation record found by the old
          // event date takes the new date and sire, and the gestation page is refreshed.
          if (eventData instanceof AIAnimalEvent)
          {
            AIAnimalEvent oldEvent = (AIAnimalEvent)m_oldEvent;
            AIAnimalEvent newEvent = (AIAnimalEvent)eventData;
            GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());
            if (gestationRecord != null)
            {
              gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
              gestationRecord.setSire(newEvent.getSire().getUniqueId());
              m_parent.updateGestationPage(m_entity);
            }
          }
          
          if (eventData instanceof EmbryoTransplantEvent)
          {
            EmbryoTransplantEvent oldEvent = (EmbryoTransplantEvent)m_oldEvent;
            EmbryoTransplantEvent newEvent = (EmbryoTransplantEvent)eventData;
            GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());
            if (gestationRecord != null)
            {
              gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
              gestationRecord.setSire(newEvent.getSire().getUniqueId());
              m_parent.updateGestationPage(m_entity);
            }
          }
          
          // Removing the event and adding it back puts it in its sorted place after a date change.
          m_eventData.removeElement(m_selectedEvent);
          m_eventData.addSortedElement(m_selectedEvent);
          resetTreeModel();
			    invalidate();
			    validate();
			    repaint();
			  }
        
        // Both branches end here. The clone takes the tree's new order, the buttons are disabled
        // until the next change or selection, and listeners are notified.
        updateClone();
				m_saveButton.setEnabled(false);
        m_deleteButton.setEnabled(false);
				fireEditorChangedEvent();
			}
			catch(Throwable exc) {RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));}
		}
	} //SaveAction
	
	
	/**
	 * The DeleteAction defines a class that will be used as the action listener for the delete button
	 */
	public class DeleteAction extends AbstractAction
	{
		/**
		 * Create a DeleteAction and set up the action listener for the delete action button
		 */
		public DeleteAction()
		{
			super("",UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_EVENT_TIP"));

		}
			

		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
		    // Row -1 stands for no selection.
		    int row = (m_tree.getSelectionRows() == null) ? -1 : m_tree.getSelectionRows()[0];
		    // The event shown in the first selected row is removed from m_eventData by identity,
		    // because the tree's row order may not match the order of m_eventData.
		    m_eventData.removeElement(((AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row)).getUserObject());
		    // When the current editor is the custom-event editor, it is just reset to a blank
		    // custom event. Any other editor is replaced below after its linked records are
		    // undone.
		    if (m_eventEditor instanceof CustomEventEditor)
        {
          CustomAnimalEvent event = new CustomAnimalEvent();
          m_eventEditor.setEntity(m_entityClone);
        	m_eventEditor.setEvent(event);
        }
        else
        {
          // Removing a sale, AI or embryo transplant event also undoes its linked tracking record
          // or gestation record on the entity, then refreshes the page that shows them.
          AnimalEvent eventData = m_selectedEvent;
          if (eventData instanceof SaleEvent)
          {
            SaleEvent saleEvent = (SaleEvent)eventData;
            AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(saleEvent.getSeller(),saleEvent.getEventDate());
            AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(saleEvent.getBuyer(),saleEvent.getEventDate());
            if ((startRecord != null) && (endRecord != null))
            {
	            startRecord.setOwner(saleEvent.getSeller().getUniqueId());
	            startRecord.setEndDate(new Date());
	            m_entity.deleteAnimalTrackingRecord(endRecord);
	            m_parent.updateIDTrackingPage(m_entity);
            }
          }
          else if (eventData instanceof AIAnimalEvent || eventData instanceof EmbryoTransplantEvent)
          {
            // The gestation record is found by the date in m_oldEvent, the snapshot taken when the
            // event was selected.
            GestationData gestationRecord = m_entity.getGestationRecord(m_oldEvent.getEventDate());
            if (gestationRecord != null)
            {
              m_entity.deleteGestationRecord(gestationRecord);
              m_parent.updateGestationPage(m_entity);
            }
          }
        
	        // The same editor swap as in valueChanged: the divider location is kept while the
	        // right side switches to the blank custom-event editor.
	        m_eventEditor.clearButtonBar();
				  int splitLoc = m_splitPane.getDividerLocation();
				  m_splitPane.remove(m_eventEditor);
				  CustomAnimalEvent event = new CustomAnimalEvent();
				  m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
				  if (m_eventEditor == null) 
				  {
				  	m_eventEditor = createEditorForEvent(event);
				  	m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
				  }
				  m_eventEditor.setEvent(event);
          m_eventEditor.setButtonBar(m_buttonPanel);
          m_eventEditor.initializeButtonBar();
          m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);
				  m_splitPane.setDividerLocation(splitLoc);
        }
		    // The tree is rebuilt without the removed event, then the clone is refreshed from it
		    // before listeners are notified.
		    resetTreeModel();
        updateClone();
		    m_saveButton.setEnabled(false);
		    m_deleteButton.setEnabled(false);
		    invalidate();
		    validate();
		    repaint();
				fireEditorChangedEvent();
			}
			catch(Throwable exc) {RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));}
		}
	} //DeleteAction
	

	/**
	 * The NewAction defines a class that will be used as the action listener for the new button
	 */
	public class NewAction extends AbstractAction
	{
		/**
		 * Create a NewAction and set up the action listener for the new action button
		 */
		public NewAction()
		{
			super("",UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_NEW_EVENT_TIP"));

		}
			

		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
        // Clearing the selection state makes the next Save take the new-event branch.
        m_selectedEvent = null;
        m_oldEvent = null;
        // The custom-event editor is reused with a blank event. Any other editor is swapped out
        // for it, keeping the divider location.
        if (m_eventEditor instanceof CustomEventEditor)
        {
          CustomAnimalEvent event = new CustomAnimalEvent();
          m_eventEditor.setEntity(m_entityClone);
        	m_eventEditor.setEvent(event);
        }
        else
        {
	        m_eventEditor.clearButtonBar();
				  int splitLoc = m_splitPane.getDividerLocation();
				  m_splitPane.remove(m_eventEditor);
				  CustomAnimalEvent event = new CustomAnimalEvent();
				  m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
				  if (m_eventEditor == null) 
				  {
				  	m_eventEditor = createEditorForEvent(event);
				  	m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
				  }
				  m_eventEditor.setEvent(event);
          m_eventEditor.setButtonBar(m_buttonPanel);
          m_eventEditor.initializeButtonBar();
          m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);
				  m_splitPane.setDividerLocation(splitLoc);
        }
        // Copies the current tree into the clone. Unlike Save and Delete, no listeners are
        // notified here.
        updateClone();
		    m_saveButton.setEnabled(false);
		    m_deleteButton.setEnabled(false);
			}
			catch(Throwable exc) {RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));}
		}
	} //NewAction
}
