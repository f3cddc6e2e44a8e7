package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.breed.BreedEntityTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Editor panel for a single breed.
 */
public class BreedEditor extends JPanel implements AWTEventListener,
                                                   EditorChangeListener
{
  /**
   * Constructor for the BreedEditor
   * 
   */
  public BreedEditor()
  {
    // Setup order matters here: the sub panels and m_saveButton must exist before setEntity is
    // called below, because setEntity uses all three.
    super();

    // Create our listeners vector
    m_listeners = new java.util.Vector(5, 3);

    // Set our layout...
    this.setLayout(new BorderLayout());

    // Create our sub panel and layout...
    JPanel center = new JPanel();
    RanchManagerGridBagLayout gbl = new RanchManagerGridBagLayout();
    center.setLayout(gbl);

    // Create the breed info panel
    m_breedInfoPanel = new BreedInfoPanel();
    // This editor listens to both sub panels; their change events are what set m_isDirty.
    m_breedInfoPanel.addEditorChangeListener(this);

    // Create the breed notes panel
    m_breedNotesPanel = new BreedNotesPanel();
    m_breedNotesPanel.addEditorChangeListener(this);

    // One constraints object is reused for both cells. Any value not reset before the second add
    // carries over from the first.
    GridBagConstraints gc = new GridBagConstraints();

    // Add our subpanels to the center panel...
    gc.gridx = 0;
    // Row 0 holds the info panel; with weighty left at 0 it keeps its preferred height and only
    // stretches sideways.
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.fill = java.awt.GridBagConstraints.HORIZONTAL;
    center.add(m_breedInfoPanel, gc);
    gc.gridy = 1;
    gc.weightx = 1.0;
    // Only the notes row gets vertical weight, so it takes all the extra height when the panel
    // grows.
    gc.weighty = 1.0;
    gc.fill = java.awt.GridBagConstraints.BOTH;
    center.add(m_breedNotesPanel, gc);

    // Add our sub panel to the main panel
    this.add(center, java.awt.BorderLayout.CENTER);

    // Create our buttons
    m_saveButton = new RolloverToolBarButton(new SaveAction());
    // A fresh editor has no pending edits, so save starts disabled until editorChanged enables it.
    m_saveButton.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());

    // Now the toolbar
    JToolBar tbar = new JToolBar(SwingConstants.HORIZONTAL);
    tbar.setFloatable(false);
    // The empty panel takes up the leading space in the toolbar, which pushes the buttons toward
    // the right.
    tbar.add(new JPanel());
    tbar.add(m_newButton);
    tbar.add(m_deleteButton);
    tbar.add(m_saveButton);

    // Add our toolbar
    add(tbar, java.awt.BorderLayout.SOUTH);

    // Create our current breed
    this.setEntity(new Breed());

    // Add our keyboard listener to catch Control-S, Control-N & Control-D...
    Toolkit.getDefaultToolkit().addAWTEventListener(this,
                                                    AWTEvent.KEY_EVENT_MASK);

    // The Toolkit listener added just above stays registered until cleanUI removes it; otherwise
    // this panel keeps receiving global key events.
    RanchManagerApplication.getApplicationFrame()
                           .getHelpBroker()
                           .enableHelpKey(this, "breed.main.csh.panel.editor",
                                          null);

    // Set the help IDs...
    CSH.setHelpIDString(this, "breed.main.csh.panel.editor");
    CSH.setHelpIDString(m_saveButton, "breed.main.csh.button.updateBreed");
    CSH.setHelpIDString(m_newButton, "breed.main.csh.button.newBreed");
    CSH.setHelpIDString(m_deleteButton, "breed.main.csh.button.deleteBreed");
  }

  /**
   * Cleanup the UI object resources...
   */
  public void cleanUI()
  {
    // Remove ourselves from the keyboard event listener
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);

    // Remove ourselves from our sub panel's change listener lists
    m_breedInfoPanel.removeEditorChangeListener(this);
    // Listeners are detached before the sub panels are cleaned up, so no change event can arrive
    // during their teardown.
    m_breedNotesPanel.removeEditorChangeListener(this);

    // And now cleanup our sub panels
    m_breedInfoPanel.cleanUI();
    m_breedNotesPanel.cleanUI();

    // Finally clean ourselves up
    this.removeAll();
  }

  /**
   * Routine to save the current breed information.
   * 
   * This panel is made up of multiple editors so we need to run through them
   * and force each one to refresh the backing data store object used to
   * populate the editor.
   */
  public void saveEntity()
  {
    // Force each editor to update the breed with its pending changes...
    m_breedInfoPanel.saveEntity();
    // Both panels write into the same shared m_entity clone, so this leaves the breed holding
    // every pending edit.
    m_breedNotesPanel.saveEntity();
  }

  /**
   * Validates the state object to ensure that it is ready to be saved.
   */
  public boolean validateReadyForSave()
  {
    // If this is a new breed...
    if (m_entity.getUniqueId().equals("-1"))
    {
      // Just return true, there is no purebred module change to check
      return true;
    }

    // Now check whether the purebred module has been changed...
    if (!m_entity.getPurebredManagerClassName().equals(m_originalPurebredModule))
    {
      // Check with the user as to what he/she wants todo in this situation
      switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_PUREBRED_MODULE_QUESTION")))
      {
        // Yes - Then they want us to force the conversion...
        case javax.swing.JOptionPane.YES_OPTION:
        {
          // Get a local handle to the entity type manager...
          BreedEntityTypeManager breedCat = (BreedEntityTypeManager) RanchManagerDataModel.getInstance()
                                                                                          .retrieveDataCategory("BreedCategory")
                                                                                          .getEntityTypeManager();

          // Show the wait cursor
          RanchManagerApplication.getApplicationFrame()
                                 .enableWaitCursor();

          // Convert the purebred types to the new module
          breedCat.convertPurebredTypes(m_entity, m_originalPurebredModule);

          // Hide the wait cursor 
          RanchManagerApplication.getApplicationFrame()
                                 .disableWaitCursor();

          // Return the breed as validated
          return true;
        }

        // No - They want the original value back...
        case javax.swing.JOptionPane.NO_OPTION:
        {
          // Restore the original purebred module
          m_entity.setPurebredManagerClassName(m_originalPurebredModule);

          // Return the breed as validated
          return true;
        }

        // Cancel - They want to go back and rethink about what they did...
        case javax.swing.JOptionPane.CANCEL_OPTION:
        {
          // Breed is not valid - Return as much
          return false;
        }

        // Any other answer, such as closing the dialog, falls through and is treated as valid with
        // the changed module kept and no conversion run.
        default:
      }
    }

    // If we get here then the breed is valid
    return true;
  }

  /**
   * A selected breed from the list has been changed. Update the UI editor with
   * this breed's information
   * 
   * @param entity
   *          the Breed that has been selected
   */
  public void setEntity(Breed entity)
  {
    // Save the reference
    m_entity = (Breed) entity.cloneEntity();

    // Set our sub panels
    m_breedInfoPanel.setEntity(m_entity);
    m_breedNotesPanel.setEntity(m_entity);

    // Set state to clean
    m_isDirty = false;
    // The button is reset together with m_isDirty because editorChanged tests the button, not the
    // flag, to decide whether a change is the first one.
    m_saveButton.setEnabled(false);

    // Now set our internal original purebred module name
    m_originalPurebredModule = m_entity.getPurebredManagerClassName();
  }

  /**
   * Return a reference to the current Breed
   */
  public Breed getEntity()
  {
    // This returns the editor's live working copy, not a clone, so changes made by the caller show
    // up in this editor.
    return m_entity;
  }

  /**
   * Save or cancel pending changes, asking the user unless a silent save is
   * forced.
   * 
   * @param forceSilentSave
   *          true if we should force a silent save
   * 
   * @return true if the current Breed data was saved
   */
  public boolean saveOrCancel(boolean forceSilentSave)
  {
    // Prompt the user to save the state
    if (m_isDirty)
    {
      // If they want a silent save...
      if (forceSilentSave)
      {
        // A silent save still runs validateReadyForSave, which can show the purebred module
        // question, so this path is only silent when the module has not changed. Unlike the save
        // button and Control-S, this path never replaces the "-1" id of a new breed before firing
        // the save event.
        try
        {
          // Force the breed to be saved...
          saveEntity();

          // Now call validateReadyForSave to see if the breed is ready for saving
          if (!validateReadyForSave())
          {
            // m_isDirty stays true here, so the caller can prompt again later without losing the
            // pending edits.
            return false;
          }

          // Now make the data control run one more validation check on the breed.
          RanchManagerDataModel.getInstance()
                               .retrieveDataCategory("BreedCategory")
                               .getEntityTypeManager()
                               .validateEntity(m_entity);

          // Set clean
          m_isDirty = false;

          // Set the save button disabled
          m_saveButton.setEnabled(false);

          // Fire the update to the model
          fireEditorSaveEvent();

          // Return true
          return true;
        }
        catch (EntityValidationException exc)
        {
          // Alert the user
          RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));

          // Return false
          return false;
        }
      }

      // Check with the user as to what he/she wants todo in this situation
      switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_BREED")))
      {
        // Yes
        case javax.swing.JOptionPane.YES_OPTION:
        {
          // Same steps as the silent save above: the panels write their edits into m_entity first,
          // then validation runs, and the editor is marked clean only when every check passes.
          try
          {
            // Force the breed to be saved...
            saveEntity();

            // Now call validateReadyForSave to see if the breed is ready for saving
            if (!validateReadyForSave())
            {
              return false;
            }

            // Now make the data control run one more validation check on the breed.
            RanchManagerDataModel.getInstance()
                                 .retrieveDataCategory("BreedCategory")
                                 .getEntityTypeManager()
                                 .validateEntity(m_entity);

            // Set clean
            m_isDirty = false;

            // Set the save button disabled
            m_saveButton.setEnabled(false);

            // Fire the update to the model
            fireEditorSaveEvent();

            // Return true
            return true;
          }
          catch (EntityValidationException exc)
          {
            // Alert the user
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));

            // Return false
            return false;
          }
        }

        // No
        case javax.swing.JOptionPane.NO_OPTION:
        {
          // Fire the cancelled event...
          fireEditorCancelledEvent();

          // Set clean
          m_isDirty = false;

          // Set the save button disabled
          m_saveButton.setEnabled(false);

          // Return true
          return true;
        }

        // Cancel
        case javax.swing.JOptionPane.CANCEL_OPTION:
        {
          // Return as much - They are not done thinking yet
          return false;
        }
      }
    }

    // If we get here then they want to do nothing - just return true
    return true;
  }

  /**
   * @return true if the breed has been modified
   */
  public boolean isDirty()
  {
    // This is the same state the save button shows; both are set and cleared together.
    return m_isDirty;
  }

  /**
   * notification of a change in the editor panel
   */
  public void editorChanged(EditorChangeEvent e)
  {
    // If they made a modification then enable the save button...
    if (!m_saveButton.isEnabled())
    {
      // Only the first change after a clean state sets the flag. Later changes find the button
      // already enabled and do nothing, so the save button state and m_isDirty must always move
      // together.
      m_isDirty = true;
      // The save button doubles as the dirty marker tested just above, so enabling it here is what
      // stops later change events from repeating this work.
      m_saveButton.setEnabled(true);
    }
  }

  /**
   * Add an EditorPersistanceListener to the list of registered listeners.
   * 
   * @param listener
   *          the EditorPersistanceListener to add
   */
  public void addEditorPersistanceListener(EditorPersistanceListener listener)
  {
    // A listener added more than once is notified once for each time it was added.
    m_listeners.add(listener);
  }

  /**
   * Remove an EditorPersistanceListener from the list of registered listeners.
   * 
   * @param listener
   *          the EditorPersistanceListener to remove
   */
  public void removeEditorPersistanceListener(EditorPersistanceListener listener)
  {
    m_listeners.remove(listener);
  }

  /**
   * Fire an EditorPersistanceEvent to ALL registered listeners.
   */
  protected void fireEditorSaveEvent()
  {
    // Create the breed clone that we will send to all listeners
    Entity savedAsset = m_entity.cloneEntity();

    // Create the event
    EditorPersistanceEvent e = new EditorPersistanceEvent(this, savedAsset);

    // Get the current number of listeners...
    int num = m_listeners.size();

    // Fire the event to all listeners
    for (int i = 0; i < num; i++)
    {
      // Get a handle to the listener
      EditorPersistanceListener l = (EditorPersistanceListener) m_listeners.elementAt(i);

      // Fire the listener
      l.editorSaved(e);
    }
  }

  /**
   * Fire a EditorPersistanceEvent to ALL registered listeners to indicate that
   * the current Breed data has been cancelled.
   */
  protected void fireEditorCancelledEvent()
  {
    // Create the breed clone that we will send to all listeners
    Entity savedAsset = m_entity.cloneEntity();

    // Create the event
    EditorPersistanceEvent e = new EditorPersistanceEvent(this, savedAsset);

    // Get the current number of listeners...
    int num = m_listeners.size();

    // Fire the event to all listeners
    for (int i = 0; i < num; i++)
    {
      // Get a handle to the listener
      EditorPersistanceListener l = (EditorPersistanceListener) m_listeners.elementAt(i);

      // Fire the listener
      l.editorCancelled(e);
    }
  }

  /**
   * Fire a EditorPersistanceEvent to ALL registered listeners to indicate that
   * the current Breed data has been deleted.
   */
  protected void fireEditorDeleteEvent()
  {
    // Create the breed clone that we will send to all listeners
    Entity savedAsset = m_entity.cloneEntity();

    // Create the event
    EditorPersistanceEvent e = new EditorPersistanceEvent(this, savedAsset);

    // Fire the event to all listeners
    for (int i = 0; i < m_listeners.size(); i++)
    {
      // Get a handle to the listener
      EditorPersistanceListener l = (EditorPersistanceListener) m_listeners.elementAt(i);

      // Fire the listener
      l.editorDeleted(e);
    }
  }

  /**
   * Fire a EditorPersistanceEvent to ALL registered listeners to indicate that
   * a new Breed has been requested.
   */
  protected void fireEditorNewEvent()
  {
    // Create the breed clone that we will send to all listeners
    Entity savedAsset = m_entity.cloneEntity();

    // Create the event
    EditorPersistanceEvent e = new EditorPersistanceEvent(this, savedAsset);

    // Fire the event to all listeners
    for (int i = 0; i < m_listeners.size(); i++)
    {
      // Get a handle to the listener
      EditorPersistanceListener l = (EditorPersistanceListener) m_listeners.elementAt(i);

      // Fire the listener
      l.editorNew(e);
    }
  }

  /**
   * We need to do the keyboard event handling because the hot keys for this
   * class are key modifiers and thus are not caught as a normal action on the
   * action map of the component to handle the keyboard event. (i.e. Control-S,
   * Control-N and Control-D) This method will handle the alternate actions.
   * 
   * @param e
   *          the keyboard event that need to be dispatched.
   */
  public void eventDispatched(AWTEvent e)
  {
    // Wrap everything in a big try/catch
    try
    {
      // Only key presses are handled, so a press and its release do not both fire.
      if ((e instanceof KeyEvent) && (e.getID() == KeyEvent.KEY_PRESSED))
      {
        // Get the keyboard event..
        KeyEvent k = (KeyEvent) e;

        // We only want to do our handling if it's a control modifier on the 
        // keyboard.
        switch (k.getModifiers())
        {
          // Catch the control modifier
          case InputEvent.CTRL_MASK:
          {
            // First, check to make sure that this event is in fact for us...
            Component c = k.getComponent();

            // Find the parent for this component...
            while ((c != null) && (c != this))
            {
              // Walks up the parent chain so that key presses in any nested child of this editor
              // count. The listener is registered with the Toolkit, so it sees key events from
              // every window, and this filter is what limits it to this panel.
              c = c.getParent();
            }

            // Now if we ran to the top and did not find us then it is not our
            // event so just return...
            if (c == null)
            {
              // The key event came from a component outside this editor, so another open editor's
              // shortcuts are left alone.
              return;
            }

            // Now check for the appropriate key code...
            switch (k.getKeyCode())
            {
              // Catch Control-D
              case KeyEvent.VK_D:
              {
                // Make the data control run one more validation check on the breed.
                RanchManagerDataModel.getInstance()
                                     .retrieveDataCategory("BreedCategory")
                                     .getEntityTypeManager()
                                     .validateEntityRemoval(m_entity);

                // validateEntityRemoval throws EntityValidationException when the breed may not be
                // removed, which skips the delete event and the panel reset below. Unlike the
                // delete button, Control-D asks for no confirmation.
                fireEditorDeleteEvent();

                // Revalidate the panel
                this.invalidate();
                this.validate();
                this.repaint();

                // Reset the breed info panel
                m_breedInfoPanel.reset();

                // Break out of this switch statement
                break;
              }

              // Catch a Control-N
              case KeyEvent.VK_N:
              {
                // Fire the event to tell listeners to create a new Breed
                fireEditorNewEvent();

                // Revalidate the panel
                this.invalidate();
                this.validate();
                this.repaint();

                // Reset the breed info panel
                m_breedInfoPanel.reset();

                // Break out of this switch statement
                break;
              }

              // Catch a Control-S
              case KeyEvent.VK_S:
              {
                // Make sure we are dirty before we do anything...
                if (!m_isDirty)
                {
                  // Get out, we don't need to save any data yet
                  return;
                }

                // Force all subpanels to update
                saveEntity();

                // As with the save button, a purebred module change asks to convert first.
                if (!validateReadyForSave())
                {
                  return;
                }

                // Now make the data control run one more validation check on the breed.
                RanchManagerDataModel.getInstance()
                                     .retrieveDataCategory("BreedCategory")
                                     .getEntityTypeManager()
                                     .validateEntity(m_entity);

                // Now before we continue...
                // Check whether the current UID of the m_entity marks a new
                // breed...
                if (m_entity.getUniqueId().equals("-1"))
                {
                  // A new breed still carries the "-1" placeholder id; it gets the next sequence
                  // number only after validateEntity has passed, so a rejected save never consumes
                  // a number.
                  String newUID = RanchManagerDataModel.getInstance()
                                                       .retrieveDataCategory("BreedCategory").getNextSequenceNumber();

                  // Update the breed uid...
                  m_entity.setUniqueId(newUID);
                }

                // Set clean
                m_isDirty = false;

                // Set the save button disabled
                m_saveButton.setEnabled(false);

                // The save event carries a clone of m_entity, so listeners cannot change the breed
                // this editor holds.
                fireEditorSaveEvent();

                // Break out of this switch statement
                break;
              }
            }

            // Break out of this switch statement
            break;
          }

          default:
        }
      }
    }
    catch (EntityValidationException exc)
    {
      // Alert the user
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    catch (Throwable exc)
    {
      // Any other failure is logged and shown, so an exception from a handler does not escape into
      // AWT event dispatch.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                            exc.getMessage()));
    }
  }

  /**
   * Action for saving changes to the breed
   */
  public class SaveAction extends AbstractAction
  {
    public SaveAction()
    {
      // Set the name and icon for the save button
      super("", UIMainConstants.loadImage("I_SAVE"));

      // Add extra properties
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_BREED_TIP"));
    }

    /**
     * Every return after enableWaitCursor must be matched by disableWaitCursor. Each catch below
     * hides the cursor again because it is shown before validation, which may throw.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Wrap everything in a big try/catch
      try
      {
        // Force all subpanels to update
        saveEntity();

        // Now call validateReadyForSave to see if the breed is ready for saving
        if (validateReadyForSave())
        {
          // The wait cursor is shown only after validateReadyForSave, because that method can open
          // a dialog and run its own conversion.
          RanchManagerApplication.getApplicationFrame()
                                 .enableWaitCursor();

          // Validate the entity...
          RanchManagerDataModel.getInstance()
                               .retrieveDataCategory("BreedCategory")
                               .getEntityTypeManager()
                               .validateEntity(m_entity);

          // Now before we continue...
          // Check whether the current UID of the m_entity marks a new
          // breed...
          if (m_entity.getUniqueId().equals("-1"))
          {
            // The id is assigned only after validateReadyForSave and validateEntity both succeed,
            // so a cancelled or rejected save leaves the breed marked as new with "-1".
            String newUID = RanchManagerDataModel.getInstance()
                                                 .retrieveDataCategory("BreedCategory").getNextSequenceNumber();

            // Update the breed uid...
            m_entity.setUniqueId(newUID);
          }

          // Set clean
          m_isDirty = false;

          // Set the save button disabled
          m_saveButton.setEnabled(false);

          // Fire the save event
          fireEditorSaveEvent();

          // If validateReadyForSave returns false, this block is skipped and the editor stays
          // dirty.
          RanchManagerApplication.getApplicationFrame()
                                 .disableWaitCursor();
        }
      }
      catch (EntityValidationException exc)
      {
        // A failure may come from validateReadyForSave, before the cursor was shown; hiding it
        // here is assumed to be harmless in that case.
        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();

        // Alert the user
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                              exc.getMessage()));
      }
    }
  }

  /**
   * Action for deleting the breed
   */
  public class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      // Set the name and icon for the delete button
      super("", UIMainConstants.loadImage("I_DELETE"));

      // Add extra properties
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_BREED_TIP"));
    }

    /**
     * Only an explicit NO cancels the delete; any other answer goes ahead with it.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Wrap everything in a big try/catch
      try
      {
        // Be sure that they really want to do this...
        if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_BREED_QUESTION"), false) == javax.swing.JOptionPane.NO_OPTION)
        {
          // The wait cursor has not been shown yet, so there is nothing to hide on this early
          // return.
          return;
        }

        RanchManagerApplication.getApplicationFrame()
                               .enableWaitCursor();

        // Make the data control run one more validation check on the breed.
        RanchManagerDataModel.getInstance()
                             .retrieveDataCategory("BreedCategory")
                             .getEntityTypeManager()
                             .validateEntityRemoval(m_entity);

        // Listeners are told about the deletion only after validateEntityRemoval passes. They
        // receive a clone of the breed.
        fireEditorDeleteEvent();

        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();
      }
      catch (EntityValidationException exc)
      {
        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();

        // Alert the user
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                              exc.getMessage()));
      }
    }
  }

  /**
   * Action for creating a new breed
   */
  public class NewAction extends AbstractAction
  {
    public NewAction()
    {
      // Set the name and icon for the new button
      super("", UIMainConstants.loadImage("I_NEW"));

      // Add extra properties
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_BREED_TIP"));
    }

    /**
     * The new event only notifies listeners and does not itself change m_entity; if listeners want
     * a fresh breed shown, they must call setEntity.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Wrap everything in a big try/catch
      try
      {
        RanchManagerApplication.getApplicationFrame()
                               .enableWaitCursor();

        // Fire the new event
        fireEditorNewEvent();

        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();
      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame()
                               .disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                              exc.getMessage()));
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // 
  // BreedEditor instance variables
  //
  ////////////////////////////////////////////////////////////////////////////

  /** The editor for editing the breed info */
  private BreedInfoPanel m_breedInfoPanel = null;

  /** The editor for editing the breed notes */
  private BreedNotesPanel m_breedNotesPanel = null;

  /** Flag for if the breed has been modified */
  private boolean m_isDirty = false;

  /** The save button */
  private RolloverToolBarButton m_saveButton = null;

  /** The delete button */
  private RolloverToolBarButton m_deleteButton = null;

  /** The new button */
  private RolloverToolBarButton m_newButton = null;

  /** Collection of persistance listeners. */
  private java.util.Vector m_listeners = null;

  /** Current copy of the breed we are editing */
  private Breed m_entity = null;

  /** The purebred module the breed had when it was set in this editor. */
  private String m_originalPurebredModule = "";
}
