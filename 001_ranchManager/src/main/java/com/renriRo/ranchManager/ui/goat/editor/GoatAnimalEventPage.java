package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalBirthedEvent;
import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.CustomAnimalEvent;
import com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.goat.GestationData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.InitialAnimalEvent;
import com.renriRo.ranchManager.data.goat.SaleEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.goat.event.EventEditorListener;
import com.renriRo.ranchManager.ui.goat.eventEditor.AnimalEventEditor;
import com.renriRo.ranchManager.ui.goat.eventEditor.CustomEventEditor;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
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

/**
 * This class defines the panel which displays the events for a
 * goat animal.  It allows the user not only to see a report
 * of the events for the goat animal, but to also see (and
 * potentially changes) the details about any of the individual
 * events.
 * 
 */
public class GoatAnimalEventPage extends TitleBorderPanel implements TreeSelectionListener, EventEditorListener, FocusResetable
{
	/**
	 * This defines the default constructor.
	 * 
	 * @param parent The parent editor page container.  This is necessary
	 * for notifying the correct pages when events impact them.
	 */
	public GoatAnimalEventPage(GoatAnimalEditor parent)
	{
		super(UIConstants.loadString("S_EVENT_PAGE_TITLE")); //$NON-NLS-1$
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());

		//set up the button panel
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
		gc.weightx = 1.0d;
		gc.weighty = 0d;
		gc.insets = new RMInsets(2,2,0,3);
		// This empty panel takes all the horizontal weight, which pushes the buttons to the right
		// edge.
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx =2;
		buttonPanel.add(m_deleteButton, gc);
		gc.gridx =3;
		buttonPanel.add(m_saveButton, gc);
		m_buttonPanel = buttonPanel;

		//set up the UI for displaying the list of animal events from which one
		//is selected at a time
		RootEventNode rootNode = new RootEventNode(new AnimalEvent[0]);
		m_model = new IconNodeTreeModel(rootNode);
		m_tree = new JTree(m_model);
		m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_tree.addTreeSelectionListener(this);
		JScrollPane entryScrollPanel = new JScrollPane(m_tree);
	
		CustomAnimalEvent event = new CustomAnimalEvent();		
		// Editors are cached by editor class name, so each editor type is created at most once per
		// page and reused across selections.
		m_eventEditor = (AnimalEventEditor) m_eventEditors.get(event.getEditorClassName());
		if (m_eventEditor == null)
		{
			try
			{
				m_eventEditor = createEditorForEvent(event);
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			// If creation failed, null is cached here and setEvent below is still called on it.
			m_eventEditors.put(event.getEditorClassName(), m_eventEditor); 			
		}
		m_eventEditor.setEvent(event);
		m_eventEditor.setButtonBar(m_buttonPanel);
		m_eventEditor.initializeButtonBar();
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, entryScrollPanel, m_eventEditor);

		//now add everything to the screen
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		add(splitPane, gc);
		m_splitPane = splitPane;

