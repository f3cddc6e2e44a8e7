/*
 * Shows one animal's events as a flat list in a tree on the left and edits the selected event on
 * the right, with New, Delete and Save buttons shared by every editor. setEntity loads an animal
 * and makes a working clone. Edits go into the sorted list m_eventData, and each tree rebuild is
 * copied into the clone by updateClone. saveEntity later copies the clone's events back to the
 * animal. Editors are built by reflection from each event's editor class name and cached, so one
 * instance per editor class is swapped into the split pane as the selection changes. Registered
 * listeners are told after each save or delete.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.data.beef.InitialAnimalEvent;
import com.renriRo.ranchManager.data.beef.SaleEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.beef.event.EventEditorListener;
import com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor;
import com.renriRo.ranchManager.ui.beef.eventEditor.CustomEventEditor;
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;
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

public class BeefAnimalEventPage extends TitleBorderPanel 
		implements TreeSelectionListener, EventEditorListener,
			FocusResetable {

	/**
	 * Builds the button bar, an empty event tree and the default custom-event editor, then places
	 * the tree and editor in a horizontal split pane and wires context help. setEntity must be
	 * called before the page holds real events.
	 */
	public BeefAnimalEventPage(BeefAnimalEditor parent) {
		super(UIConstants.loadString("S_EVENT_PAGE_TITLE"));
		
		m_parent = parent;
		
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
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(2, 2, 0, 3);
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton, gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton, gc);
		
		m_buttonPanel = buttonPanel;
		
		// An empty root is a placeholder, so the tree has a model before any animal is loaded.
		RootEventNode rootNode = new RootEventNode(new AnimalEvent[0]);
		m_model = new IconNodeTreeModel(rootNode);
		m_tree = new JTree(m_model);
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_tree.addTreeSelectionListener(this);
		JScrollPane entryScrollPanel = new JScrollPane(m_tree);
		
		// The blank custom event only decides which editor class is shown first; at this point
		// m_entityClone is still null, so that is the entity this editor receives.
		CustomAnimalEvent event = new CustomAnimalEvent();
		m_eventEditor = 
			(AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
		if (m_eventEditor == null)
		{
			try
			{
				m_eventEditor = createEditorForEvent(event);
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
			// The editor is cached under its class name, and later lookups for the same class
			// reuse it.
			m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
		}
		// The shared button panel is handed to the editor and initialized, so the editor's own
		// controls can sit next to New, Delete and Save.
		m_eventEditor.setEvent(event);
		m_eventEditor.setButtonBar(m_buttonPanel);
		m_eventEditor.initializeButtonBar();
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
											entryScrollPanel,
											m_eventEditor);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(splitPane, gc);
		m_splitPane = splitPane;
		
 		// Registers the help key for the page and gives each button its own help topic.
 		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, 
    			"beef.editor.csh.panel.events", null);
    	CSH.setHelpIDString(this, "beef.editor.csh.panel.events");
    	CSH.setHelpIDString(m_newButton, "beef.editor.csh.button.newEvent");
    	CSH.setHelpIDString(m_deleteButton, "beef.editor.csh.button.deleteEvent");
    	CSH.setHelpIDString(m_saveButton, "beef.editor.csh.button.updateEvent");
	}
	
	/**
	 * Detaches this page from the tree and from every cached editor before each editor cleans
	 * itself up, so no listener calls back into the page after removeAll.
	 */
	public void cleanUI() {
		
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
	 * Sets the initial divider location once the page becomes visible.
	 */
	@Override
	public void doLayout() {
		
		super.doLayout();
		if (m_adjustSplitPane && isVisible())
		{
			// A proportional location only works once the pane has a size; with a 1000-pixel-wide
			// split pane the divider lands at 300. The flag makes this happen only on the first
			// layout while the page is visible.
			m_splitPane.setDividerLocation(.3);
			m_adjustSplitPane = false;
		}
	}
	
	/**
	 * The tree is built straight from the animal's event array, while m_eventData gets the same
	 * events in the SortedVector's order, and later rebuilds use that order.
	 */
	public void setEntity(BeefAnimal entity) {
		
		m_entity = entity;
		// All edits on this page go into the clone, and the animal's event list changes only when
		// saveEntity runs.
		m_entityClone = (BeefAnimal)m_entity.cloneEntity();

		RootEventNode rootNode = 
			new RootEventNode(m_entity.getAnimalEventData());
		
		m_eventData.removeAllElements();
		
		int sizeValue = m_entity.getAnimalEventData().length;
		for (int idx = 0; idx < sizeValue; idx++)
		{
			m_eventData.addSortedElement(m_entity.getAnimalEventData()[idx]);
		}
		
		m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);
	}
	
	/**
	 * Commits the clone's event array, as last written by updateClone, to the real animal.
	 */
	public void saveEntity() {
		
		m_entity.setAnimalEventData(m_entityClone.getAnimalEventData());
	}
	
	public void updateClone() {
		
		// Copies the tree's current events into the clone, so the clone always matches what the
		// user sees.
		IconTreeNode[] children = ((RootEventNode)m_tree.getModel().getRoot()).getChildren();
		AnimalEvent[] events = new AnimalEvent[children.length];
		
		// The clone keeps the events in the reverse of the tree order.
		for (int idx = 0; idx < children.length; idx++)
		{
			AnimalEvent event = (AnimalEvent)children[idx].getUserObject();
			// With tree children A, B, C, idx 0 writes A to slot 2 and idx 2 writes C to slot 0,
			// giving the clone C, B, A.
			events[children.length - idx - 1] = event;
		}
		
		m_entityClone.setAnimalEventData(events);
	}

	/**
	 * Passes the reset on to whichever editor is showing now.
	 */
	public void reset()
	{
		if (m_eventEditor != null)
		{
			m_eventEditor.reset();
		}
	}
	
	/**
	 * Any change reported by a cached editor enables Save; saving, deleting, New and an empty
	 * selection turn it off again.
	 */
	public void editorChanged(EventEditorEvent event) {
		
		m_saveButton.setEnabled(true);
	}

	/**
	 * Shows the selected event in the matching editor; with no selection it goes back to a blank
	 * custom event. Errors are shown in a dialog, not thrown.
	 */
	public void valueChanged(TreeSelectionEvent selectionEvent)
	{
		try
		{
			// Nothing is selected, which happens when a model is replaced or a row is deselected;
			// both buttons are turned off and the custom editor is put back.
			if (m_tree.getSelectionRows() == null || 
				m_tree.getSelectionRows().length == 0)
			{
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				
				m_selectedEvent = null;
				m_oldEvent = null;
				
				CustomAnimalEvent event = new CustomAnimalEvent();
				
				m_eventEditor.clearButtonBar();
					
				// The divider location is saved before the editor is removed and restored after
				// the new one is added, so swapping editors does not move the split.
				int splitLoc = m_splitPane.getDividerLocation();
				
				m_splitPane.remove(m_eventEditor);
	
				m_eventEditor = 
					(AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());
				if (m_eventEditor == null)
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
				
			// Only the first selected row is used, and the row number is taken as the root's child
			// index, which relies on the hidden root having only event children, one per row.
			int row = m_tree.getSelectionRows()[0];
			
			AnimalEventNode node = 
				(AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row);
			m_selectedEvent = (AnimalEvent)node.getUserObject();
			// The pre-edit copy keeps the old seller, buyer, owner and date, which Save and Delete
			// use to find linked tracking and gestation records.
			m_oldEvent = m_selectedEvent.cloneAnimalEvent();

			// If the showing editor already has the class this event needs, only its event is
			// replaced; otherwise the cached or new editor is swapped in.
			if (m_eventEditor.getClass().getName().equals(m_selectedEvent.getEditorClassName()))
			{
				m_eventEditor.setEvent(m_selectedEvent);
			}
			else
			{
				m_eventEditor.clearButtonBar();
					
				int splitLoc = m_splitPane.getDividerLocation();
				
				m_splitPane.remove(m_eventEditor);
	
				m_eventEditor = 
					(AnimalEventEditor)m_eventEditors.get(m_selectedEvent.getEditorClassName());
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
			
			// Calving and initial events can be edited but not deleted.
			if (m_selectedEvent instanceof AnimalCalvedEvent ||
				m_selectedEvent instanceof InitialAnimalEvent)
			{
				m_deleteButton.setEnabled(false);
			}
			else
			{
				m_deleteButton.setEnabled(true);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Makes an editor by reflection from the event's editor class name, which must name an
	 * AnimalEventEditor with a public no-argument constructor; reflection failures are thrown to
	 * the caller, and the caller is what caches the result.
	 */
	public AnimalEventEditor createEditorForEvent(AnimalEvent event)
		throws ClassNotFoundException,
				InstantiationException,
				IllegalAccessException
	{
		AnimalEventEditor eventEditor = 
			(AnimalEventEditor)Class.forName(
				event.getEditorClassName()).newInstance();
			// The page listens first so that edits enable Save; the button bar and the working
			// clone are set before initializeUI builds the editor's controls.
			eventEditor.addEventEditorListener(this);
			
			eventEditor.setButtonBar(m_buttonPanel);
			eventEditor.setEntity(m_entityClone);
			eventEditor.initializeUI();
			
			return eventEditor;
		}
	
	/**
	 * Listeners are kept in a Vector, so adding one twice makes it get each event twice.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Rebuilds the tree from m_eventData in its sorted order and then selects the event that was
	 * selected before, if it still exists.
	 */
	protected void resetTreeModel()
	{
		AnimalEvent[] events = new AnimalEvent[m_eventData.size()];
		int sizeValue = m_eventData.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			events[idx] = (AnimalEvent)m_eventData.elementAt(idx);
		}
	
		RootEventNode rootNode = new RootEventNode(events);
		m_model = new IconNodeTreeModel(rootNode);
		
		// Replacing the model clears the selection, so keep the current events.
		AnimalEvent selectedEvent = m_selectedEvent;
		AnimalEvent oldEvent = m_oldEvent;
		
		m_tree.setModel(m_model);

		m_selectedEvent = selectedEvent;
		m_oldEvent = oldEvent;
		
		boolean foundSelection = false;
		sizeValue = m_tree.getRowCount();
		// The old selection is found by comparing toString results, so when two events print the
		// same, the first matching row is chosen.
		for (int idx = 0; m_selectedEvent != null && idx < sizeValue; idx++)
		{
			AnimalEvent event = (AnimalEvent)
				(((AnimalEventNode)m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject());
			if (event.toString().equals(m_selectedEvent.toString()))
			{
				// Selecting the row calls valueChanged again, which reloads the editor and takes a
				// new pre-edit copy from the saved event.
				m_tree.setSelectionRow(idx);
				foundSelection = true;
				break;
			}
		}
		
		// The selected event is gone, for example after a delete, so the page has no selection.
		if (!foundSelection)
		{
			m_selectedEvent = null;
			m_oldEvent = null;
		}
	}
	
	/**
	 * The listener count is read once before the loop, and each listener gets the same event
	 * object with this page as its source.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * inner class SaveAction
	 */
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			
			this.putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_EVENT_TIP"));
		}

		/**
		 * Checks the edited event's dates against the animal's initial and death events, adds a
		 * new event or re-sorts an edited one, updates the linked tracking and gestation records,
		 * then refreshes the tree and clone and notifies listeners.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The editor's own check runs first; if it returns false, nothing on the page
				// changes.
				if (!m_eventEditor.saveEvent())
				{
					return;
				}
				
				// With no selected event, the editor holds a new event that is not yet in the
				// list.
				if (m_selectedEvent == null)
				{
					AnimalEvent eventData = m_eventEditor.getEvent();
					
					InitialAnimalEvent initialEvent = m_entityClone.getInitialEvent();
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
					// An event dated day 5 when the initial event is dated day 10 makes isAfter
					// true, so it is rejected.
					if (initialEvent.getEventDate().isAfter(eventData.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(
							UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
						return;
					}
					
					// Only a death event may be dated after an existing death event; any other
					// later event is rejected.
					if (!(eventData instanceof AnimalDeathEvent) &&
						deathEvent != null && 
						eventData.getEventDate().isAfter(deathEvent.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(
							UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
						return;
					}
					
					m_eventData.addSortedElement(eventData);
					
					resetTreeModel();
					
					// After a new event is added, the editor gets a fresh blank custom event, so
					// the next Save adds another new event and does not change this one.
					CustomAnimalEvent event1 = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event1);
					
					BeefAnimalEventPage.this.invalidate();
					BeefAnimalEventPage.this.validate();
					BeefAnimalEventPage.this.repaint();
				}
				else
				{
					// An existing event is being edited; linked records are looked up with the
					// values saved in m_oldEvent and rewritten with the new ones.
					AnimalEvent eventData = m_eventEditor.getEvent();
					
					// The cast requires the clone's first event to be the initial event, which is
					// the last tree child because updateClone reverses the order.
					InitialAnimalEvent initialEvent = 
						(InitialAnimalEvent)m_entityClone.getAnimalEventData()[0];
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();
					// The initial event is exempt from the birth-date check because it defines
					// that date.
					if (!(eventData instanceof InitialAnimalEvent) &&
						initialEvent.getEventDate().isAfter(eventData.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(
							UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
						return;
					}
					
					if (!(eventData instanceof AnimalDeathEvent) &&
						deathEvent != null && 
						eventData.getEventDate().isAfter(deathEvent.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(
							UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
						return;
					}
			
					// The seller's record that ends and the buyer's record that starts at the old
					// sale date are moved to the new parties and date, but only if both are found;
					// these records are changed on the real animal, and the ID tracking page is
					// refreshed.
					if (eventData instanceof SaleEvent)
					{
						SaleEvent oldEvent = (SaleEvent)m_oldEvent;
						SaleEvent saleEvent = (SaleEvent)eventData;
						
						AnimalIDRecord startRecord = 
							m_entity.getStartingTrackingRecord(oldEvent.getSeller(),
															   oldEvent.getEventDate());
						AnimalIDRecord endRecord =
							m_entity.getEndingTrackingRecord(oldEvent.getBuyer(), 
															 oldEvent.getEventDate());
						
						if (startRecord != null && endRecord != null)
						{
							startRecord.setOwner(saleEvent.getSeller().getUniqueId());
							startRecord.setEndDate(saleEvent.getEventDate().cloneDate());
							endRecord.setOwner(saleEvent.getBuyer().getUniqueId());
							endRecord.setStartDate(saleEvent.getEventDate().cloneDate());
							
							m_parent.updateIDTrackingPage(m_entity);
						}
						
						// The following sale's seller is set to this sale's buyer, so the
						// ownership chain stays linked.
						SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
						if (nextEvent != null)
						{
							nextEvent.setSeller(saleEvent.getBuyer().getUniqueId());
						}
					}
					// Moving the initial event moves the first owner's tracking record to the new
					// owner and date, and the next sale's seller follows it.
					if (eventData instanceof InitialAnimalEvent)
					{
						InitialAnimalEvent oldEvent = (InitialAnimalEvent)m_oldEvent;
						InitialAnimalEvent newEvent = (InitialAnimalEvent)eventData;
			
						AnimalIDRecord endRecord = 
							m_entity.getEndingTrackingRecord(oldEvent.getOwner(), 
															 oldEvent.getEventDate());
			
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
					// The gestation record is found by the old breeding date and gets the new date
					// and sire.
					if (eventData instanceof AIAnimalEvent)
					{
						AIAnimalEvent oldEvent = (AIAnimalEvent)m_oldEvent;
						AIAnimalEvent newEvent = (AIAnimalEvent)eventData;
						
						GestationData gestationRecord = 
							m_entity.getGestationRecord(oldEvent.getEventDate());
						
						if (gestationRecord != null)
						{
							gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
							gestationRecord.setSire(newEvent.getSire().getUniqueId());
							
							m_parent.updateGestationPage(m_entity);
						}
					}
					// Embryo transplants keep their gestation record in step the same way as AI
					// events.
					if (eventData instanceof EmbryoTransplantEvent)
					{
						EmbryoTransplantEvent oldEvent = (EmbryoTransplantEvent)m_oldEvent;
						EmbryoTransplantEvent newEvent = (EmbryoTransplantEvent)eventData;
						
						GestationData gestationRecord = 
							m_entity.getGestationRecord(oldEvent.getEventDate());
						
						if (gestationRecord != null)
						{
							gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
							gestationRecord.setSire(newEvent.getSire().getUniqueId());
							
							m_parent.updateGestationPage(m_entity);
						}
					}
					
					// A changed date moves the event, so it is sorted into m_eventData again.
					m_eventData.removeElement(m_selectedEvent);
					m_eventData.addSortedElement(m_selectedEvent);
					resetTreeModel();
						
					BeefAnimalEventPage.this.invalidate();
					BeefAnimalEventPage.this.validate();
					BeefAnimalEventPage.this.repaint();
				}
				
				// The clone is rewritten from the rebuilt tree, so saveEntity commits these
				// changes.
				updateClone();
				
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
	
				fireEditorChangedEvent();
				}
				catch (Throwable exc)
				{
					RanchManagerErrorDialog.displayError(
						LogService.error(this, exc, exc.getMessage()));
				}
		}
	}

	/**
	 * inner class DeleteAction
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			
			this.putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP"));
		}

		/**
		 * Removes the selected event and the linked data it owns, puts the blank custom editor
		 * back, then rebuilds the tree and clone and notifies listeners.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				int row;
				if (m_tree.getSelectionRows() == null)
				{
					row = -1;
				}
				else
				{
					row = m_tree.getSelectionRows()[0];
				}
		
				// The event shown in the selected tree row is removed from the sorted list by
				// identity, because the tree's row order need not match m_eventData's order.
				m_eventData.removeElement(((AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row)).getUserObject());
				
				// For a custom-event editor, the editor is kept and only given a blank event.
				if (m_eventEditor instanceof CustomEventEditor)
				{
					CustomAnimalEvent event1 = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event1);
				}
				else
				{
					AnimalEvent eventData = m_selectedEvent;
					
					// Deleting a sale gives the seller's record an end date of now and drops the
					// buyer's record. Deleting an AI or embryo transplant event removes its
					// gestation record. Other event types delete no linked data.
					if (eventData instanceof SaleEvent)
					{
						SaleEvent saleEvent = (SaleEvent)eventData;
						
						AnimalIDRecord startRecord = 
							m_entity.getStartingTrackingRecord(saleEvent.getSeller(),
															   saleEvent.getEventDate());
						AnimalIDRecord endRecord =
							m_entity.getEndingTrackingRecord(saleEvent.getBuyer(), 
															 saleEvent.getEventDate());
						
						if (startRecord != null && endRecord != null)
						{
							startRecord.setOwner(saleEvent.getSeller().getUniqueId());
							startRecord.setEndDate(new Date());
							
							m_entity.deleteAnimalTrackingRecord(endRecord);
							
							m_parent.updateIDTrackingPage(m_entity);
						}
					}
					else if (eventData instanceof AIAnimalEvent || eventData instanceof EmbryoTransplantEvent)
					{
						// The gestation record is found with the pre-edit date from m_oldEvent, so
						// unsaved date edits in the editor do not affect the lookup.
						GestationData gestationRecord = 
							m_entity.getGestationRecord(m_oldEvent.getEventDate());
						
						if (gestationRecord != null)
						{
							m_entity.deleteGestationRecord(gestationRecord);
							
							m_parent.updateGestationPage(m_entity);
						}
					}
						
					// The custom editor comes back in place of the deleted event's editor, with
					// the divider location kept as in valueChanged.
					m_eventEditor.clearButtonBar();
						
					int splitLoc = m_splitPane.getDividerLocation();
					
					m_splitPane.remove(m_eventEditor);
					
					CustomAnimalEvent event1 = new CustomAnimalEvent();
		
					m_eventEditor = 
						(AnimalEventEditor)m_eventEditors.get(event1.getEditorClassName());
					if (m_eventEditor == null)
					{
						m_eventEditor = createEditorForEvent(event1);
						m_eventEditors.put(event1.getEditorClassName(), m_eventEditor);
					}
					m_eventEditor.setEvent(event1);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();
		
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
					m_splitPane.setDividerLocation(splitLoc);
				}
					
				// Rebuilding the tree drops the deleted event, and because it cannot be found
				// again the selection fields are cleared.
				resetTreeModel();
				
				updateClone();
				
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
					
				BeefAnimalEventPage.this.invalidate();
				BeefAnimalEventPage.this.validate();
				BeefAnimalEventPage.this.repaint();
							
				fireEditorChangedEvent();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * inner class NewAction
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			
			this.putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_EVENT_TIP"));
		}

		/**
		 * Prepares the editor for a new event: clears the selection fields so the next Save adds
		 * rather than updates, and shows a blank custom event. Listeners are not notified because
		 * the event list has not changed.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_selectedEvent = null;
				m_oldEvent = null;
		
				// The custom editor is reused when it is already showing; otherwise it is swapped
				// in from the cache or created.
				if (m_eventEditor instanceof CustomEventEditor)
				{
					CustomAnimalEvent event1 = new CustomAnimalEvent();
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event1);
				}
				else
				{				
					m_eventEditor.clearButtonBar();
						
					int splitLoc = m_splitPane.getDividerLocation();
					
					m_splitPane.remove(m_eventEditor);
					
					CustomAnimalEvent event1 = new CustomAnimalEvent();
		
					m_eventEditor = 
						(AnimalEventEditor)m_eventEditors.get(event1.getEditorClassName());
					if (m_eventEditor == null)
					{
						m_eventEditor = createEditorForEvent(event1);
						m_eventEditors.put(event1.getEditorClassName(), m_eventEditor);
					}
					m_eventEditor.setEvent(event1);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();
		
					m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
					m_splitPane.setDividerLocation(splitLoc);
				}
		
				// The clone is refreshed from the unchanged tree, so any edits to the clone made
				// elsewhere are replaced by the tree's events.
				updateClone();
				
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	private BeefAnimal m_entity = null;
	/**
	 * Working copy that the editors and the Save checks use; the animal in m_entity changes only
	 * through saveEntity and the linked-record updates.
	 */
	private BeefAnimal m_entityClone = null;
	private Vector m_listeners = new Vector(5,3);
	private JTree m_tree = null;
	private IconNodeTreeModel m_model = null;
	/**
	 * One panel shared by every editor; each editor is cleared from it before being swapped out
	 * and initialized on it when shown.
	 */
	private JPanel m_buttonPanel = null;
	/**
	 * The editor now in the right side of the split pane; it is always one of the values in
	 * m_eventEditors.
	 */
	private AnimalEventEditor m_eventEditor = null;
	private JSplitPane m_splitPane = null;
	/**
	 * True until the first visible layout has set the divider.
	 */
	private boolean m_adjustSplitPane = true;
	/**
	 * The event in the selected row; null means Save adds a new event.
	 */
	private AnimalEvent m_selectedEvent = null;
	/**
	 * Copy of m_selectedEvent taken at selection, used to find records linked to the values before
	 * editing.
	 */
	private AnimalEvent m_oldEvent = null;
	/**
	 * The events in sorted order; each tree rebuild follows this order, not the order of the
	 * animal's array.
	 */
	private SortedVector m_eventData = new SortedVector(1);
	/**
	 * Cached editors keyed by editor class name.
	 */
	private Hashtable m_eventEditors = new Hashtable();
	private BeefAnimalEditor m_parent = null;
}
