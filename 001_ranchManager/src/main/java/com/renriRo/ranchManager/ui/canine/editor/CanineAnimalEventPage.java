/*
 * Shows an animal's events as a list in a tree on the left of a split pane, and an editor for the
 * selected event on the right, with one shared New, Delete and Save button bar. setEntity keeps
 * the given animal and a clone of it. Edits go into a sorted event list, from which resetTreeModel
 * rebuilds the tree, and updateClone copies the tree's events into the clone; saveEntity later
 * copies the clone's events back to the animal. Editors are built by reflection from each event's
 * editor class name and cached under that name, so events of one kind reuse a single editor
 * instance. Saving or deleting sale, initial, AI or embryo transplant events also changes the
 * animal's tracking or gestation records, asks the parent editor to refresh those pages, and then
 * notifies the editor change listeners.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.AIAnimalEvent;
import com.renriRo.ranchManager.data.canine.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.canine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.canine.GestationData;
import com.renriRo.ranchManager.data.canine.InitialAnimalEvent;
import com.renriRo.ranchManager.data.canine.SaleEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.canine.event.EventEditorListener;
import com.renriRo.ranchManager.ui.canine.eventEditor.AnimalEventEditor;
import com.renriRo.ranchManager.ui.canine.eventEditor.CustomEventEditor;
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
 * Edit page for the events of a canine animal. See CanineAnimalEditor for the major UI of
 * which this page is a sub-part.
 * @see CanineAnimalIDPage
 * @see CanineAnimalEditor
 * @see CanineAnimal
 */
public class CanineAnimalEventPage extends TitleBorderPanel implements TreeSelectionListener, EventEditorListener, FocusResetable {
	/**
	 * Creates this UI component.
	 */
	public CanineAnimalEventPage(CanineAnimalEditor parent) {
		super(UIConstants.loadString("S_EVENT_PAGE_TITLE"));

		// The parent is called back by the delete and save actions to refresh its ID tracking and
		// gestation pages after linked records change.
		m_parent = parent;

		// Create this UI component
		setLayout(new RanchManagerGridBagLayout());

		// Create the button bar
		JPanel buttonPanel = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save starts disabled; editorChanged enables it as soon as the shown editor reports a
		// change.
		m_saveButton.setEnabled(false);

		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		// Delete is enabled only when valueChanged selects a row that holds neither a calved event
		// nor the initial event.
		m_deleteButton.setEnabled(false);

		m_newButton = new RolloverToolBarButton(new NewAction());

		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2,2,0,3);

		// This empty panel in column 0 takes all spare width (weightx 1.0), which pushes the three
		// buttons to the right edge.
		buttonPanel.add(new JPanel(),gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton,gc);

		gc.gridx = 2;
		buttonPanel.add(m_deleteButton,gc);

		gc.gridx = 3;
		buttonPanel.add(m_saveButton,gc);

		// The same panel is passed to every editor through setButtonBar, and each editor's
		// initializeButtonBar and clearButtonBar act on it when editors are swapped.
		m_buttonPanel = buttonPanel;

		// Create the panel containing the editor components
		RootEventNode rootNode = new RootEventNode(new AnimalEvent[0]);
		m_model = new IconNodeTreeModel(rootNode);

		m_tree = new JTree(m_model);
		m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
		// With the root hidden, each event is a top-level row, and the selection handler and
		// delete action use a row number directly as an index into the root's children.
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_tree.addTreeSelectionListener(this);

		JScrollPane entryScrollPanel = new JScrollPane(m_tree);

		CustomAnimalEvent event = new CustomAnimalEvent();