		// The same help ID is set for the help key and for context help, so both open one topic.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.editor.csh.panel.events", null); //$NON-NLS-1$
		CSH.setHelpIDString(this, "goat.editor.csh.panel.events"); //$NON-NLS-1$
		CSH.setHelpIDString(m_newButton, "goat.editor.csh.button.newEvent"); //$NON-NLS-1$
		CSH.setHelpIDString(m_deleteButton, "goat.editor.csh.button.deleteEvent"); //$NON-NLS-1$
		CSH.setHelpIDString(m_saveButton, "goat.editor.csh.button.updateEvent"); //$NON-NLS-1$
	}

	/**
	 * This ensures that the UI is properly cleaned up by
	 * detaching this page from the tree and the event editors
	 * and removing its components.
	 */
	public void cleanUI()
	{
		// The selection listener is detached first so that clearing components does not trigger
		// editor swaps.
		m_tree.removeTreeSelectionListener(this);
		java.util.Enumeration editors = m_eventEditors.elements();
		while(editors.hasMoreElements())
		{
			AnimalEventEditor editor = (AnimalEventEditor) editors.nextElement(); 
			// Every cached editor registered this page as a listener when it was created, so each
			// one is detached here.
			editor.removeEventEditorListener(this);
			editor.cleanUI();			
		}
		removeAll();
	}

	/**
	 * This is called whenever the UI needs to be arranged.  
	 * The split pane is initialized at this point so that it 
	 * has been layed out correctly.  
	 */
	public void doLayout()
	{
		super.doLayout();		
		// setDividerLocation(.3) only takes effect once the pane has a real size, so it is applied
		// on the first layout while visible and then never again.
		if (m_adjustSplitPane && isVisible())
		{		
			m_splitPane.setDividerLocation(.3);
		    m_adjustSplitPane = false;
		}			 
	}
			
	/**
	 * This is called to display a new entity that has been passed into 
	 * the UI so that its data can be shown.  It makes a clone of the
	 * given entity so that it starts off in the same state as the
	 * entity.
	 * 
	 * @param entity The entity being used on the UI.
	 */
	public void setEntity(GoatAnimal entity)
	{
		m_entity = entity;
		// Edits and validation work on this clone. The original entity only receives the events
		// when saveEntity is called.
		m_entityClone = (GoatAnimal) m_entity.cloneEntity(); 		
		RootEventNode rootNode = new RootEventNode(m_entity.getAnimalEventData());
		m_eventData.removeAllElements();
		for(int idx = 0; idx < m_entity.getAnimalEventData().length; idx++)
		{
			m_eventData.addSortedElement(m_entity.getAnimalEventData()[idx]);
		}
		m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);		
	}

	/**
	 * This is called to update the given entity with any pertinent
	 * data from this UI so that any changes can be saved back
	 * into the entity.
	 */
	public void saveEntity()
	{
		// This copies the clone's event list into the entity. updateClone must have run first, or
		// this pushes stale events.
		m_entity.setAnimalEventData(m_entityClone.getAnimalEventData());
	}

	/**
	 * Ensure we have an updated copy of the entity so that
	 * changes can be properly validated. This takes the
	 * events displayed in the tree and sets them into
	 * our copy of the entity.
	 */
	public void updateClone()
	{
		// The tree lists events in the reverse of the entity's stored order, so each child is
		// written from the back. With 3 children, child 0 goes to events[2] and child 2 to
		// events[0].
		IconTreeNode children[] = ((RootEventNode) m_tree.getModel().getRoot()).getChildren();
		AnimalEvent events[] = new AnimalEvent[children.length];
		for(int idx = 0; idx < children.length; idx++)
		{
			AnimalEvent event = (AnimalEvent) children[idx].getUserObject();
			events[children.length-idx-1] = event;
		}
		m_entityClone.setAnimalEventData(events);
	}

