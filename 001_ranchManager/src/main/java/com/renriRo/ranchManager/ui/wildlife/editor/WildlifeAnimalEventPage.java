package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.CustomAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.wildlife.GestationData;
import com.renriRo.ranchManager.data.wildlife.InitialAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.SaleEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.wildlife.event.EventEditorListener;
import com.renriRo.ranchManager.ui.wildlife.eventEditor.AnimalEventEditor;
import com.renriRo.ranchManager.ui.wildlife.eventEditor.CustomEventEditor;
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
 * The event page on the wildlife animal editor.
 */
public class WildlifeAnimalEventPage extends TitleBorderPanel implements TreeSelectionListener, EventEditorListener, FocusResetable
{

    /* constructor */
    public WildlifeAnimalEventPage(WildlifeAnimalEditor parent)
    {
        super(UIConstants.loadString("S_EVENT_PAGE_TITLE"));

        m_parent = parent;

        setLayout(new RanchManagerGridBagLayout());

        //create the button toolbar for the page. The following buttons will always be visible
        //new, save and delete. The editor will add additional buttons to the panel as needed.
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
        gc.insets = new RMInsets(2, 2, 0, 3);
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

        RootEventNode rootNode = new RootEventNode(new AnimalEvent[0]);
        m_model = new IconNodeTreeModel(rootNode);

        m_tree = new JTree(m_model);
        m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
        m_tree.setRootVisible(false);
        m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
        m_tree.addTreeSelectionListener(this);

        JScrollPane entryScrollPanel = new JScrollPane(m_tree);
        CustomAnimalEvent event = new CustomAnimalEvent();
        // Editors are cached by class name, so each event type gets one shared editor instance for
        // the life of the page.
        m_eventEditor = (AnimalEventEditor) m_eventEditors.get(event.getEditorClassName());
        if (m_eventEditor == null)
        {
            try
            {
                m_eventEditor = createEditorForEvent(event);
            } catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
            // If creation throws, null is cached here and setEvent below throws.
            m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
        }

        m_eventEditor.setEvent(event);
        m_eventEditor.setButtonBar(m_buttonPanel);
        m_eventEditor.initializeButtonBar();
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, entryScrollPanel, m_eventEditor);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 1.0d;
        gc.weighty = 1.0d;
        gc.fill = GridBagConstraints.BOTH;

        add(splitPane, gc);

        m_splitPane = splitPane;

