package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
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
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * This panel is used to edit the properties of an owner.
 *
 */
public class OwnerEditorPanel
extends JPanel
implements AWTEventListener, EditorChangeListener
{
	public OwnerEditorPanel()
	{
    	// layout the panel
		setLayout(new BorderLayout());
		
        m_ownerInfoPanel = new OwnerInfoPanel();
        m_ownerInfoPanel.addEditorChangeListener(this);
        
        m_ownerNotesPanel = new OwnerNotesPanel();
        m_ownerNotesPanel.addEditorChangeListener(this);
        
        m_ownerBrandPanel = new OwnerBrandPanel();
        m_ownerBrandPanel.addEditorChangeListener(this);
        
        m_ownerColorPanel = new OwnerColorPanel();
        m_ownerColorPanel.addEditorChangeListener(this);
        
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.1;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(2, 2, 2, 2);
        contentPanel.add(m_ownerInfoPanel, gc);
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 0.1;
        gc.weightx = 0.0;
        gc.gridheight = 1;
        contentPanel.add(m_ownerBrandPanel, gc);
        gc.gridy = 1;
        gc.gridy = 1;
        gc.weighty = 0.0;
        gc.weightx = 0.1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        contentPanel.add(m_ownerColorPanel, gc);
        gc.gridy = 2;
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.weighty = 200;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 2;
        contentPanel.add(m_ownerNotesPanel, gc);
        
        add(contentPanel, BorderLayout.CENTER);

        m_saveButton = new RolloverToolBarButton(new SaveAction());
        m_saveButton.setEnabled(false);
        
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        
        m_newButton = new RolloverToolBarButton(new NewAction());
        
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.add(new JPanel());
        toolBar.add(m_newButton);
        toolBar.add(m_deleteButton);
        toolBar.add(m_saveButton);
        
        
        add(toolBar, BorderLayout.SOUTH);
        
        setEntity(new Owner());
        
		m_listeners = new Vector(5, 3);
		
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK); 
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "owner.main.csh.panel.editor", null);
		CSH.setHelpIDString(this, "owner.main.csh.panel.editor");
		CSH.setHelpIDString(m_saveButton, "owner.main.csh.button.updateOwner");
		CSH.setHelpIDString(m_newButton, "owner.main.csh.button.newOwner");
		CSH.setHelpIDString(m_deleteButton, "owner.main.csh.button.deleteOwner");    
	}

    /*
     * clean up any UI specific stuff that needs to be cleaned up
     */
    public void cleanUI()
    {
        /*
         * remove the event listeners
         */
        m_ownerInfoPanel.removeEditorChangeListener(this);
        m_ownerNotesPanel.removeEditorChangeListener(this);
        m_ownerBrandPanel.removeEditorChangeListener(this);
        m_ownerColorPanel.removeEditorChangeListener(this);
        // The toolkit keeps a reference to this panel as a global key listener until it is
        // removed, so cleanUI must be called once the panel is no longer shown.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this); 
        
        /*
         * clean any subpanels
         */
        m_ownerBrandPanel.cleanUI();
        m_ownerColorPanel.cleanUI();
        m_ownerInfoPanel.cleanUI();
        m_ownerNotesPanel.cleanUI();
        
        /*
         * do a final clean up
         */
        removeAll();
    }
	
	/**
	 * Sets the entity this panel has to edit.
	 * 
	 * @param entity The entity to be edited.
	 */
	public void setEntity(Owner entity)
	{
		// Work on a copy so that edits made through the subpanels never touch the caller's object
		// until a save event hands a fresh clone to the listeners.
		m_entity = (Owner) entity.cloneEntity();
        // The brand panel is given the brand object itself rather than the owner, so brand edits
        // land on that object and are only known here through m_brandChanged.
        m_ownerBrandPanel.setEntity(m_entity.getBrand());
        m_ownerColorPanel.setEntity(m_entity);
        m_ownerInfoPanel.setEntity(m_entity);
        m_ownerNotesPanel.setEntity(m_entity);
		// Both flags and the save button are reset last, because subpanels may fire change events
		// while their values are being loaded above.
		m_isDirty = false;
        m_brandChanged = false;
		m_saveButton.setEnabled(false);
		// An id of "0" marks an owner that has not been stored yet, so delete stays disabled for
		// it; any other id, including "-1", enables delete.
		if (m_entity.getUniqueId().equals("0"))
		{
			m_deleteButton.setEnabled(false);
		}
		else
		{
			m_deleteButton.setEnabled(true);
		}
	}
	
	/**
	 * @return The entity being editted by the panel.
	 */
	public Owner getEntity()
	{
		return m_entity;
	}
	
	/**
	 * Applies the updates from the UI to the entity being edited.
	 */
	public void saveEntity()
	{
		// The brand panel saves first so that, when the brand has changed, the brand object it
		// wrote to is pushed back through setBrand before the other panels save.
		m_ownerBrandPanel.saveEntity();
        if (m_brandChanged)
        {
            // Re-setting the same brand object lets the owner see the change through its own
            // setter; m_brandChanged is not cleared here, only in setEntity.
            m_entity.setBrand(m_entity.getBrand());
        }
        m_ownerColorPanel.saveEntity();
		m_ownerInfoPanel.saveEntity();
		m_ownerNotesPanel.saveEntity();
	}
	
	/**
	 * Sees if the entity has been modified. If its been modified 
	 * the user is asked if the entity should be saved.
	 * 
	 * @param forceSave Whether or not the save process should be forced. If this
	 * is true no question will be posed to the user about the save and if its false
	 * the user will be asked if the save should take place
	 * @return False if the validation failed or the user cancelled the operation,
	 * otherwise true.
	 */
	public boolean saveOrCancel(boolean forceSave)
	{	
		if (m_isDirty)
		{
            int resultCode = RanchManagerQuestionDialog.YES;
            // When forceSave is true resultCode stays 0, so the save branch runs without asking
            // the user.
            if (forceSave == false)
            {
    			resultCode = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_OWNER"));
            }
			// The dialog result is taken as 0 for save, 1 for discard and 2 for do nothing; any
			// other value falls out of the switch and returns true.
			switch (resultCode)
			{
				/*
				 * save the owner
				 */
				case RanchManagerQuestionDialog.YES:
                {
					try
					{
						/*
						 * make sure the new values are saved to the entity
						 */
						saveEntity();
						
						/*
						 * validate the entity
						 */
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityTypeManager().validateEntity(m_entity);
						// The dirty flag and save button are cleared only after validation passes,
						// so a failed validation leaves the editor dirty and the user's edits in
						// place.
						m_isDirty = false;
						m_saveButton.setEnabled(false);
						
						/*
						 * fire a save event
						 */
						fireEditorSaveEvent();
						
						/*
						 * the entity has been saved
						 */
						return true;
					}
					catch (EntityValidationException exc)
					{
						// On a validation failure the entity already holds the saved UI values but
						// no save event is fired, and false tells the caller to stay on this
						// owner.
						RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
						return false;
					}
				}
				/*
				 * don't save the owner
				 */
				case RanchManagerQuestionDialog.NO:
                {
					/*
					 * fire the cancel operation
					 */
					fireEditorCancelledEvent();
					// Discarding clears the dirty state after the cancel event has gone out, so
					// listeners see the editor while it is still marked as modified.
					m_isDirty = false;
					m_saveButton.setEnabled(false);
					return true;
				}
				/*
				 * the user does not want to do anything at this time
				 */
				case RanchManagerQuestionDialog.CANCEL:
				{
					/*
					 * the save has been cancelled
					 */
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * This method indicates whether or not the entity being edited has been modified.
	 * 
	 * @return True if the editor has been modified otherwise false
	 */
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	/**
	 * This method is triggered whenever the entity is changed.
	 * 
	 * @param event The event that describes what has changed
	 */
	public void editorChanged(EditorChangeEvent event)
	{
        // Any change from the brand panel is remembered so that saveEntity knows to set the brand
        // back into the owner.
        if (event.getSource() == m_ownerBrandPanel)
        {
            m_brandChanged = true;
        }
		// The enabled state of the save button doubles as the dirty marker here, so only the first
		// change after a load or save sets the flag; later changes do nothing.
		if (m_saveButton.isEnabled() == false)
		{
			m_isDirty = true;
			m_saveButton.setEnabled(true);
		}
	}
	
	/**
	 * Adds an editor persistance listener to this editors listener list.
	 * 
	 * @param listener The <code>EditorPersistanceListener</code> to add.
	 */
	public void addEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.add(listener);
	}
	
	/**
	 * Removes an editor persistance listener from this editors listener list.
	 * 
	 * @param listener The <code>EditorPersistanceListener</code> to remove.
	 */
	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.remove(listener);
	}
	
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	/******************** UTILITY FUNCTIONS BELOW THIS LINE                								******************/
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	
	
	protected void fireEditorSaveEvent()
	{
		/*
		 * create the editor event
		 */
		Entity eventEntity = m_entity.cloneEntity();
		// Each fired event carries its own clone, so listeners can keep or change the entity
		// without affecting the copy this panel is still editing.
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		
		/*
		 * forward the events to all registered listeners
		 */
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorSaved(event);
		}
	}
	
	protected void fireEditorCancelledEvent()
	{
		/*
		 * create the editor event
		 */
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		
		/*
		 * forward the events to all registered listeners
		 */
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorCancelled(event);
		}
	}
	
	protected void fireEditorDeleteEvent()
	{
		/*
		 * create the editor event
		 */
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		/*
		 * forward the events to all registered listeners
		 */
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorDeleted(event);
		}
	}
	
	protected void fireEditorNewEvent()
	{
		/*
		 * create the editor event
		 */
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		/*
		 * forward the events to all registered listeners
		 */
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).editorNew(event);
		}
	}
	
	
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	/******************** GUI ACTION LISTENERS BELOW THIS LINE                				   ************************/
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	/********************************************************************************************************************/
	

	public class SaveAction
	extends AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_SAVE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_OWNER_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				/*
				 * make sure the new values are saved to the entity
				 */
				saveEntity();
				
				/*
				 * validate the entity
				 */
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityTypeManager().validateEntity(m_entity);
				// An id of "-1" is replaced with the next sequence number only after validation
				// passes, so a rejected owner never consumes a number.
				if (m_entity.getUniqueId().equals("-1"))
				{
					String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					m_entity.setUniqueId(uniqueId);
				}
				m_isDirty = false;
				m_saveButton.setEnabled(false);
				
				/*
				 * fire a save event
				 */
				fireEditorSaveEvent();
				
				// The wait cursor is turned off on every path, including the two catch blocks,
				// because an exception skips this line.
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (EntityValidationException exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
		
	public class DeleteAction
	extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_OWNER_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Only an answer of 1 cancels the delete; any other answer goes on to the removal
				// check.
				if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_OWNER_QUESTION"), false) == RanchManagerQuestionDialog.NO)
				{
					return;
				}
				
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// validateEntityRemoval throws EntityValidationException when the owner may not be
				// removed, and the delete event is then never fired.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
				fireEditorDeleteEvent();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (EntityValidationException exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class NewAction
	extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_OWNER_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				fireEditorNewEvent();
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
	 * This listener is registered on the default toolkit for every key event in the application,
	 * so it must filter to events meant for this panel.
	 */
	public void eventDispatched(AWTEvent awtEvent)
	{
		try
		{		
			/*
		     * only key events are handled
		     */
			if (awtEvent instanceof KeyEvent == false)
			{
				return;
			}
			KeyEvent event = (KeyEvent)awtEvent;
				
			/*
			 * only control key combinations are handled
			 */
			if (event.getModifiers() != InputEvent.CTRL_MASK)
			{
				return;
			}
			if (event.getID() != KeyEvent.KEY_PRESSED)
			{
				return;
			}
			
			/*
			 * make sure the event took place with in this application in this class or one of its components
			 */
			Component source = event.getComponent();
			while (source != null && source != this) 
			{	
				source = source.getParent();
		    }
			if (source == null) 
			{ 
				return;
			}

			switch(event.getKeyCode())
			{
				case KeyEvent.VK_N:
				{
					/*
					 * an editor new event is fired
					 */
					fireEditorNewEvent();
					// The layout is refreshed and the info panel reset after listeners have
					// handled the new event, since they may have replaced what this panel shows.
					invalidate();
					validate();
					repaint();
					m_ownerInfoPanel.reset();
					return;
				}
				case KeyEvent.VK_S:
				{
					/*
					 * if the entity has been modified persist its current state
					 */
					if (m_isDirty)
					{
						/*
						 * make sure the new values are saved to the entity
						 */
						saveEntity();
						
						/*
						 * validate the entity
						 */
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityTypeManager().validateEntity(m_entity);
						if (m_entity.getUniqueId().equals("-1"))
						{
							String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
							m_entity.setUniqueId(uniqueId);
						}
						m_isDirty = false;
						m_saveButton.setEnabled(false);
						
						/*
						 * fire a save event
						 */
						fireEditorSaveEvent();
						return;
					}
					break;
				}
				case KeyEvent.VK_D:
				{
					// Like the delete button, Ctrl+D asks first and calls validateEntityRemoval
					// before firing the delete event.
					if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_OWNER_QUESTION"), false) == RanchManagerQuestionDialog.NO)
					{
						return;
					}
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
					fireEditorDeleteEvent();
					invalidate();
					validate();
					repaint();
					m_ownerInfoPanel.reset();
					return;
				}
			}
		}
		catch (EntityValidationException exc)
		{
			// Exceptions are caught here because this method runs inside the toolkit's event
			// dispatch, and errors are reported in a dialog instead.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
		
	/**
	 * The owner info panel for this editor.
	 */
	private OwnerInfoPanel 	m_ownerInfoPanel = null;
	
	/**
	 * The owner notes panel for this editor.
	 */
	private OwnerNotesPanel m_ownerNotesPanel = null;

    /**
     * The owner brand panel for this editor.
     */
    private OwnerBrandPanel m_ownerBrandPanel = null;
    
    /**
     * The owner color panel for this editor.
     */
    private OwnerColorPanel m_ownerColorPanel = null;
    
	/**
	 * The button used to save the entity being edited
	 */
	private RolloverToolBarButton m_saveButton = null;
	
	/**
	 * The button used to delete the entity being edited
	 */
	private RolloverToolBarButton m_deleteButton = null;
	 
	/**
	 * The button used to create a new entity for this type of entity.
	 */
	private RolloverToolBarButton m_newButton = null;
    
    /**
     * Flag indicating whether or not the editors brand 
     * has changed so it can be set into the entity when
     * the brand panel saves its info
     */
     private boolean m_brandChanged = false;
	 
	/**
	 * The entity this panel has to edit
	 */
	private Owner m_entity = null;
		
	/**
	 * The list of <code>EditorPersistanceListener</code> listening to the events on this panel.
	 */
	private Vector m_listeners = null;
	
	/**
	 * A flag that indicates if the entity has been modified
	 */
	private boolean m_isDirty = false;
}