/**
	 * This is called to clear out the current UI and reset
	 * its state so that it is ready for the user to begin
	 * entering data.
	 */
	public void reset()
	{
		if (m_eventEditor != null)
		{
			m_eventEditor.reset();
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.event.EventEditorListener#editorChanged(com.renriRo.ranchManager.ui.goat.event.EventEditorEvent)
	 */
	public void editorChanged(EventEditorEvent event)
	{
		// Any edit in the active editor makes the save button available until the next save,
		// delete or deselect.
		m_saveButton.setEnabled(true);		
	}

	/**
	 * This is called whenever a change occurs in the selected value of the
	 * event tree.  When this occurs, the editor panel needs to be
	 * updated with the details of the selected event.
	 * 
	 * @param treeEvent The tree event causing the change
	 */
	public void valueChanged(TreeSelectionEvent treeEvent)
	{
		//handle the selection changing so that the correct
		//information is displayed to the user via the
		//correct editor
		try
		{			
			if (m_tree.getSelectionRows() == null || m_tree.getSelectionRows().length == 0)
			{
				//then we have now lost our selection, so clear out the data from the editor
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				m_selectedEvent = null;
				m_oldEvent = null;
				CustomAnimalEvent event = new CustomAnimalEvent();
				m_eventEditor.clearButtonBar();
				int splitLoc = m_splitPane.getDividerLocation();
				m_splitPane.remove(m_eventEditor);
				m_eventEditor = (AnimalEventEditor) m_eventEditors.get(event.getEditorClassName());
				if (m_eventEditor == null)
				{
					// m_selectedEvent was set to null just above, so this call depends on the
					// cached custom editor already being present.
					m_eventEditor = createEditorForEvent(m_selectedEvent);
					m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
				}
				m_eventEditor.setEvent(event);
				m_eventEditor.setButtonBar(m_buttonPanel);
				m_eventEditor.initializeButtonBar();
				m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
				m_splitPane.setDividerLocation(splitLoc);		
			}
			else
			{
				int row = m_tree.getSelectionRows()[0];
				AnimalEventNode node = (AnimalEventNode) ((RootEventNode) m_tree.getModel().getRoot()).getChildAt(row);
				
				m_selectedEvent = (AnimalEvent) node.getUserObject();
				m_oldEvent = m_selectedEvent.cloneAnimalEvent();
                // The current editor is reused when it already matches the selected event's editor
                // class. Otherwise it is swapped out below.
                if (m_eventEditor.getClass().getName().equals(m_selectedEvent.getEditorClassName()))
                {
                	m_eventEditor.setEvent(m_selectedEvent);
                }
                else
                {
                	m_eventEditor.clearButtonBar();
					// The divider position is read before removing the editor and restored after
					// adding the new one. This stops the swap from resetting the split.
					int splitLoc = m_splitPane.getDividerLocation();
                	m_splitPane.remove(m_eventEditor);
                	m_eventEditor = (AnimalEventEditor) m_eventEditors.get(m_selectedEvent.getEditorClassName());
                	if (m_eventEditor == null)
                	{
						m_eventEditor = createEditorForEvent(m_selectedEvent);
						m_eventEditors.put(m_selectedEvent.getEditorClassName(), m_eventEditor); 			
                	}                	
                    m_eventEditor.setEvent(m_selectedEvent);
                    m_eventEditor.setButtonBar(m_buttonPanel);
                    m_eventEditor.initializeButtonBar();
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
					m_splitPane.setDividerLocation(splitLoc);		                	                	
                }
                // Birth and initial events anchor the animal's record, so they can never be
                // deleted from this page.
                if (m_selectedEvent instanceof AnimalBirthedEvent || m_selectedEvent instanceof InitialAnimalEvent)
                {
                	m_deleteButton.setEnabled(false);
                }
                else
                {
                	m_deleteButton.setEnabled(true);                	
                }
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This is used to create an editor for an event that doesn't currently
	 * have one on the current page.
	 * 
	 * @param event The event whose editor we are creating
	 *
	 * @return the created editor
	 */
	public AnimalEventEditor createEditorForEvent(AnimalEvent event) throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		// The editor class named by the event is created by reflection. It must be an
		// AnimalEventEditor with an accessible no-argument constructor.
		AnimalEventEditor eventEditor = (AnimalEventEditor) Class.forName(event.getEditorClassName()).newInstance();
		// This page listens to the editor so that any edit enables the save button through
		// editorChanged.
		eventEditor.addEventEditorListener(this);
		eventEditor.setButtonBar(m_buttonPanel);
		eventEditor.setEntity(m_entityClone);
        eventEditor.initializeUI();
		return eventEditor;
	}
	
	/**
	 * Adds the given listener as a listener to
	 * editor change events on this editor.
	 * 
	 * @param listener the listener to add.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);	
	}

	/**
	 * Removes the given listener as a listener to
	 * editor change events on this editor.
	 * 
	 * @param listener the listener to remove.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);		
	}

	/**
	 * This method is used to put the underlying tree model back in
	 * synchronization with the list of events which will be
	 * displayed in the model.
	 */
	protected void resetTreeModel()
	{
		AnimalEvent events[] = new AnimalEvent[m_eventData.size()];
		for(int idx = 0; idx < m_eventData.size(); idx++)
		{
			events[idx] = (AnimalEvent) m_eventData.elementAt(idx);
		}
		RootEventNode rootNode = new RootEventNode(events);
		m_model = new IconNodeTreeModel(rootNode);
		AnimalEvent selectedEvent = m_selectedEvent;
		AnimalEvent oldEvent = m_oldEvent;
		// setModel clears the tree selection, which fires valueChanged and nulls m_selectedEvent
		// and m_oldEvent. They are saved just above and restored here so the reselect loop below
		// still knows what was selected.
		m_tree.setModel(m_model);		
		m_selectedEvent = selectedEvent;
		m_oldEvent = oldEvent;
		boolean foundSelection = false; 
		for(int idx = 0; m_selectedEvent != null && idx < m_tree.getRowCount(); idx++)
		{
			AnimalEvent event = (AnimalEvent) ((AnimalEventNode) m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject(); 
			// Events are matched by their toString text rather than by identity, because the
			// rebuilt nodes may hold different objects.
			if (event.toString().equals(m_selectedEvent.toString()))
			{
				m_tree.setSelectionRow(idx);
				foundSelection = true;
				break;
			}
		}
		
		//in case the event has been removed or if we could't tried
		//to select it but didn't find it in the model, then
		//null out the values so we don't accidentally think we can
		//make changes that actually won't happen to the underlying
		//entity due to a change in the display entity
		if (!foundSelection)
		{
			m_selectedEvent = null;
			m_oldEvent = null;
		}
	}

	/**
	 * Sends an event to all listeners notifying them that
	 * the panel has changed.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are called in the order they were added. Adding the same listener twice makes
		// it fire twice.
		for(int idx = 0; idx < m_listeners.size(); idx++)
		{
			 ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * This action deletes the currently selected animal
	 * event and updates the list of values in the editor
	 * accordingly.
	 * 
	 *
	 */
	public class DeleteAction extends AbstractAction
	{
		/**
		 * This defines the delete action.
		 */
		public DeleteAction()
		{
		    super("", UIMainConstants.loadImage("I_DELETE")); //$NON-NLS-1$ //$NON-NLS-2$
		    putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP")); //$NON-NLS-1$			
		}
		
		/**
		 * This is called when the action is activated.  
		 * 
		 * @param event The event causing activation.  
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The delete button is enabled only while a row is selected, so this reads the
				// first selected row. The event shown in that row is removed from m_eventData by
				// identity, because the tree's row order may not match the order of m_eventData.
				int row = (m_tree.getSelectionRows() == null) ? -1 : m_tree.getSelectionRows()[0];
				m_eventData.removeElement(((AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row)).getUserObject());
				if (m_eventEditor instanceof CustomEventEditor)
				{
					CustomAnimalEvent eventData = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(eventData);
				}
				else
				{
					//undo the tracking or gestation records that belong to
					//the deleted event
					AnimalEvent old = m_selectedEvent;
					if (old instanceof SaleEvent)
					{
						SaleEvent sale = (SaleEvent)old;
						// The sale's tracking records are looked up on the real entity, not the
						// clone. The seller's record is reopened, and the buyer's record from the
						// sale date is removed.
						AnimalIDRecord starting = m_entity.getStartingTrackingRecord(sale.getSeller(), sale.getEventDate());
						AnimalIDRecord ending = m_entity.getEndingTrackingRecord(sale.getBuyer(), sale.getEventDate());
						if ((starting != null) && (ending != null))
						{
							starting.setOwner(sale.getSeller().getUniqueId());
							starting.setEndDate(new com.renriRo.ranchManager.data.model.Date());
							m_entity.deleteAnimalTrackingRecord(ending);
							m_parent.updateIDTrackingPage(m_entity);
						}
					}
					else if (old instanceof AIAnimalEvent || old instanceof EmbryoTransplantEvent)
					{
						// This reads m_oldEvent, the copy taken at selection time, to find the
						// gestation record keyed by the event's date. An embryo transplant's record
						// is keyed the same way as an AI event's.
						GestationData currData = m_entity.getGestationRecord(m_oldEvent.getEventDate());
						if (currData != null)
						{
							m_entity.deleteGestationRecord(currData);
							m_parent.updateGestationPage(m_entity);
						}								
					}

					m_eventEditor.clearButtonBar();
					int splitLoc = m_splitPane.getDividerLocation();
					m_splitPane.remove(m_eventEditor);

					CustomAnimalEvent eventData = new CustomAnimalEvent();
					m_eventEditor = (AnimalEventEditor) m_eventEditors.get(eventData.getEditorClassName());
					if (m_eventEditor == null)
					{					
						m_eventEditor = createEditorForEvent(eventData);
						m_eventEditors.put(eventData.getEditorClassName(), m_eventEditor); 			
					}
					m_eventEditor.setEvent(eventData);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);					
					m_splitPane.setDividerLocation(splitLoc);
				}				
				// The order matters here. The tree is rebuilt from m_eventData first, then the
				// clone is refreshed from the tree, and listeners are notified last.
				resetTreeModel();
				updateClone();
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				invalidate();
				validate();
				repaint();
				fireEditorChangedEvent();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}			
		}
	}

	/**
	 * This action clears the selection and shows an empty
	 * custom event in the editor so that a new event can
	 * be entered.
	 * 
	 *
	 */
	public class NewAction extends AbstractAction
	{
		/**
		 * This defines the new action.
		 */
		public NewAction()
		{
		    super("", UIMainConstants.loadImage("I_NEW")); //$NON-NLS-1$ //$NON-NLS-2$
		    putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_EVENT_TIP")); //$NON-NLS-1$			
		}
		
		/**
		 * This is called when the action is activated.  
		 * 
		 * @param event The event causing activation.  
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_selectedEvent = null;
				m_oldEvent = null;
				if (m_eventEditor instanceof CustomEventEditor)
				{
					CustomAnimalEvent eventData = new CustomAnimalEvent();
					// The entity is set again so the reused custom editor validates against the
					// current clone.
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(eventData);
				}
				else
				{
					m_eventEditor.clearButtonBar();
					int splitLoc = m_splitPane.getDividerLocation();
					m_splitPane.remove(m_eventEditor);

					CustomAnimalEvent eventData = new CustomAnimalEvent();
					m_eventEditor = (AnimalEventEditor) m_eventEditors.get(eventData.getEditorClassName());
					if (m_eventEditor == null)
					{					
						m_eventEditor = createEditorForEvent(eventData);
						m_eventEditors.put(eventData.getEditorClassName(), m_eventEditor); 			
					}
					m_eventEditor.setEvent(eventData);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);					
					m_splitPane.setDividerLocation(splitLoc);
				}				
				// Starting a new event changes no data. The clone is refreshed, but listeners are
				// not told of a change.
				updateClone();
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}			
		}
	}
	
	/**
	 * This action adds the currently entered animal
	 * event, or updates the selected one, and updates the
	 * list of values in the editor accordingly.
	 * 
	 *
	 */
	public class SaveAction extends AbstractAction
	{
		/**
		 * This defines the save action.
		 */
		public SaveAction()
		{
		    super("", UIMainConstants.loadImage("I_ATTACH")); //$NON-NLS-1$ //$NON-NLS-2$
		    putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_EVENT_TIP")); //$NON-NLS-1$			
		}
		
		/**
		 * This is called when the action is activated.  
		 * 
		 * @param event The event causing activation.  
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// If the editor rejects its contents, nothing is added or changed.
				if (!m_eventEditor.saveEvent())
				{
					return;
				}
							
				// With no selection, the editor holds a new event to add. Otherwise it holds an
				// edited copy of the selected event.
				if (m_selectedEvent == null)
				{
					AnimalEvent eventData = m_eventEditor.getEvent();
					
					//only allow date changes if the new date occurs between birthing and death dates
					InitialAnimalEvent birthEvent = m_entityClone.getInitialEvent();
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();

					if (birthEvent.getEventDate().isAfter(eventData.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH")); //$NON-NLS-1$
						return;
					}
					
					// A death event is exempt from the after-death check, since it defines that
					// date itself.
					if (!(eventData instanceof AnimalDeathEvent) && (deathEvent != null))
					{
						if (eventData.getEventDate().isAfter(deathEvent.getEventDate()))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH")); //$NON-NLS-1$
							return;
						}
					}

					// m_eventData keeps events sorted, so a new event lands in date order before
					// the tree is rebuilt.
					m_eventData.addSortedElement(eventData);
					resetTreeModel();

					CustomAnimalEvent newData = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(newData);
					invalidate();
					validate();
					repaint();
				}
				else
				{
					AnimalEvent eventData = m_eventEditor.getEvent();
					// The birth event is taken as the clone's first stored event, which is the
					// last row in the reversed tree.
					InitialAnimalEvent birthEvent = (InitialAnimalEvent)m_entityClone.getAnimalEventData()[0];
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
					// An edited initial event may move its own date, so it skips the before-birth
					// check.
					if (!(eventData instanceof InitialAnimalEvent) && 
							(birthEvent.getEventDate().isAfter(eventData.getEventDate())))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH")); //$NON-NLS-1$
						return;
					}
					
					if (!(eventData instanceof AnimalDeathEvent) && (deathEvent != null))
					{
						if (eventData.getEventDate().isAfter(deathEvent.getEventDate()))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH")); //$NON-NLS-1$
							return;
						}
					}
					
					//we are dealing with a new animal tracking record or need to
					//handle it as an existing one, so get a copy of the original
					//and then update the one in the model
					if (eventData instanceof SaleEvent)
					{
						SaleEvent old = (SaleEvent)m_oldEvent;
						SaleEvent sale = (SaleEvent)eventData;
						// Tracking records are found using the old seller, buyer and date from
						// m_oldEvent, because the edited sale may have changed all three.
						AnimalIDRecord starting = m_entity.getStartingTrackingRecord(old.getSeller(), old.getEventDate());
						AnimalIDRecord ending = m_entity.getEndingTrackingRecord(old.getBuyer(), old.getEventDate());
						if ((starting != null) && (ending != null))
						{
							starting.setOwner(sale.getSeller().getUniqueId());
							starting.setEndDate(sale.getEventDate().cloneDate());
							
							ending.setOwner(sale.getBuyer().getUniqueId());
							ending.setStartDate(sale.getEventDate().cloneDate());

							m_parent.updateIDTrackingPage(m_entity);
						}
						
						//now update the old owner value in any subsequent sale events when ownership is changed,
						//so that the entity will be properly configured
						SaleEvent nextSale = m_entity.getNextSaleEvent(m_selectedEvent);
						if (nextSale != null)
						{
							nextSale.setSeller(sale.getBuyer().getUniqueId());
						}						
					}
					if (eventData instanceof InitialAnimalEvent)
					{
						InitialAnimalEvent old = (InitialAnimalEvent)m_oldEvent;
						InitialAnimalEvent animal = (InitialAnimalEvent)eventData;
						// Changing the initial owner or date moves the owner's first tracking
						// record to match.
						AnimalIDRecord ending = m_entity.getEndingTrackingRecord(old.getOwner(), old.getEventDate());
						if (ending != null)
						{							
							ending.setOwner(animal.getOwner().getUniqueId());
							ending.setStartDate(animal.getEventDate().cloneDate());

							m_parent.updateIDTrackingPage(m_entity);
						}
						
						//now update the old owner value in any subsequent sale events when ownership is changed,
						//so that the entity will be properly configured
						SaleEvent nextSale = m_entity.getNextSaleEvent(m_selectedEvent);
						if (nextSale != null)
						{
							nextSale.setSeller(animal.getOwner().getUniqueId());
						}												
					}					
					if (eventData instanceof AIAnimalEvent)
					{
						AIAnimalEvent old = (AIAnimalEvent)m_oldEvent;
						AIAnimalEvent aiEvent = (AIAnimalEvent)eventData;
						// The gestation record is keyed by the breeding date before the edit. It
						// is then moved to the new date and sire.
						GestationData currData = m_entity.getGestationRecord(old.getEventDate());
						if (currData != null)
						{
							currData.setBreedDate(aiEvent.getEventDate().cloneDate());
							currData.setSire(aiEvent.getSire().getUniqueId());
							
							m_parent.updateGestationPage(m_entity);
						}								
					}
					if (eventData instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent old = (EmbryoTransplantEvent)m_oldEvent;
						EmbryoTransplantEvent embryoEvent = (EmbryoTransplantEvent)eventData;
						// This works like the AI case: the record is found by the old date, then
						// updated to the new date and sire.
						GestationData currData = m_entity.getGestationRecord(old.getEventDate());
						if (currData != null)
						{
							currData.setBreedDate(embryoEvent.getEventDate().cloneDate());
							currData.setSire(embryoEvent.getSire().getUniqueId());
							
							m_parent.updateGestationPage(m_entity);
						}								
					}
					
					// The edited event is put back in date order, since its date may have changed.
					m_eventData.removeElement(m_selectedEvent);
					m_eventData.addSortedElement(m_selectedEvent);
					resetTreeModel();					
					invalidate();
					validate();
					repaint();					
				}				
				// The clone is refreshed after every save path so that later validation sees the
				// new event list.
				updateClone();
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				fireEditorChangedEvent();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}							
		}
	}

	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;

	private GoatAnimal m_entity = null;
	private GoatAnimal m_entityClone = null;
	private Vector m_listeners = new Vector(5, 3);

	private JTree m_tree = null;
	private IconNodeTreeModel m_model = null;
	private JPanel m_buttonPanel = null;
	private AnimalEventEditor m_eventEditor = null;
	private JSplitPane m_splitPane = null;
	private boolean m_adjustSplitPane = true;
	private AnimalEvent m_selectedEvent = null;
	private AnimalEvent m_oldEvent = null;
	private SortedVector m_eventData = new SortedVector(1);
	private Hashtable m_eventEditors = new Hashtable();
	
	private GoatAnimalEditor m_parent = null;
}
