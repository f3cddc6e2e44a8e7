/*
 * Provides the events tab of the equine animal editor: a tree listing an animal's events on the
 * left and, on the right, an event editor chosen by the selected event's editor class name, with
 * new, delete and save buttons. setEntity must run before the buttons are used; it stores the
 * animal, makes a working clone and loads the events into a sorted vector, from which the tree is
 * rebuilt after each change. Selecting a row swaps in a cached editor for that event. Save and
 * delete update the sorted vector, push related changes into the original animal's tracking and
 * gestation records, rebuild the tree, copy the tree's events into the clone and notify registered
 * change listeners. saveEntity then copies the clone's events back onto the animal.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.AIAnimalEvent;
import com.renriRo.ranchManager.data.equine.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.equine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.GestationData;
import com.renriRo.ranchManager.data.equine.InitialAnimalEvent;
import com.renriRo.ranchManager.data.equine.SaleEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.equine.event.EventEditorListener;
import com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor;
import com.renriRo.ranchManager.ui.equine.eventEditor.CustomEventEditor;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * UI page to manage animal events.
 */
public class EquineAnimalEventPage extends TitleBorderPanel implements TreeSelectionListener, EventEditorListener, FocusResetable
{
	/**
	 * Constructor
	 */
	public EquineAnimalEventPage(EquineAnimalEditor parent)
	{
		super(UIConstants.loadString("S_EVENT_PAGE_TITLE"));
		
		m_parent = parent;
		
		// Create the GUI components
		setLayout(new RanchManagerGridBagLayout());
		
		// The empty filler panel at column 0 takes all the horizontal weight, which pushes the
		// new, delete and save buttons to the right edge; save and delete start disabled until an
		// edit or a selection enables them.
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
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new RMInsets(2,2,0,3);
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton, gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton, gc);
		m_buttonPanel = buttonPanel;
		
		// An empty root lets the tree exist before setEntity supplies the real events.
		RootEventNode rootNode = new RootEventNode(new AnimalEvent[0]);
		