        //Register the help contexts for the panel and buttons.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.events", null);
        CSH.setHelpIDString(this, "wildlife.editor.csh.panel.events");
        CSH.setHelpIDString(m_newButton, "wildlife.editor.csh.button.newEvent");
        CSH.setHelpIDString(m_deleteButton, "wildlife.editor.csh.button.deleteEvent");
        CSH.setHelpIDString(m_saveButton, "wildlife.editor.csh.button.updateEvent");
    }

    /**
     * Cleans up UI processing.
     */
    public void cleanUI()
    {
        m_tree.removeTreeSelectionListener(this);

        AnimalEventEditor editor;
        for (Enumeration editors = m_eventEditors.elements(); editors.hasMoreElements();)
        {
            editor = (AnimalEventEditor) editors.nextElement();
            editor.removeEventEditorListener(this);
            editor.cleanUI();
        }

        removeAll();
    }

    /**
     * This method is overridden to adjust the divider location on the page split pane.
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        if (m_adjustSplitPane && isVisible())
        {
            // Setting the divider as a fraction only works once the pane has a size, so it is done
            // on the first visible layout and then only once.
            m_splitPane.setDividerLocation(0.3);
            m_adjustSplitPane = false;
        }
    }

    /**
     * Initialize the UI from the animal.
     *
     * @param entity the animal to get UI data from
     */
    public void setEntity(WildlifeAnimal entity)
    {
        m_entity = entity;
        // All edits go to a clone of the entity until saveEntity copies the event data back.
        m_entityClone = (WildlifeAnimal) m_entity.cloneEntity();

        RootEventNode rootNode = new RootEventNode(m_entity.getAnimalEventData());
        // m_eventData is rebuilt from scratch each time a new entity is set, so stale events from
        // an earlier entity cannot remain.
        m_eventData.removeAllElements();
        for (int idx = 0; idx < m_entity.getAnimalEventData().length; idx++)
            m_eventData.addSortedElement(m_entity.getAnimalEventData()[idx]);

        m_model = new IconNodeTreeModel(rootNode);
        m_tree.setModel(m_model);
    }

    /**
     * Saves the data from this page to the animal. This method does not save any of the data
     * defined on the other pages.
     */
    public void saveEntity()
    {
        m_entity.setAnimalEventData(m_entityClone.getAnimalEventData());
    }

    /**
     * Updates the entity clone animal with the events shown on this page.
     */
    public void updateClone()
    {
        IconTreeNode[] children = ((RootEventNode) m_tree.getModel().getRoot()).getChildren();
        AnimalEvent[] events = new AnimalEvent[children.length];
        AnimalEvent event;
        for (int idx = 0; idx < children.length; idx++)
        {
            event = (AnimalEvent) children[idx].getUserObject();
            // Children are copied in reverse, so the last tree node becomes events[0] and the tree
            // order is the reverse of the stored order. Anything that reads events[0] as the first
            // event, as the save action does for the initial event, depends on this reversal
            // matching how the tree is built.
            events[children.length - idx - 1] = event;
        }

        m_entityClone.setAnimalEventData(events);
    }

    /**
     * Resets the current event editor.
     */
    @Override
    public void reset()
    {
        if (m_eventEditor != null) m_eventEditor.reset();
    }

    /**
     * This method is called when the event editor changes data.
     *
     * @param event the event object
     */
    @Override
    public void editorChanged(EventEditorEvent event)
    {
        m_saveButton.setEnabled(true);
    }

    /**
     * This method is called when a different node in the tree is selected.
     *
     * @param selectionEvent the selection change event data
     */
    @Override
    public void valueChanged(TreeSelectionEvent selectionEvent)
    {
        try
        {
            int row, splitLoc;
            AnimalEventNode node;
            if (m_tree.getSelectionRows() != null && m_tree.getSelectionRows().length != 0)
            {
                row = m_tree.getSelectionRows()[0];
                // Children of the hidden root map one-to-one to rows, because the root is not
                // shown and events are direct children.
                node = (AnimalEventNode) ((RootEventNode) m_tree.getModel().getRoot()).getChildAt(row);
                m_selectedEvent = (AnimalEvent) node.getUserObject();
                // A copy is taken before the editor can change the live event. The save action
                // uses it to find records keyed by the values from before the edit.
                m_oldEvent = m_selectedEvent.cloneAnimalEvent();

                // Editors are reused when the event type matches. Otherwise they are swapped, and
                // the divider position is kept so that the split does not jump.
                if (m_eventEditor.getClass().getName().equals(m_selectedEvent.getEditorClassName()))
                    m_eventEditor.setEvent(m_selectedEvent);

                else
                {
                    m_eventEditor.clearButtonBar();
                    splitLoc = m_splitPane.getDividerLocation();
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

                // Calved and initial events cannot be deleted from this page.
                if (m_selectedEvent instanceof AnimalCalvedEvent || m_selectedEvent instanceof InitialAnimalEvent)
                    m_deleteButton.setEnabled(false);

                else m_deleteButton.setEnabled(true);
            }

            else
            {
                m_saveButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
                m_selectedEvent = null;
                m_oldEvent = null;

                CustomAnimalEvent event = new CustomAnimalEvent();
                m_eventEditor.clearButtonBar();
                splitLoc = m_splitPane.getDividerLocation();
                m_splitPane.remove(m_eventEditor);
                m_eventEditor = (AnimalEventEditor) m_eventEditors.get(event.getEditorClassName());
                if (m_eventEditor == null)
                {
                    // If the custom editor has not been cached yet, it is built from
                    // m_selectedEvent, which was just set to null here. That ties this path to the
                    // editor being created in the constructor first.
                    m_eventEditor = createEditorForEvent(m_selectedEvent);

                    m_eventEditors.put(event.getEditorClassName(), m_eventEditor);
                }
                m_eventEditor.setEvent(event);
                m_eventEditor.setButtonBar(m_buttonPanel);
                m_eventEditor.initializeButtonBar();
                m_splitPane.add(m_eventEditor, JSplitPane.RIGHT);
                m_splitPane.setDividerLocation(splitLoc);
            }
        } catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * This method creates the appropriate editor object for a type of animal event.
     */
    public AnimalEventEditor createEditorForEvent(AnimalEvent event) throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        // The editor class name comes from the event and must name a class that extends
        // AnimalEventEditor and has a public no-argument constructor.
        AnimalEventEditor eventEditor = (AnimalEventEditor) Class.forName(event.getEditorClassName()).newInstance();
        eventEditor.addEventEditorListener(this);
        eventEditor.setButtonBar(m_buttonPanel);
        // Editors are bound to the clone, so their changes stay local until the page is saved.
        eventEditor.setEntity(m_entityClone);
        eventEditor.initializeUI();

        return eventEditor;
    }

    /**
     * This method adds a listener to the editor.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    /**
     * This method removes a listener from the editor.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * This method recreates the tree model from the event data.
     */
    protected void resetTreeModel()
    {
        AnimalEvent event;

        AnimalEvent[] events = new AnimalEvent[m_eventData.size()];
        for(int idx = 0; idx < m_eventData.size(); idx++)
            events[idx] = (AnimalEvent)m_eventData.elementAt(idx);

        RootEventNode rootNode = new RootEventNode(events);
        m_model = new IconNodeTreeModel(rootNode);

        // setModel clears the tree selection, which fires valueChanged and nulls m_selectedEvent
        // and m_oldEvent. They are saved here and restored after the model is set.
        AnimalEvent selectedEvent = m_selectedEvent;
        AnimalEvent oldEvent = m_oldEvent;
        m_tree.setModel(m_model);
        m_selectedEvent = selectedEvent;
        m_oldEvent = oldEvent;

        //reset the selection. We need to do this because the event object for the selected node may no longer
        //exist in the tree model. If this is the case, then this method will deselect the tree node.
        boolean foundSelection = false;
        // Rows are matched by toString() rather than by identity, because the new model wraps the
        // events in new nodes. Two events with the same string form will select whichever comes
        // first.
        for (int idx = 0; m_selectedEvent != null && idx < m_tree.getRowCount(); idx++)
        {
            event = (AnimalEvent) ((AnimalEventNode) m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject();
            if (event.toString().equals(m_selectedEvent.toString()))
            {
                m_tree.setSelectionRow(idx);
                foundSelection = true;
                break;
            }
        }

        // If the selected event is no longer in the list, for example after it has been deleted,
        // the selection state is cleared so that the next save adds a new event instead of editing
        // a stale one.
        if (!foundSelection)
        {
            m_selectedEvent = null;
            m_oldEvent = null;
        }
    }

    /**
     * This method notifies all listeners that the entity being edited has changed.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
    }

    /**
     * The action used to support the save animal event button.
     */
    public class SaveAction extends AbstractAction
    {

        /**
         * Create the action.
         */
        public SaveAction()
        {
            super("", UIMainConstants.loadImage("I_ATTACH"));

            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_EVENT_TIP"));
        }

        /**
         * This method saves the event from the event editor into the event list of the animal.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                if (!m_eventEditor.saveEvent()) return;

                // A null selection means the editor holds a new event that is to be added, not an
                // existing event being updated.
                if (m_selectedEvent == null)
                {
                    AnimalEvent eventData = m_eventEditor.getEvent();
                    InitialAnimalEvent initialEvent = m_entityClone.getInitialEvent();
                    AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();

                    // An event dated before birth is rejected. Death events are exempt from the
                    // after-death check so that the death date itself can be edited.
                    if (initialEvent.getEventDate().isAfter(eventData.getEventDate()))
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
                        return;
                    }

                    if (!(eventData instanceof AnimalDeathEvent) && deathEvent != null && eventData.getEventDate().isAfter(deathEvent.getEventDate()))
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
                        return;
                    }

                    // The event is inserted in sorted order, and the tree is then rebuilt from the
                    // sorted vector.
                    m_eventData.addSortedElement(eventData);
                    resetTreeModel();

                    //clear the editor
                    CustomAnimalEvent event = new CustomAnimalEvent();
                    // The editor is rebound to the clone so that it starts its next new event from
                    // the current data.
                    m_eventEditor.setEntity(m_entityClone);
                    m_eventEditor.setEvent(event);

                    invalidate();
                    validate();
                    repaint();
                }

                else
                {
                    AnimalEvent eventData = m_eventEditor.getEvent();
                    // In edit mode the initial event is taken from index 0 of the clone's event
                    // array, so it relies on updateClone having written the events in that order.
                    // New events instead use getInitialEvent(); the two must agree or the
                    // birth-date check compares against the wrong event.
                    InitialAnimalEvent initialEvent = (InitialAnimalEvent) m_entityClone.getAnimalEventData()[0];
                    AnimalDeathEvent deathEvent = m_entityClone.getDeathEvent();

                    // The initial event is exempt so that the birth date itself can be moved
                    // earlier or later; every other event must be dated on or after birth.
                    if (!(eventData instanceof InitialAnimalEvent) && initialEvent.getEventDate().isAfter(eventData.getEventDate()))
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_PRIOR_TO_BIRTH"));
                        return;
                    }

                    if (!(eventData instanceof AnimalDeathEvent) && deathEvent != null && eventData.getEventDate().isAfter(deathEvent.getEventDate()))
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_AFTER_DEATH"));
                        return;
                    }

                    //update any other events affected by a change in an animal sale event.
                    if (eventData instanceof SaleEvent)
                    {
                        // m_oldEvent is the clone taken at selection time, so the tracking records
                        // are found by the seller, buyer and date from before the edit. Looking
                        // them up with the edited values would miss the records that still carry
                        // the old ones.
                        SaleEvent oldEvent = (SaleEvent) m_oldEvent;
                        SaleEvent saleEvent = (SaleEvent) eventData;
                        // Tracking records and sale events are changed on m_entity, not on
                        // m_entityClone, so these changes apply to the real animal at once, before
                        // saveEntity runs.
                        AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(oldEvent.getSeller(), oldEvent.getEventDate());
                        AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getBuyer(), oldEvent.getEventDate());
                        if (startRecord != null && endRecord != null)
                        {
                            startRecord.setOwner(saleEvent.getSeller().getUniqueId());
                            startRecord.setEndDate(saleEvent.getEventDate().cloneDate());
                            endRecord.setOwner(saleEvent.getBuyer().getUniqueId());
                            endRecord.setStartDate(saleEvent.getEventDate().cloneDate());
                            m_parent.updateIDTrackingPage(m_entity);
                        }

                        //now get the next sale event after the sale event being modified and change the
                        //seller to the buyer for the updated sale event. If this is the last sale this
                        //method will return null.
                        SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
                        // The next sale's seller has to follow this sale's buyer, or the ownership
                        // chain would show a seller who never owned the animal.
                        if (nextEvent != null) nextEvent.setSeller(saleEvent.getBuyer().getUniqueId());
                    }

                    if (eventData instanceof InitialAnimalEvent)
                    {
                        InitialAnimalEvent oldEvent = (InitialAnimalEvent) m_oldEvent;
                        InitialAnimalEvent newEvent = (InitialAnimalEvent) eventData;
                        // Only an ending record is looked up for the initial owner. Its start date
                        // and owner are moved to match the edited initial event.
                        AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(oldEvent.getOwner(), oldEvent.getEventDate());
                        if (endRecord != null)
                        {
                            endRecord.setOwner(newEvent.getOwner().getUniqueId());
                            endRecord.setStartDate(newEvent.getEventDate().cloneDate());
                            m_parent.updateIDTrackingPage(m_entity);
                        }

                        //now get the next sale event after the initial event if it exists and change the
                        //seller to the owner of the updated initial event. If no sale event exists this
                        //method will return null.
                        SaleEvent nextEvent = m_entity.getNextSaleEvent(m_selectedEvent);
                        if (nextEvent != null) nextEvent.setSeller(newEvent.getOwner().getUniqueId());
                    }

                    //if this is an update of an AI event and a gestation record exists for the 
                    //original event, then update the gestation record.
                    if (eventData instanceof AIAnimalEvent)
                    {
                        AIAnimalEvent oldEvent = (AIAnimalEvent) m_oldEvent;
                        AIAnimalEvent newEvent = (AIAnimalEvent) eventData;
                        // The gestation record is keyed by the breed date of the original event,
                        // so it must be found with the old date before the new date is written
                        // into it.
                        GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());
                        if (gestationRecord != null)
                        {
                            gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
                            gestationRecord.setSire(newEvent.getSire().getUniqueId());
                            m_parent.updateGestationPage(m_entity);
                        }
                    }

                    //if this is an update of an embryo transplant event and a gestation record exists
                    //for the original event, then update the gestation record.
                    if (eventData instanceof EmbryoTransplantEvent)
                    {
                        EmbryoTransplantEvent oldEvent = (EmbryoTransplantEvent) m_oldEvent;
                        EmbryoTransplantEvent newEvent = (EmbryoTransplantEvent) eventData;
                        GestationData gestationRecord = m_entity.getGestationRecord(oldEvent.getEventDate());
                        if (gestationRecord != null)
                        {
                            gestationRecord.setBreedDate(newEvent.getEventDate().cloneDate());
                            gestationRecord.setSire(newEvent.getSire().getUniqueId());
                            m_parent.updateGestationPage(m_entity);
                        }
                    }

                    // The edited event is placed again, so a changed date moves it to its sorted
                    // position.
                    m_eventData.removeElement(m_selectedEvent);
                    m_eventData.addSortedElement(eventData);
                    resetTreeModel();

                    invalidate();
                    validate();
                    repaint();
                }

                // The clone is refreshed from the rebuilt tree before listeners are told that the
                // entity has changed.
                updateClone();
                m_saveButton.setEnabled(false);
                m_deleteButton.setEnabled(false);

                fireEditorChangedEvent();
            } catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * The action used to support the delete animal event button.
     */
    public class DeleteAction extends AbstractAction
    {

        /**
         * Create the action.
         */
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));

            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP"));
        }

        /**
         * This method deletes the selected event from the event list of the animal.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                // Delete is only enabled while a row is selected. With no selection the row is -1,
                // getChildAt throws, and the catch below reports the error.
                int row = (m_tree.getSelectionRows() == null) ? -1 : m_tree.getSelectionRows()[0];

                // The event shown in the selected row is removed from m_eventData by identity,
                // because events on the same date may not be in the same order in both.
                m_eventData.removeElement(((AnimalEventNode)((RootEventNode)m_tree.getModel().getRoot()).getChildAt(row)).getUserObject());
                if (m_eventEditor instanceof CustomEventEditor)
                {
                    CustomAnimalEvent event = new CustomAnimalEvent();
                    m_eventEditor.setEntity(m_entityClone);
                    m_eventEditor.setEvent(event);
                }

                else
                {
                    AnimalEvent eventData = m_selectedEvent;
                    //delete the tracking record for the sale event transferring ownership before deleting the sale event.
                    if (eventData instanceof SaleEvent)
                    {
                        SaleEvent saleEvent = (SaleEvent) eventData;
                        // The tracking records are looked up before the sale event's data is lost.
                        // The seller's record is left open-ended from today, and the buyer's
                        // record is removed.
                        AnimalIDRecord startRecord = m_entity.getStartingTrackingRecord(saleEvent.getSeller(), saleEvent.getEventDate());
                        AnimalIDRecord endRecord = m_entity.getEndingTrackingRecord(saleEvent.getBuyer(), saleEvent.getEventDate());
                        if (startRecord != null && endRecord != null)
                        {
                            startRecord.setOwner(saleEvent.getSeller().getUniqueId());
                            startRecord.setEndDate(new Date());
                            m_entity.deleteAnimalTrackingRecord(endRecord);
                            m_parent.updateIDTrackingPage(m_entity);
                        }
                    }

                    //if this is a delete of an AI or embryo transplant event and a gestation record
                    //exists for the event being deleted, then delete the gestation record.
                    else if (eventData instanceof AIAnimalEvent || eventData instanceof EmbryoTransplantEvent)
                    {
                        // The gestation record is looked up by the event's date, using the copy
                        // taken when the event was selected.
                        GestationData gestationRecord = m_entity.getGestationRecord(m_oldEvent.getEventDate());
                        if (gestationRecord != null)
                        {
                            m_entity.deleteGestationRecord(gestationRecord);
                            m_parent.updateGestationPage(m_entity);
                        }
                    }

                    m_eventEditor.clearButtonBar();
                    int splitLoc = m_splitPane.getDividerLocation();
                    m_splitPane.remove(m_eventEditor);
                    CustomAnimalEvent event = new CustomAnimalEvent();
                    m_eventEditor = (AnimalEventEditor) m_eventEditors.get(event.getEditorClassName());
                    if (m_eventEditor == null)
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

                resetTreeModel();
                updateClone();
                m_saveButton.setEnabled(false);
                m_deleteButton.setEnabled(false);

                invalidate();
                validate();
                repaint();

                fireEditorChangedEvent();
            } catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * The action used to support the new animal event button.
     */
    public class NewAction extends AbstractAction
    {

        /**
         * Create the action.
         */
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));

            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_EVENT_TIP"));
        }

        /**
         * This method clears the selection and shows an empty custom event in the editor.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                m_selectedEvent = null;
                m_oldEvent = null;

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
                    m_eventEditor = (AnimalEventEditor) m_eventEditors.get(event.getEditorClassName());
                    if (m_eventEditor == null)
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

                // Clearing the selection does not change the events, but the clone is still
                // resynced from the tree.
                updateClone();
                m_saveButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
            } catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /* private data */
    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    private WildlifeAnimal m_entity = null;
    private WildlifeAnimal m_entityClone = null;
    private Vector m_listeners = new Vector(5, 3);
    private JTree m_tree = null;
    private IconNodeTreeModel m_model = null;
    private JPanel m_buttonPanel = null;
    private AnimalEventEditor m_eventEditor = null;
    private JSplitPane m_splitPane = null;
    private boolean m_adjustSplitPane = true;
    private AnimalEvent m_selectedEvent = null;
    private AnimalEvent m_oldEvent = null;
    private SortedVector m_eventData = new SortedVector(SortedVector.DESCENDING);
    private Hashtable m_eventEditors = new Hashtable();
    private WildlifeAnimalEditor m_parent = null;
}
