package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.data.swineBreed.BreedEntityTypeManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * This class is the one stop shopping area to
 * manage all aspects of the creation and editing of Breed entities.
 */
public class BreedEditor extends JPanel implements AWTEventListener, EditorChangeListener
{
    /**
     * Constructor
     */
    public BreedEditor()
    {
        super();
        // Starts with room for 5 listeners and grows 3 at a time.
        m_listeners = new Vector(5, 3);
        setLayout(new BorderLayout());

        // Create the center panel
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new RanchManagerGridBagLayout());

        m_breedInfoPanel = new BreedInfoPanel();
        m_breedInfoPanel.addEditorChangeListener(this);
        m_breedNotesPanel = new BreedNotesPanel();
        m_breedNotesPanel.addEditorChangeListener(this);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        centerPanel.add(m_breedInfoPanel, gc);
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        centerPanel.add(m_breedNotesPanel, gc);

        add(centerPanel, BorderLayout.CENTER);

        // Create the tool bar
        m_saveButton = new RolloverToolBarButton(new SaveAction());
        // Saving stays disabled until a panel reports a change through editorChanged.
        m_saveButton.setEnabled(false);
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_newButton = new RolloverToolBarButton(new NewAction());

        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        // An empty panel before the buttons takes up the spare toolbar width, pushing the buttons
        // to the right.
        toolBar.add(new JPanel());
        toolBar.add(m_newButton);
        toolBar.add(m_deleteButton);
        toolBar.add(m_saveButton);
        add(toolBar, BorderLayout.SOUTH);

        // Initialize the entity
        this.setEntity(new Breed());