		m_model = new IconNodeTreeModel(rootNode);		
		m_tree = new JTree(m_model);
		m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());		
		m_tree.addTreeSelectionListener(this);
		JScrollPane entryScrollPanel = new JScrollPane(m_tree);
		
		// The custom event type serves as the blank default shown when nothing is selected;
		// editors are cached by editor class name, so each kind is built once and then reused.
		CustomAnimalEvent event = new CustomAnimalEvent();
		m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
		if(m_eventEditor == null)
		{
			try
			{
				m_eventEditor = createEditorForEvent(event);
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			
			m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
		}
		m_eventEditor.setEvent(event);
		m_eventEditor.setButtonBar(m_buttonPanel);
		m_eventEditor.initializeButtonBar();
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, entryScrollPanel, m_eventEditor);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		add(splitPane, gc);
		
		m_splitPane = splitPane;
		
		// Add context sensitive help to it
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.editor.csh.panel.events", null);
		// Help IDs are attached to the panel and to each button, so context help opens the
		// matching topic.
		CSH.setHelpIDString(this, "equine.editor.csh.panel.events");
		CSH.setHelpIDString(m_newButton, "equine.editor.csh.button.newEvent");
		CSH.setHelpIDString(m_deleteButton, "equine.editor.csh.button.deleteEvent");
		CSH.setHelpIDString(m_saveButton, "equine.editor.csh.button.updateEvent");
	}
	/**
	 * Detaches this page from the tree and from every cached editor before removing its children,
	 * so later selection or edit notifications no longer reach this page.
	 */
	public void cleanUI()
	{
		m_tree.removeTreeSelectionListener(this);
		Enumeration editors = m_eventEditors.elements();
		while(editors.hasMoreElements())
		{
			AnimalEventEditor editor = (AnimalEventEditor)editors.nextElement();
			editor.removeEventEditorListener(this);
			editor.cleanUI();
		}
		
		removeAll();
	}
	public void doLayout()
	{
		super.doLayout();
		
		// Runs once: the first layout while visible puts the divider at 30% of the width, and
		// later layouts keep whatever position the user sets.
		if(m_adjustSplitPane && isVisible())
		{
			m_splitPane.setDividerLocation(0.3);
			m_adjustSplitPane = false;
		}
	}
	
	/**
	 * Builds the tree from the original animal's events, while m_eventData receives them one at a
	 * time through addSortedElement, so its order follows SortedVector's ordering; events from a
	 * previously shown animal are dropped first.
	 */
	public void setEntity(EquineAnimal entity)
	{
		// Initialize tree model
		m_entity = entity;
		m_entityClone = (EquineAnimal)m_entity.cloneEntity();
		RootEventNode rootNode = new RootEventNode(m_entity.getAnimalEventData());
		
		m_eventData.removeAllElements();
		for(int idx=0;idx<m_entity.getAnimalEventData().length;idx++)
		{
			m_eventData.addSortedElement(m_entity.getAnimalEventData()[idx]);
		}
		
		m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);
	}
	/**
	 * Only the event array is copied from the clone; the tracking and gestation changes made by
	 * SaveAction and DeleteAction were already applied to the animal directly.
	 */
	public void saveEntity()
	{
		m_entity.setAnimalEventData(m_entityClone.getAnimalEventData());
	}
	
	public void updateClone()
	{
		// Rebuilds the clone's event array from the tree's current children in reverse order, so
		// children A, B, C become events C, B, A.
		IconTreeNode[] children = ((RootEventNode)m_tree.getModel().getRoot()).getChildren();
		AnimalEvent[] events = new AnimalEvent[children.length];
		for(int idx=0;idx<children.length;idx++)
		{
			AnimalEvent event = (AnimalEvent)children[idx].getUserObject();
			events[children.length - idx - 1] = event;
		}
		
		m_entityClone.setAnimalEventData(events);
	}
	/**
	 * Only the editor currently shown is reset; cached editors that are not shown keep their
	 * state.
	 */
	public void reset()
	{
		// Reset the individual editors
		if(m_eventEditor != null)
		{
			m_eventEditor.reset();
		}
	}
	/**
	 * Any edit reported by an editor makes the save button available; createEditorForEvent
	 * registers this page with each editor it builds.
	 */
	public void editorChanged(EventEditorEvent event)
	{
		m_saveButton.setEnabled(true);
	}
	
	// TreeSelectionListener implementation
	public void valueChanged(TreeSelectionEvent selectionEvent)
	{
		try
		{
			// An empty selection swaps the right side back to the cached custom editor with a
			// fresh blank event, so the next save adds a new event.
			if(m_tree.getSelectionRows() == null || m_tree.getSelectionRows().length == 0)
			{
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				m_selectedEvent = null;
				m_oldEvent = null;
				
				CustomAnimalEvent event = new CustomAnimalEvent();
				
				m_eventEditor.clearButtonBar();
				// The divider position is read before the editor is removed and restored after the
				// new one is added, so swapping editors does not move the split.
				int splitLoc = m_splitPane.getDividerLocation();
				m_splitPane.remove(m_eventEditor);
				m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
				if(m_eventEditor == null)
				{
					m_eventEditor = createEditorForEvent(m_selectedEvent);
					m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
				}
				
				m_eventEditor.setEvent(event);
				m_eventEditor.setButtonBar(m_buttonPanel);
				m_eventEditor.initializeButtonBar();
				m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
				m_splitPane.setDividerLocation(splitLoc);
				
				return;
			}
			
			// Only the first selected row is used, and that row number serves directly as the
			// index into the root's children.
			int row = m_tree.getSelectionRows()[0];
			AnimalEventNode node = (AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row);
			m_selectedEvent = (AnimalEvent)node.getUserObject();
			// A copy of the event is taken before any editing, so SaveAction and DeleteAction can
			// find tracking and gestation records by the seller, buyer, owner and date the event
			// had when it was selected.
			m_oldEvent = m_selectedEvent.cloneAnimalEvent();
			
			// If the current editor already has the class the event names, it is reused in place;
			// otherwise the cached or newly built editor for that class replaces it in the split
			// pane.
			if(m_eventEditor.getClass().getName().equals(m_selectedEvent.getEditorClassName()))
			{
				m_eventEditor.setEvent(m_selectedEvent);
			}
			else
			{
				m_eventEditor.clearButtonBar();
				int splitLoc = m_splitPane.getDividerLocation();
				m_splitPane.remove(m_eventEditor);
				m_eventEditor = (AnimalEventEditor)m_eventEditors.get(m_selectedEvent.getEditorClassName());
				if(m_eventEditor == null)
				{
					// Create and show the editor
					m_eventEditor = createEditorForEvent(m_selectedEvent);
					m_eventEditors.put(m_selectedEvent.getEditorClassName(), m_eventEditor);
				}
				
				m_eventEditor.setEvent(m_selectedEvent);
				m_eventEditor.setButtonBar(m_buttonPanel);
				m_eventEditor.initializeButtonBar();
				m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
				m_splitPane.setDividerLocation(splitLoc);
			}
			
			// Calved and initial events cannot be deleted from this page; every other event type
			// enables delete.
			if(m_selectedEvent instanceof AnimalCalvedEvent || m_selectedEvent instanceof InitialAnimalEvent)
			{
				m_deleteButton.setEnabled(false);
			}
			else
			{
				m_deleteButton.setEnabled(true);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Instantiates the editor by reflection from the event's editor class name, so that class
	 * needs a public no-argument constructor; the three reflection exceptions pass to the caller.
	 * The new editor reports edits to this page, shares the button bar and edits the working clone
	 * rather than the animal.
	 */
	public AnimalEventEditor createEditorForEvent(AnimalEvent event)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		AnimalEventEditor eventEditor = (AnimalEventEditor)Class.forName(event.getEditorClassName()).newInstance();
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
	 * Updates the tree's user interface in response to a change.  This is
	 * different from a simple tree expansion because the structure of the
	 * tree has changed due to the child nodes.  We need to clear out the
	 * current model and fill in the new events.
	 */
	protected void resetTreeModel()
	{
		// Grab the current events
		
		AnimalEvent[] events = new AnimalEvent[m_eventData.size()];
		// Copies m_eventData in its sorted order, so the rebuilt tree follows that order rather
		// than the order of the previous tree.
		for(int idx=0;idx<m_eventData.size();idx++)
		{
			events[idx] = (AnimalEvent)m_eventData.elementAt(idx);
		}
		
		// Reset the model
		RootEventNode rootNode = new RootEventNode(events);
		m_model = new IconNodeTreeModel(rootNode);
		// Setting a new model clears the tree selection, which calls valueChanged and nulls both
		// fields, so they are saved here and restored right after.
		AnimalEvent selectedEvent = m_selectedEvent;
		AnimalEvent oldEvent = m_oldEvent;
		m_tree.setModel(m_model);
		m_selectedEvent = selectedEvent;
		m_oldEvent = oldEvent;
		
		// Search the new tree for the old value
		boolean foundSelection = false;
		// The first row whose text equals the remembered event's text is selected; selecting it
		// calls valueChanged again, which sets m_selectedEvent to that row's event and takes a
		// fresh m_oldEvent copy.
		for(int idx=0;(m_selectedEvent != null && idx < m_tree.getRowCount());idx++)
		{
			AnimalEvent event = (AnimalEvent)((AnimalEventNode)m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject();
			if(event.toString().equals(m_selectedEvent.toString()))
			{
				m_tree.setSelectionRow(idx);
				foundSelection = true;
				break;
			}
		}
		
		// If we didn't find the old node then reset all the info
		if(!foundSelection)
		{
			// With no match the page acts as if nothing is selected, so the next save adds a new
			// event.
			m_selectedEvent = null;
			m_oldEvent = null;
		}
	}
	/**
	 * This method gets called when an events change causes a change in the
	 * underlying entity.
	 */
	protected void fireEditorChangedEvent()
	{
		// All listeners receive the same event object, in the order they were added.
		EditorChangeEvent event = new EditorChangeEvent(this);
		for(int idx=0;idx<m_listeners.size();idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	/**
	 * Adds the editor's event when nothing is selected, or applies the edited selected event
	 * otherwise; dates are checked against the initial and death events, and a failed check shows
	 * a message and returns before anything is changed.
	 */
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_EVENT_TIP"));
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// The editor's own validation runs first; a false result aborts the save with no
				// changes made here.
				if(!m_eventEditor.saveEvent())
				{
					return;
				}
				
				if(m_selectedEvent == null)
				{
					// Add a new event
					AnimalEvent eventData = m_eventEditor.getEvent();
					
					// Validate
					InitialAnimalEvent initialEvent = m_entityClone.getInitialEvent();
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
					// An event dated before the initial event is refused with the prior-to-birth
					// message.
					if(initialEvent.getEventDate().isAfter(eventData.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
						return;
					}
					// A death event is exempt from this check so it can set its own date; any
					// other event dated after the recorded death is refused.
					if(!(eventData instanceof AnimalDeathEvent) && deathEvent != null)
					{
						if(eventData.getEventDate().isAfter(deathEvent.getEventDate()))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
							return;
						}
					}
					
					// The sorted vector places the new event; resetTreeModel then rebuilds the
					// tree from it, and because m_selectedEvent is null no row is reselected.
					m_eventData.addSortedElement(eventData);
					
					// Reset the tree clear out the current selection
					resetTreeModel();
					
					// Reset the eventdata to a custom editor
					CustomAnimalEvent event = new CustomAnimalEvent();
					// The same editor gets the clone again and a fresh blank event, ready for
					// another entry.
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event);
					
					invalidate();
					validate();
					repaint();
				}
				else
				{
					// Grab the event data
					AnimalEvent eventData = m_eventEditor.getEvent();
					
					// Check for any base event changes
					InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_entityClone.getAnimalEventData()[0];
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
					
					// The initial event is exempt from the birth check because it defines that
					// date.
					if(!(eventData instanceof InitialAnimalEvent))
					{
						if(initialEvent.getEventDate().isAfter(eventData.getEventDate()))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
							return;
						}
					}
					if(!(eventData instanceof AnimalDeathEvent) && deathEvent != null)
					{
						if(eventData.getEventDate().isAfter(deathEvent.getEventDate()))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
							return;
						}
					}
					
					if(eventData instanceof SaleEvent)
					{
						// The lookups use the snapshot's seller, buyer and date, so the records
						// found are those matching the sale as it was before editing; they are
						// changed in place on the original animal.
						SaleEvent oldEvent = (SaleEvent)m_oldEvent;
						SaleEvent saleEvent = (SaleEvent)eventData;
						
						// Revisit AnimalIDTrackingRecords to see what else
						// needs to be changed.
						AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(oldEvent.getSeller(), oldEvent.getEventDate());
						AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getBuyer(), oldEvent.getEventDate());
						// Both records must exist: the seller's record now ends at the new sale
						// date and the buyer's record starts there, with each one getting its own
						// copy of the date.
						if(startRecord != null && endRecord != null)
						{
							startRecord.setOwner(saleEvent.getSeller().getUniqueId());
							startRecord.setEndDate(saleEvent.getEventDate().cloneDate());
							
							endRecord.setOwner(saleEvent.getBuyer().getUniqueId());
							endRecord.setStartDate(saleEvent.getEventDate().cloneDate());
							
							// Update the animal trackind page
							m_parent.updateIDTrackingPage(m_entity);
						}
						
						// The following sale, if any, gets this sale's buyer as its seller, which
						// keeps the ownership chain continuous.
						SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
						if(nextEvent != null)
						{
							nextEvent.setSeller(saleEvent.getBuyer().getUniqueId());
						}
					}
					if(eventData instanceof InitialAnimalEvent)
					{
						InitialAnimalEvent oldEvent = (InitialAnimalEvent)m_oldEvent;
						InitialAnimalEvent newEvent = (InitialAnimalEvent)eventData;
						
						// Revisit AnimalIDTrackingRecords to see what else
						// needs to be changed
						AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getOwner(), oldEvent.getEventDate());
						// Only the tracking record found for the old owner at the old initial date
						// is moved to the new owner and the new start date.
						if(endRecord != null)
						{
							endRecord.setOwner(newEvent.getOwner().getUniqueId());
							endRecord.setStartDate(newEvent.getEventDate().cloneDate());
							
							// Update the animal trackind page
							m_parent.updateIDTrackingPage(m_entity);
						}
						
						SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
						if(nextEvent != null)
						{
							nextEvent.setSeller(newEvent.getOwner().getUniqueId());
						}
					}
					if(eventData instanceof AIAnimalEvent)
					{
						AIAnimalEvent oldEvent = (AIAnimalEvent)m_oldEvent;
						AIAnimalEvent newEvent = (AIAnimalEvent)eventData;
						
						// Revisit gestation record to see what else needs to be
						// updated.
						GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());
						// The gestation record is found by the old breeding date, then given the
						// new date and sire.
						if(gestationRecord != null)
						{
							gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
							gestationRecord.setSire(newEvent.getSire().getUniqueId());
							
							m_parent.updateGestationPage(m_entity);
						}
					}
					if(eventData instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent oldEvent = (EmbryoTransplantEvent)m_oldEvent;
						EmbryoTransplantEvent newEvent = (EmbryoTransplantEvent)eventData;
						
						// Embryo transplants update the gestation record the same way
						// AIAnimalEvent does.
						GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());
						if(gestationRecord != null)
						{
							gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
							gestationRecord.setSire(newEvent.getSire().getUniqueId());
							
							m_parent.updateGestationPage(m_entity);
						}
					}
					
					// Update the tree
					resetTreeModel();
					
					invalidate();
					validate();
					repaint();
				}
				
				// Update the internal clone
				updateClone();
				
				// Reset the button bar
				m_saveButton.setEnabled(false);
				// Both buttons end up disabled even when resetTreeModel reselected a row and
				// valueChanged had enabled delete, because this runs afterwards.
				m_deleteButton.setEnabled(false);
				
				// Fire an editor changed event
				fireEditorChangedEvent();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Removes the selected event and adjusts related records on the animal: for a sale, the
	 * buyer's tracking record is deleted and the seller's record gets a new end date; for an
	 * AIAnimalEvent or EmbryoTransplantEvent, the gestation record is deleted.
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP"));
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// Grab the first selection row, or -1.
				int row = m_tree.getSelectionRows() == null ? -1 : m_tree.getSelectionRows()[0];
				
				// Delete the event shown at the row. It is removed by identity, because the
				// event data vector is not kept in the tree's row order.
				m_eventData.removeElement(((AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row)).getUserObject());
				// While the custom editor is showing, no tracking or gestation cleanup runs and
				// the editor just gets a blank event.
				if(m_eventEditor instanceof CustomEventEditor)
				{
					CustomAnimalEvent event = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event);
				}
				else
				{
					AnimalEvent eventData = m_selectedEvent;
					
					// Handle any animal tracking updates
					if(eventData instanceof SaleEvent)
					{
						SaleEvent saleEvent = (SaleEvent)eventData;
						
						// Revisit AnimalIDTrackingRecords to see what else
						// needs to be changed.
						AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(saleEvent.getSeller(), saleEvent.getEventDate());
						AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(saleEvent.getBuyer(), saleEvent.getEventDate());
						if(startRecord != null && endRecord != null)
						{
							startRecord.setOwner(saleEvent.getSeller().getUniqueId());
							// The seller's record gets a new Date() as its end date rather than
							// the sale date.
							startRecord.setEndDate(new Date());
							
							// Delete the end record
							m_entity.deleteAnimalTrackingRecord(endRecord);
						
							// Update the animal trackind page
							m_parent.updateIDTrackingPage(m_entity);
						}
					}
					else if(eventData instanceof AIAnimalEvent || eventData instanceof EmbryoTransplantEvent)
					{
						// Revisit gestation record to see what else needs to be
						// updated.
						GestationData gestationRecord = m_entity.getGestationRecord(m_oldEvent.getEventDate());
						// The record is looked up by the date in m_oldEvent, the copy taken when
						// the row was selected.
						if(gestationRecord != null)
						{
							m_entity.deleteGestationRecord(gestationRecord);
							m_parent.updateGestationPage(m_entity);
						}
					}
					
					// Reset the eventdata to a custom editor
					m_eventEditor.clearButtonBar();
					int splitLoc = m_splitPane.getDividerLocation();
					m_splitPane.remove(m_eventEditor);
					CustomAnimalEvent event = new CustomAnimalEvent();
					m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
					if(m_eventEditor == null)
					{
						m_eventEditor = createEditorForEvent(event);
						m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
					}
					m_eventEditor.setEvent(event);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
					m_splitPane.setDividerLocation(splitLoc);
				}
				
				// Update the tree view and the entity clone
				resetTreeModel();
				// updateClone runs after resetTreeModel, so the clone receives the event list
				// without the deleted entry.
				updateClone();
				
				// Reset the button bar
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
	 * Prepares for a new entry: it clears the remembered selection so SaveAction takes the add
	 * path, and shows the custom editor with a blank event; the tree's own selection is left as it
	 * is.
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_EVENT_TIP"));
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				m_selectedEvent = null;
				m_oldEvent = null;
				
				if(m_eventEditor instanceof CustomEventEditor)
				{
					CustomAnimalEvent event = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event);
				}
				else
				{
					// Reset the eventdata to a custom editor
					m_eventEditor.clearButtonBar();
					int splitLoc = m_splitPane.getDividerLocation();
					m_splitPane.remove(m_eventEditor);
					CustomAnimalEvent event = new CustomAnimalEvent();
					m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
					if(m_eventEditor == null)
					{
						m_eventEditor = createEditorForEvent(event);
						m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
					}
					m_eventEditor.setEvent(event);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
					m_splitPane.setDividerLocation(splitLoc);
				}
				
				// Copies the tree's current events into the clone; the event list itself does not
				// change here.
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
	
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	/**
	 * The animal being edited; SaveAction and DeleteAction change its tracking and gestation
	 * records directly.
	 */
	private EquineAnimal m_entity = null;
	/**
	 * Working copy given to the editors; updateClone rebuilds its event array and saveEntity
	 * copies that array back.
	 */
	private EquineAnimal m_entityClone = null;
	/**
	 * EditorChangeListener instances notified by fireEditorChangedEvent.
	 */
	private Vector m_listeners = new Vector(5, 3);
	private JTree m_tree = null;
	private IconNodeTreeModel m_model = null;
	private JPanel m_buttonPanel = null;
	private AnimalEventEditor m_eventEditor = null;
	private JSplitPane m_splitPane = null;
	/**
	 * One-shot flag for doLayout's initial divider placement.
	 */
	private boolean m_adjustSplitPane = true;
	/**
	 * Null means a save adds a new event; otherwise the save applies edits to this event.
	 */
	private AnimalEvent m_selectedEvent = null;
	/**
	 * Copy of m_selectedEvent taken at selection, holding its values from before editing.
	 */
	private AnimalEvent m_oldEvent = null;
	/**
	 * Events in sorted order; resetTreeModel builds the tree from this vector.
	 */
	private SortedVector m_eventData = new SortedVector(1);
	/**
	 * Editors cached by editor class name, each one built once by createEditorForEvent.
	 */
	private Hashtable m_eventEditors = new Hashtable();
	private EquineAnimalEditor m_parent = null;
}