		// The page opens on the custom event editor, ready for a new event; the cache is checked
		// first under the editor class name.
		m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());

		if (m_eventEditor == null) {
			try {
				m_eventEditor = createEditorForEvent(event);
			}catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}

			// Cached under the same key used for lookup, so later swaps back to this editor reuse
			// this instance.
			m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
		}

		// The order matters: load the event, attach the shared button bar, then let the editor
		// fill that bar.
		m_eventEditor.setEvent(event);
		m_eventEditor.setButtonBar(m_buttonPanel);
		m_eventEditor.initializeButtonBar();

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,entryScrollPanel,m_eventEditor);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;

		add(splitPane,gc);
		m_splitPane = splitPane;

		// enable context specific help
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,"canine.editor.csh.panel.events",null);

		// set help IDs
		CSH.setHelpIDString(this,"canine.editor.csh.panel.events");
		CSH.setHelpIDString(m_newButton,"canine.editor.csh.button.newEvent");
		CSH.setHelpIDString(m_deleteButton,"canine.editor.csh.button.deleteEvent");
		CSH.setHelpIDString(m_saveButton,"canine.editor.csh.button.updateEvent");
	}

	private RolloverToolBarButton m_saveButton = null; //Save/Apply Button
	private RolloverToolBarButton m_deleteButton = null; //Delete Button
	private RolloverToolBarButton m_newButton = null; //New Button

	//---------------------------------------------------------------------------
	/**
	 * @see CanineAnimalEditor#cleanUI()
	 */
	public void cleanUI() {
		// Detaches the page from the tree and from every cached editor before its components are
		// removed, so later tree or editor callbacks do not reach it.
		m_tree.removeTreeSelectionListener(this);

		Enumeration editors = m_eventEditors.elements();
		AnimalEventEditor editor;

		while (editors.hasMoreElements()) {
			editor = (AnimalEventEditor)editors.nextElement();
			editor.removeEventEditorListener(this);

			editor.cleanUI();
		}

		removeAll();
	}

	//---------------------------------------------------------------------------
	/**
	 * Performs the adjustment of the split pane and passes this request on the super-class method.
	 * @see TitleBorderPanel#doLayout()
	 */
	public void doLayout() {
		super.doLayout();

		// A proportional divider location needs the split pane to have a size, so it is set after
		// layout and only while visible, giving the tree 30 percent of the width.
		if (m_adjustSplitPane && isVisible()) {
			m_splitPane.setDividerLocation(0.3);

			m_adjustSplitPane = false; // we only need to do this once
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * @see CanineAnimalEditor#setEntity(Object)
	 */
	public void setEntity(CanineAnimal entity) {
		m_entity = entity;
		// The original animal is kept for the tracking and gestation records the actions change
		// directly; event edits collect in the clone until saveEntity.
		m_entityClone = (CanineAnimal)m_entity.cloneEntity();

		// The tree follows the order of the animal's own event array, while the sorted list below
		// holds the same events in sort order.
		RootEventNode rootNode = new RootEventNode(m_entity.getAnimalEventData());

		// Cleared first so events of a previously shown animal do not remain in the working list.
		m_eventData.removeAllElements();

		for (int idx=0;idx < m_entity.getAnimalEventData().length;idx++) {
			m_eventData.addSortedElement(m_entity.getAnimalEventData()[idx]);
		}

		m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);
	}

	//--------------------------------------------------------------------------
	/**
	 * @see CanineAnimalEditor#saveEntity
	 */
	public void saveEntity() {
		// Only the event array is copied back from the clone; nothing else on the clone reaches
		// the original animal here.
		m_entity.setAnimalEventData(m_entityClone.getAnimalEventData());
	}

	//---------------------------------------------------------------------------
	/**
	 * Updates the internal cloned entity when the tree model gets updated.
	 */
	public void updateClone() {
		// Builds the clone's event array from the tree's current children, so it must run after
		// the tree has been rebuilt.
		IconTreeNode[] children = ((RootEventNode)m_tree.getModel().getRoot()).getChildren();
		AnimalEvent[] events = new AnimalEvent[children.length];
		AnimalEvent event;

		// Note: go in reverse children order in order to reverse the display order.
		for (int idx=0;idx < children.length;idx++) {
			event = (AnimalEvent)children[idx].getUserObject();
			// Index mapping: with three children C, B, A, C lands in slot 2, B in slot 1 and A in
			// slot 0, giving the array A, B, C.
			events[children.length - idx - 1] = event;
		}

		m_entityClone.setAnimalEventData(events);
	}

	//--------------------------------------------------------------------------
	/**
	 * @see CanineAnimalEditor#reset()
	 */
	public void reset() {
		if (m_eventEditor != null) {
			m_eventEditor.reset();
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * As the user enters their information, we enable the save button.
	 */
	public void editorChanged(EventEditorEvent event) {
		// Any change reported by the shown editor enables Save, whether it is editing a selected
		// event or a new one.
		m_saveButton.setEnabled(true);
	}

	//--------------------------------------------------------------------------
	/**
	 * @see TreeSelectionListener#valueChanged(TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
		try {
			// An empty selection returns the page to new-event mode: Save and Delete are disabled,
			// selection state is cleared, and the custom editor is shown with a fresh event.
			if ( m_tree.getSelectionRows() == null || m_tree.getSelectionRows().length == 0 ) {
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);

				m_selectedEvent = null;
				m_oldEvent = null;

				CustomAnimalEvent event = new CustomAnimalEvent();

				m_eventEditor.clearButtonBar();

				// The divider position is saved before the right component is removed and restored
				// after the new one is added, so swapping editors does not move it.
				int splitLoc = m_splitPane.getDividerLocation();

				m_splitPane.remove(m_eventEditor);
				m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());

				if (m_eventEditor == null) {
					m_eventEditor = createEditorForEvent(event);
					m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
				}

				m_eventEditor.setEvent(event);
				m_eventEditor.setButtonBar(m_buttonPanel);
				m_eventEditor.initializeButtonBar();

				m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);

				m_splitPane.setDividerLocation(splitLoc);
			}else {

				// Only the first selected row is used.
				int row = m_tree.getSelectionRows()[0];
				AnimalEventNode node = (AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row);

				m_selectedEvent = (AnimalEvent)node.getUserObject();
				// A pre-edit copy is kept so that saving or deleting can find linked tracking and
				// gestation records by the event's old date, owner, seller or buyer.
				m_oldEvent = m_selectedEvent.cloneAnimalEvent();

				// When the shown editor already has the class this event needs, the event is only
				// loaded into it; otherwise editors are swapped through the cache.
				if ( m_eventEditor.getClass().getName().equals(m_selectedEvent.getEditorClassName()) ) {
					m_eventEditor.setEvent(m_selectedEvent);
				}else {
					// Remove the current editor.
					m_eventEditor.clearButtonBar();

					int splitLoc = m_splitPane.getDividerLocation();

					m_splitPane.remove(m_eventEditor);

					m_eventEditor = (AnimalEventEditor)m_eventEditors.get(m_selectedEvent.getEditorClassName());

					if (m_eventEditor == null) {
						m_eventEditor = createEditorForEvent(m_selectedEvent);
						m_eventEditors.put(m_selectedEvent.getEditorClassName(),m_eventEditor);
					}

					m_eventEditor.setEvent(m_selectedEvent);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();

					m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);

					m_splitPane.setDividerLocation(splitLoc);
				}

				// Calved and initial events cannot be removed from this page, so Delete stays
				// disabled for them.
				if ( m_selectedEvent instanceof AnimalCalvedEvent || m_selectedEvent instanceof InitialAnimalEvent ) {
					m_deleteButton.setEnabled(false);
				}else {
					m_deleteButton.setEnabled(true);
				}
			}
		}catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	//---------------------------------------------------------------------------
	/**
	 * Creates an editor for the passed event.
	 */
	public AnimalEventEditor createEditorForEvent(AnimalEvent event) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// Class.newInstance needs a public no-argument constructor; a class that is not an
		// AnimalEventEditor fails at the cast with a ClassCastException, which callers catch as a
		// Throwable.
		AnimalEventEditor eventEditor = (AnimalEventEditor)Class.forName(event.getEditorClassName()).newInstance();

		eventEditor.addEventEditorListener(this);
		eventEditor.setButtonBar(m_buttonPanel);
		// Editors are given the clone, not the original, so their work on the entity stays
		// uncommitted until saveEntity.
		eventEditor.setEntity(m_entityClone);
		// initializeUI runs last, after the listener, button bar and entity are in place.
		eventEditor.initializeUI();

		return eventEditor;
	}

	//---------------------------------------------------------------------------
	/**
	 * @see CanineAnimalEditor#addEditorChangeListener(EditorChangeListener)
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}

	//---------------------------------------------------------------------------
	/**
	 * @see CanineAnimalEditor#removeEditorChangeListener(EditorChangeListener)
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}

	//--------------------------------------------------------------------------
	/**
	 * Resets the tree model to incorporate changes to the event list. This method also insures that the originally
	 * selected event is still selected.
	 */
	protected void resetTreeModel() {
		// The array keeps the sorted list's order, so the rebuilt tree shows events in sort order.
		AnimalEvent[] events = new AnimalEvent[m_eventData.size()];

 		for (int idx=0;idx < m_eventData.size();idx++) {
			events[idx] = (AnimalEvent)m_eventData.elementAt(idx);
		}

		RootEventNode rootNode = new RootEventNode(events);

		m_model = new IconNodeTreeModel(rootNode);

		// The selection fields are saved because setModel clears the tree's selection, which runs
		// valueChanged and sets both fields to null; they are restored after the swap.
		AnimalEvent selectedEvent = m_selectedEvent;
		AnimalEvent oldEvent = m_oldEvent;

		m_tree.setModel(m_model);

		m_selectedEvent = selectedEvent;
		m_oldEvent = oldEvent;

		AnimalEvent event;
		boolean foundSelection=false;

		// The search runs only when an event was selected, and stops at the first row whose event
		// has the same toString text, so two events with equal text always reselect the earlier
		// row.
		for (int idx=0;m_selectedEvent != null && idx < m_tree.getRowCount();idx++) {
			event = (AnimalEvent)((AnimalEventNode)m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject();

			if (event.toString().equals(m_selectedEvent.toString())) {
				m_tree.setSelectionRow(idx);
				foundSelection = true;
				break;
			}
		}

		// When no row matches, as after a delete, the page goes back to having no selected event.
		if (!foundSelection) {
			m_selectedEvent = null;
			m_oldEvent = null;
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * @see CanineAnimalIDPage#fireEditorChangedEvent()
	 */
	protected void fireEditorChangedEvent() {
		// One event object is shared by all listeners, which are called in the order they were
		// added.
		EditorChangeEvent event = new EditorChangeEvent(this);

		for (int idx=0;idx < m_listeners.size();idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	//---------------------------------------------------------------------------
	// Variables
	//
	private CanineAnimal m_entity = null;
	private CanineAnimal m_entityClone = null;
	/**
	 * Initial capacity 5, growing by 3 elements each time it fills.
	 */
	private Vector m_listeners = new Vector(5,3); // Editor change listeners.
	private JTree m_tree = null;
	private IconNodeTreeModel m_model = null;
	private JPanel m_buttonPanel = null;
	private AnimalEventEditor m_eventEditor = null;
	private JSplitPane m_splitPane = null;
	/**
	 * Cleared by doLayout after the first divider placement.
	 */
	private boolean m_adjustSplitPane = true;
	private AnimalEvent m_selectedEvent = null;
	/**
	 * Pre-edit copy of the selected event, set by valueChanged.
	 */
	private AnimalEvent m_oldEvent = null;
	/**
	 * The working event list in sort order; resetTreeModel builds the tree from it and the save
	 * and delete actions add or remove events here.
	 */
	private SortedVector m_eventData = new SortedVector(1);
	/**
	 * Editor instances keyed by editor class name, filled lazily as event kinds are first shown.
	 */
	private Hashtable m_eventEditors = new Hashtable();
	private CanineAnimalEditor m_parent = null;

	//------------------------------------------------------------------------------
	/**
	 * Removes the current event from the list of events.
	 */
	public class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super( "", UIMainConstants.loadImage("I_DELETE") );
			putValue( SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP") );
		}

		public void actionPerformed(ActionEvent actionEvent) {
			try {
				// The event shown in the selected row is removed from m_eventData. After setEntity the
				// tree is built from the entity's array, so events of the same date and type may sit
				// in another order there than in m_eventData.
				int row = m_tree.getSelectionRows() == null ? -1 : m_tree.getSelectionRows()[0];

				// The event is removed by lookup through the tree node's user object, and the tree
				// is rebuilt from the list afterwards.
				m_eventData.removeElement(((AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row)).getUserObject());

				// When the custom editor is shown, it only gets a fresh custom event and the clone
				// again; no linked records are touched in this branch.
				if ( m_eventEditor instanceof CustomEventEditor ) {
					CustomAnimalEvent event = new CustomAnimalEvent();

					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event);
				}else {
					// Remove any associated information
					AnimalEvent event = m_selectedEvent;

					if ( event instanceof SaleEvent ) {
						SaleEvent salesEvent = (SaleEvent)event;
						// The seller's record is looked up by the sale date and the buyer's record
						// by the same date; both are needed before anything is changed.
						AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(salesEvent.getSeller(),salesEvent.getEventDate());
						AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(salesEvent.getBuyer(),salesEvent.getEventDate());

						// With both present, ownership goes back to the seller, the seller's
						// record gets a new end date, and the buyer's record is removed from the
						// original animal.
						if (startRecord != null && endRecord != null) {
							startRecord.setOwner(salesEvent.getSeller().getUniqueId());
							startRecord.setEndDate(new Date());
	
							m_entity.deleteAnimalTrackingRecord(endRecord);
							m_parent.updateIDTrackingPage(m_entity);
						}
					}else if (event instanceof AIAnimalEvent || event instanceof EmbryoTransplantEvent) {
						// The gestation record is looked up by the date the AI or embryo transplant
						// event had before any unsaved edits.
						GestationData gestationRecord = m_entity.getGestationRecord(m_oldEvent.getEventDate());

						// Only an existing gestation record is removed, after which the parent
						// refreshes its gestation page.
						if (gestationRecord != null) {
							m_entity.deleteGestationRecord(gestationRecord);
							m_parent.updateGestationPage(m_entity);
						}
					}

					// After the linked records are handled, the page swaps to the custom editor
					// with a fresh event, keeping the divider position.
					m_eventEditor.clearButtonBar();

					int splitLoc = m_splitPane.getDividerLocation();

					m_splitPane.remove(m_eventEditor);

					CustomAnimalEvent udgEvent = new CustomAnimalEvent();

					m_eventEditor = (AnimalEventEditor)m_eventEditors.get(udgEvent.getEditorClassName());

					if (m_eventEditor == null) {
						m_eventEditor = createEditorForEvent(udgEvent);
						m_eventEditors.put(udgEvent.getEditorClassName(),m_eventEditor);
					}

					m_eventEditor.setEvent(udgEvent);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();

					m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);

					m_splitPane.setDividerLocation(splitLoc);
				}

				// The tree is rebuilt from the list first, and only then does updateClone read it,
				// so the clone gets the list without the deleted event.
				resetTreeModel();
				updateClone();

				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);

				invalidate();
				validate();
				repaint();

				// Listeners hear of the change only after the clone holds the new event list.
				fireEditorChangedEvent();
			}catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}

	//------------------------------------------------------------------------------
	/**
	 * Saves the event shown in the current editor.
	 */
	public class SaveAction extends AbstractAction {
		public SaveAction() {
			super( "", UIMainConstants.loadImage("I_ATTACH") );
			putValue( SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_EVENT_TIP") );
		}

		public void actionPerformed(ActionEvent actionEvent) {
			try {
				// When the editor's own save fails, the action stops with nothing changed and Save
				// stays enabled.
				if ( !m_eventEditor.saveEvent() ) {
					return;
				}

				// No selected event means the editor holds a new event, which is added instead of
				// replacing one.
				if ( m_selectedEvent == null ) {
					AnimalEvent eventData = m_eventEditor.getEvent();
					InitialAnimalEvent initialEvent = m_entityClone.getInitialEvent();
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();

					// A new event may not come before the initial event: with the initial event on
					// day 10, a new event on day 8 is rejected with a message and not added.
					if (initialEvent.getEventDate().isAfter(eventData.getEventDate())) {
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
						return;
					}

					// A death event itself is exempt from the after-death check; any other event
					// dated after a recorded death is rejected.
					if ( !(eventData instanceof AnimalDeathEvent) && deathEvent != null && eventData.getEventDate().isAfter(deathEvent.getEventDate())) {
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
						return;
					}

					// The sorted list places the new event, and the rebuilt tree then shows it in
					// order.
					m_eventData.addSortedElement(eventData);

					resetTreeModel();

					CustomAnimalEvent event = new CustomAnimalEvent();

					// The editor is reset with the clone and a fresh custom event so the next
					// entry starts empty.
					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event);

					invalidate();
					validate();
					repaint();
				}else {
					// Update the selected event and any records associated with it
					AnimalEvent eventData = m_eventEditor.getEvent();
					// Element 0 of the clone's event array is taken as the initial event.
					InitialAnimalEvent initialEvent = (InitialAnimalEvent)m_entityClone.getAnimalEventData()[0];
					AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();

					// The initial event itself is exempt from the prior-to-birth check, since its
					// own date is the one being changed.
					if ( !(eventData instanceof InitialAnimalEvent) && initialEvent.getEventDate().isAfter(eventData.getEventDate())) {
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
						return;
					}

					if ( !(eventData instanceof AnimalDeathEvent) && deathEvent != null && eventData.getEventDate().isAfter(deathEvent.getEventDate())) {
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
						return;
					}

					if ( eventData instanceof SaleEvent ) {
						SaleEvent oldEvent = (SaleEvent)m_oldEvent;
						SaleEvent saleEvent = (SaleEvent)eventData;
						// Records are found by the old seller, buyer and date from the pre-edit
						// copy, because the edit may have changed all three.
						AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(oldEvent.getSeller(),oldEvent.getEventDate());
						AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getBuyer(),oldEvent.getEventDate());

						if ( startRecord != null && endRecord != null ) {
							// The seller's record is given the new seller and ends on the new sale
							// date; the buyer's record gets the new buyer and starts on that date,
							// so both records meet at the edited sale.
							startRecord.setOwner(saleEvent.getSeller().getUniqueId());
							startRecord.setEndDate(saleEvent.getEventDate().cloneDate());

							endRecord.setOwner(saleEvent.getBuyer().getUniqueId());
							endRecord.setStartDate(saleEvent.getEventDate().cloneDate());

							m_parent.updateIDTrackingPage(m_entity);
						}

						// Handle the problem with the next event.  We have to update the seller for the next event.
						SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
						if ( nextEvent != null ) {
							nextEvent.setSeller(saleEvent.getBuyer().getUniqueId());
						}
					}

					if ( eventData instanceof InitialAnimalEvent) {
						InitialAnimalEvent oldEvent = (InitialAnimalEvent)m_oldEvent;
						InitialAnimalEvent newEvent = (InitialAnimalEvent)eventData;
						// The record is found through the old owner and date, then given the new
						// owner and start date.
						AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getOwner(),oldEvent.getEventDate());

						if ( endRecord != null ) {
							endRecord.setOwner(newEvent.getOwner().getUniqueId());
							endRecord.setStartDate(newEvent.getEventDate().cloneDate());

							m_parent.updateIDTrackingPage(m_entity);
						}

						// Handle the problem with the next event.  We have to update the seller for the next event.
						SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
						// Changing the first owner also changes who sells in the next sale, if
						// there is one.
						if ( nextEvent != null ) {
							nextEvent.setSeller(newEvent.getOwner().getUniqueId());
						}
					}

					if ( eventData instanceof AIAnimalEvent ) {
						AIAnimalEvent oldEvent = (AIAnimalEvent)m_oldEvent;
						AIAnimalEvent newEvent = (AIAnimalEvent)eventData;
						// The gestation record is keyed by the old breeding date; it is moved to
						// the new date and sire.
						GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());

						if ( gestationRecord != null ) {
							gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
							gestationRecord.setSire(newEvent.getSire().getUniqueId());

							m_parent.updateGestationPage(m_entity);
						}
					}

					if ( eventData instanceof EmbryoTransplantEvent ) {
						EmbryoTransplantEvent oldEvent = (EmbryoTransplantEvent)m_oldEvent;
						EmbryoTransplantEvent newEvent = (EmbryoTransplantEvent)eventData;
						// Handled the same way as an AI event: the record found by the old date
						// gets the new date and sire.
						GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());

						if ( gestationRecord != null ) {
							gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
							gestationRecord.setSire(newEvent.getSire().getUniqueId());

							m_parent.updateGestationPage(m_entity);
						}
					}

					// Removing and re-adding puts the edited event at its sorted place when its
					// date changed.
					m_eventData.removeElement(m_selectedEvent);
					m_eventData.addSortedElement(eventData);

					resetTreeModel();

					invalidate();
					validate();
					repaint();
				}

				// Both branches end here so the clone matches the rebuilt tree before listeners
				// are told.
				updateClone();

				// Only Save is disabled; Delete keeps its state from the current selection.
				m_saveButton.setEnabled(false);
				fireEditorChangedEvent();
			}catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}

	//------------------------------------------------------------------------------
	/**
	 * Shows the custom event editor with a new event.
	 */
	public class NewAction extends AbstractAction {
		public NewAction() {
			super( "", UIMainConstants.loadImage("I_NEW") );
			putValue( SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_EVENT_TIP") );
		}

		public void actionPerformed(ActionEvent actionEvent) {
			try {
				// Clearing both fields makes the next Save take the new-event path.
				m_selectedEvent = null;
				m_oldEvent = null;

				// When the custom editor is already shown, it is only reset; otherwise the page
				// swaps to it through the cache, keeping the divider position.
				if ( m_eventEditor instanceof CustomEventEditor ) {
					CustomAnimalEvent event = new CustomAnimalEvent();

					m_eventEditor.setEntity(m_entityClone);
					m_eventEditor.setEvent(event);
				}else {
					m_eventEditor.clearButtonBar();

					int splitLoc = m_splitPane.getDividerLocation();

					m_splitPane.remove(m_eventEditor);

					CustomAnimalEvent event = new CustomAnimalEvent();

					m_eventEditor = (AnimalEventEditor)m_eventEditors.get(event.getEditorClassName());

					if (m_eventEditor == null) {
						m_eventEditor = createEditorForEvent(event);
						m_eventEditors.put(event.getEditorClassName(),m_eventEditor);
					}

					m_eventEditor.setEvent(event);
					m_eventEditor.setButtonBar(m_buttonPanel);
					m_eventEditor.initializeButtonBar();

					m_splitPane.add(m_eventEditor,JSplitPane.RIGHT);

					m_splitPane.setDividerLocation(splitLoc);
				}

				// The clone is refreshed from the tree as it stands, so it matches the list after
				// any earlier change.
				updateClone();

				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
			}catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
}