        // Install help
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "swineBreed.main.csh.panel.editor", null);
        CSH.setHelpIDString(this, "swineBreed.main.csh.panel.editor");
        CSH.setHelpIDString(m_saveButton, "swineBreed.main.csh.button.updateBreed");
        CSH.setHelpIDString(m_newButton, "swineBreed.main.csh.button.newBreed");
        CSH.setHelpIDString(m_deleteButton, "swineBreed.main.csh.button.deleteBreed");
    }

    /**
     * This method is called when the UI must be terminated
     */
    public void cleanUI()
    {
        // The AWT listener is registered on the default toolkit, which outlives this panel; it
        // must be removed here or the toolkit keeps this editor reachable and its shortcuts keep
        // firing.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        m_breedInfoPanel.removeEditorChangeListener(this);
        m_breedNotesPanel.removeEditorChangeListener(this);
        m_breedInfoPanel.cleanUI();
        m_breedNotesPanel.cleanUI();
        // Listeners are removed from the child panels before they are cleaned up, so no change
        // event arrives at a half-torn-down editor.
        this.removeAll();
    }

    /**
     * This method will get the data from all the sections of the editor
     * and place in the System breed object
     */
    public void saveEntity()
    {
        // Panels copy their widget values into m_entity; this must run before any validation,
        // otherwise the checks see stale data.
        m_breedInfoPanel.saveEntity();
        m_breedNotesPanel.saveEntity();
    }

    /**
     * This method will validate the entity is ready to be saved
     * @return True if the save may proceed, false otherwise
     */
    public boolean validateReadyForSave()
    {
        // If this is a new entity than no check necessary
        if (m_entity.getUniqueId().equals("-1"))
            return true;

        // Check to see if we are changing the purebred module, if we are we need to convert all
        // purebreds that use this breed to the new module.
        if (!m_entity.getPurebredManagerClassName().equals(m_originalPurebredModule))
        {
            // The dialog answer is used as an index: 0 converts existing purebreds to the new
            // module, 1 reverts the module name and continues the save, 2 aborts the save; any
            // other value falls through and the save proceeds.
            switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_PUREBRED_MODULE_QUESTION")))
            {
                case 0:
                    // Perform the purebred change
                    BreedEntityTypeManager breedTypeManager = (BreedEntityTypeManager)
                            RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager();
                    RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                    // Conversion runs before the breed itself is validated and saved, so a later
                    // validation failure leaves purebreds already converted to the new module.
                    breedTypeManager.convertPurebredTypes(m_entity, m_originalPurebredModule);
                    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                    break;

                case 1:
                    // Reset the purebred module name
                    m_entity.setPurebredManagerClassName(m_originalPurebredModule);
                    break;

                case 2:
                    return false;
            }
        }

        // No other checks
        return true;
    }

    /**
     * This method will set the currently edited entity to the supplied breed
     * @param entity The entity to set as the currently edited entity
     */
    public void setEntity(Breed entity)
    {
        // The editor works on a clone, so edits in the panels never touch the caller's breed until
        // a save event hands a further clone to the listeners.
        m_entity = (Breed) entity.cloneEntity();
        m_breedInfoPanel.setEntity(m_entity);
        m_breedNotesPanel.setEntity(m_entity);

        // Indicate no changes pending
        m_isDirty = false;
        m_saveButton.setEnabled(false);

        // Set original purebred module name
        m_originalPurebredModule = m_entity.getPurebredManagerClassName();
    }

    /**
     * This method will return the entity being edited
     * @return The entity being edited
     */
    public Breed getEntity()
    {
        return m_entity;
    }

    /**
     * This method is used to tell the editor to save any outstanding changes.
     * It is called by the application to allow the editor to get a last minute
     * chance to save the changes.
     * @warning This method fires a save event
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        // Without pending changes neither the question nor validation runs.
        if (m_isDirty)
        {
            if (!forceSave)
            {
                // Ask the user if they want to save changes
                switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_BREED")))
                {
                    case 0:
                        // Save changes to item
                        try
                        {
                            saveEntity();
                            // The purebred module check runs after saveEntity has pulled the new
                            // module name out of the panels; running it first would compare the
                            // old value with itself.
                            if (!validateReadyForSave())
                                return false;
                            RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager().validateEntity(m_entity);
                            m_isDirty = false;
                            m_saveButton.setEnabled(false);
                            // The dirty flag and the save button are cleared only after validation
                            // passes, so a failed save leaves the changes pending.
                            fireEditorSaveEvent();
                        }
                        catch (EntityValidationException exc)
                        {
                            // Display the error and don't let the user leave until escape or resolved
                            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
                            return false;
                        }
                        break;

                    case 1:
                        // Cancel new values and reset entity
                        fireEditorCancelledEvent();
                        m_isDirty = false;
                        m_saveButton.setEnabled(false);
                        break;

                    case 2:
                        // Cancel the save all together
                        return false;
                }
            }
            else
            {
                // Save the changes without asking any questions
                try
                {
                    saveEntity();
                    // The forced path skips the question but still honours a cancel from the
                    // purebred module dialog, so a forced save can still return false.
                    if (!validateReadyForSave())
                        return false;
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager().validateEntity(m_entity);
                    m_isDirty = false;
                    m_saveButton.setEnabled(false);
                    fireEditorSaveEvent();
                }
                catch (EntityValidationException exc)
                {
                    // Display the error and don't let the user leave until escape or resolved
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
                    return false;
                }
            }
        }
        // Returning true means the caller may proceed: nothing was pending, the save succeeded, or
        // the user discarded the changes.
        return true;
    }

    /**
     * This method will return information about whether there is a current change pending
     * @return True if there is a change pending, false otherwise
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }    

    /**
     * This event handler is called when an event occurs within the editor panels
     * @param event The event object for the panel change
     */
    public void editorChanged(EditorChangeEvent event)
    {
        // The disabled save button serves as the "not yet dirty" test, so only the first change
        // after a load or save sets the flag; later changes skip the work.
        if (!m_saveButton.isEnabled())
        {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
        }
    }

    /**
     * This method is used to add a listener for when the entity is saved by the user
     * @param listener A listener for when the entity is saved
     */
    public void addEditorPersistanceListener(EditorPersistanceListener listener)
    {
        m_listeners.add(listener);
    }

    /**
     * This method is used to remove a listener for when the entity is saved by the user
     * @param listener A listener for when the entity is saved
     */
    public void removeEditorPersistanceListener(EditorPersistanceListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * This method is called to tell the listeners that the save option was selected
     */
    protected void fireEditorSaveEvent()
    {
        // Each listener receives a snapshot clone, so a listener that keeps or changes the event
        // entity cannot alter the breed still being edited.
        Entity eventEntity = m_entity.cloneEntity();
        EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
        // Index-based iteration over the Vector; a listener that adds or removes listeners during
        // dispatch changes which later listeners are reached.
        for (int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorSaved(event);
    }

    /**
     * This method is called to tell the listeners that the request to edit or create the item was cancelled
     */
    protected void fireEditorCancelledEvent()
    {
        Entity eventEntity = m_entity.cloneEntity();
        EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
        for (int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorCancelled(event);
    }

    /**
     * This method is called to tell the listeners that the item should be deleted
     */
    protected void fireEditorDeleteEvent()
    {
        Entity eventEntity = m_entity.cloneEntity();
        EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
        for (int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorDeleted(event);
    }

    /**
     * This method is called to tell the listeners that a new item was requested
     */
    protected void fireEditorNewEvent()
    {
        Entity eventEntity = m_entity.cloneEntity();
        EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
        for (int idx = 0; idx < m_listeners.size(); idx++)
            ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorNew(event);
    }

    /**
     * This method is called whenever a key event occurs in the application, this key listener
     * handles the editor's keyboard shortcuts
     * @param awtEvent The dispatched AWT event
     */
    public void eventDispatched(AWTEvent awtEvent)
    {
        try
        {
            // Check if this is a key event
            if (!(awtEvent instanceof java.awt.event.KeyEvent))
                return;
            java.awt.event.KeyEvent event = (java.awt.event.KeyEvent) awtEvent;

            // Check that the control key was pressed; only the press is handled, not the release
            if (event.getModifiers() != java.awt.event.KeyEvent.CTRL_MASK || event.getID() != java.awt.event.KeyEvent.KEY_PRESSED)
                return;

            // Check that the event happened within this component
            Component source = event.getComponent();
            // Walk up the parent chain so the shortcut fires only when the focused component is
            // this editor or nested inside it; the listener is registered application-wide, so
            // without this check Ctrl+S in another window would save this breed.
            while (source != null && source != this)
                source = source.getParent();
            if (source == null)
                return;

            // Handle each of the keys
            switch (event.getKeyCode())
            {
                case java.awt.event.KeyEvent.VK_D:
                    // validateEntityRemoval throws EntityValidationException when the breed may
                    // not be deleted, skipping the delete event; unlike the toolbar button, this
                    // shortcut does not ask for confirmation.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager().validateEntityRemoval(m_entity);

                    // OK To delete entity
                    fireEditorDeleteEvent();
                    // invalidate, validate and repaint relayout the editor after the listeners
                    // have possibly loaded a different entity.
                    this.invalidate();
                    this.validate();
                    this.repaint();
                    m_breedInfoPanel.reset();
                    break;

                case java.awt.event.KeyEvent.VK_N:
                    fireEditorNewEvent();
                    this.invalidate();
                    this.validate();
                    this.repaint();
                    m_breedInfoPanel.reset();
                    break;

                case java.awt.event.KeyEvent.VK_S:
                    if (m_isDirty)
                    {
                        // As with the toolbar save, a purebred module change asks to convert
                        // existing purebreds first.
                        saveEntity();
                        if (!validateReadyForSave())
                            return;
                        RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager().validateEntity(m_entity);

                        // Special case for handling save on new entity
                        if (m_entity.getUniqueId().equals("-1"))
                        {
                            String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getNextSequenceNumber();
                            m_entity.setUniqueId(uniqueId);
                        }

                        m_isDirty = false;
                        m_saveButton.setEnabled(false);
                        fireEditorSaveEvent();
                    }
                    break;
            }
        }
        catch (EntityValidationException exc)
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));            
        }
    }

    /**
     * Action used to save the currently displayed information
     */
    public class SaveAction extends AbstractAction
    {
        public SaveAction()
        {
            super("", UIMainConstants.loadImage("I_SAVE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_BREED_TIP"));
        }

        /**
         * This method is called when the action is invoked
         * @param event The event that is occurring
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                saveEntity();
                if (!validateReadyForSave())
                    return;

                // Perform a wait cursor
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager().validateEntity(m_entity);

                // Special case for handling save on new entity
                if (m_entity.getUniqueId().equals("-1"))
                {
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getNextSequenceNumber();
                    m_entity.setUniqueId(uniqueId);
                }

                m_isDirty = false;
                m_saveButton.setEnabled(false);
                fireEditorSaveEvent();

                // Clear wait cursor
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            catch (EntityValidationException exc)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
            }
            catch (Throwable exc)
            {
                // Clear wait cursor
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action used to delete the currently displayed entity
     */
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_BREED_TIP"));
        }

        /**
         * This method is called when the action is invoked
         * @param event The event that is occurring
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Make sure the user wants to delete this entity
                if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_BREED_QUESTION"), false) == 1)
                    return;

                // Perform a wait cursor
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                // Check if the currently loaded entity can be deleted
                RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getEntityTypeManager().validateEntityRemoval(m_entity);

                // Fire an editor delete event
                fireEditorDeleteEvent();

                // Clear wait cursor
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            catch (EntityValidationException exc)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
            }
            catch (Throwable exc)
            {
                // Clear wait cursor
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action used to create a new entity
     */
    public class NewAction extends AbstractAction
    {
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_BREED_TIP"));
        }

        /**
         * This method is called when the action is invoked
         * @param event The event that is occurring
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Perform a wait cursor
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                // Fire an editor new event
                fireEditorNewEvent();

                // Clear wait cursor
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            catch (Throwable exc)
            {
                // Clear wait cursor
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    // Class Variables
    private BreedInfoPanel m_breedInfoPanel = null;
    private BreedNotesPanel m_breedNotesPanel = null;
    private boolean m_isDirty = false;
    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    private Vector m_listeners = null;
    private Breed m_entity = null;
    /**
     * Holds the module name loaded by setEntity; compared against the current value before each
     * save.
     */
    private String m_originalPurebredModule = "";
}
