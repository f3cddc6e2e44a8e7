package com.renriRo.ranchManager.ui.goatBreed;

import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.goatBreed.BreedEntityTypeManager;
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
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JToolBar;

//*************************************************************************
//**
//**  BreedEditor
//**
//*************************************************************************

public class BreedEditor
	extends		JPanel
	implements	AWTEventListener,
				EditorChangeListener
{
	private BreedInfoPanel			m_breedInfoPanel = null;
	private BreedNotesPanel			m_breedNotesPanel = null;
	private	boolean					m_isDirty = false;
	private	RolloverToolBarButton	m_saveButton = null;
	private	RolloverToolBarButton	m_deleteButton = null;
	private	RolloverToolBarButton	m_newButton = null;
	/**
	 * Holds EditorPersistanceListener objects. They are notified in the order they were added.
	 */
	private	Vector					m_listeners = null;
	private Breed					m_entity = null;
	/**
	 * This is the purebred module as loaded, the baseline for the change check in
	 * validateReadyForSave.
	 */
	private	String					m_originalPurebredModule = "";

	//-------------------------------------------------------------------------
	//  Constructor

	public BreedEditor()
	{
		//  Initialize.
		m_listeners = new Vector(5, 3);

		setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new RanchManagerGridBagLayout());
		m_breedInfoPanel = new BreedInfoPanel();
		m_breedInfoPanel.addEditorChangeListener(this);
		m_breedNotesPanel = new BreedNotesPanel();
		m_breedNotesPanel.addEditorChangeListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// A weightx of 1 lets the info panel stretch across the width. Its weighty stays 0, so it
		// keeps its preferred height.
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		centerPanel.add(m_breedInfoPanel, gc);
		gc.gridy = 1;
		gc.weightx = 1;
		// The notes panel takes all the extra vertical space.
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		centerPanel.add(m_breedNotesPanel, gc);

		add(centerPanel, BorderLayout.CENTER);

		// The buttons must exist before setEntity is called further down, because it disables the
		// save button.
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());



		//-------------------------------------------------------------------------
		//  Creates a toolbar.
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);

		// This empty panel takes up the leftover toolbar width, so the buttons sit together at one
		// end.
		toolBar.add(new JPanel());
		toolBar.add(m_newButton);
		toolBar.add(m_deleteButton);
		toolBar.add(m_saveButton);


		add(toolBar, BorderLayout.SOUTH);

		//  Display the entity.
		setEntity(new Breed());

		//  Listen for the save / new / delete key combinations.
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
			AWTEvent.KEY_EVENT_MASK);

		// CSH Help
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goatBreed.main.csh.panel.editor", null);
		// These help ids must match entries in the help set used by the application frame's help
		// broker.
		CSH.setHelpIDString(this, "goatBreed.main.csh.panel.editor");
		CSH.setHelpIDString(m_saveButton, "goatBreed.main.csh.button.updateBreed");
		CSH.setHelpIDString(m_newButton, "goatBreed.main.csh.button.newBreed");
		CSH.setHelpIDString(m_deleteButton, "goatBreed.main.csh.button.deleteBreed");
	}


	/***************************************************************************
	** Clean up prior to UI deatachment
	***************************************************************************/

	public void cleanUI()
	{
		// The toolkit listener is global. If it is not removed, the toolkit keeps this editor
		// alive, and its hotkeys keep acting after it is detached.
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		m_breedInfoPanel.removeEditorChangeListener(this);
		m_breedNotesPanel.removeEditorChangeListener(this);
		m_breedInfoPanel.cleanUI();
		m_breedNotesPanel.cleanUI();
		removeAll();
	}


	//-------------------------------------------------------------------------
	//  Saves the current entity.

	public void saveEntity()
	{
		//  Tell the panels about it.
		m_breedInfoPanel.saveEntity();
		m_breedNotesPanel.saveEntity();
	}


	//-------------------------------------------------------------------------
	//  Returns true if the entity is ready to be saved; false if extra data is
	//  needed

	public boolean validateReadyForSave()
	{
		// An id of "-1" marks an entity that has never been saved, so there is no stored purebred
		// module to convert from and no question is asked.
		if (m_entity.getUniqueId().equals("-1")) return(true);

		// The baseline is the module captured in setEntity, so the question is asked only when the
		// user changed it since the entity was loaded.
		if (!m_entity.getPurebredManagerClassName().equals(m_originalPurebredModule))
		{
			switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString(
				"S_CHANGE_PUREBRED_MODULE_QUESTION")))
			{
				// Dialog answers are 0 = convert, 1 = keep the old module, 2 = cancel. Any other
				// answer falls through and saving goes ahead.
				case 0 :
					//  Save and switch
					BreedEntityTypeManager breedTypeManager = (BreedEntityTypeManager)RanchManagerDataModel.getInstance().
						retrieveDataCategory("GoatBreedCategory").getEntityTypeManager();
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					// The conversion runs before validateEntity is called by the caller, so it
					// happens even if validation later rejects the save.
					breedTypeManager.convertPurebredTypes(m_entity, m_originalPurebredModule);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					return(true);

				case 1 :
					//  Save without switching
					m_entity.setPurebredManagerClassName(m_originalPurebredModule);
					return(true);

				case 2 :
					//  Cancel
					return(false);
			}
		}
		return(true);
	}


	//-------------------------------------------------------------------------
	//  Sets the current entity.

	public void setEntity(Breed entity)
	{
		//  Remember it.
		m_entity = (Breed)entity.cloneEntity();

		//  Display it.
		m_breedInfoPanel.setEntity(m_entity);
		m_breedNotesPanel.setEntity(m_entity);

		//  Reset the dirty flag.
		m_isDirty = false;

		//  Disable the save button.
		m_saveButton.setEnabled(false);

		// This must be read from the clone after it is stored. validateReadyForSave compares
		// against this value to detect a module change.
		m_originalPurebredModule = m_entity.getPurebredManagerClassName();
	}


	//-------------------------------------------------------------------------
	//  Gets the current entity.

	public Breed getEntity()
	{
		return(m_entity);
	}


	//-------------------------------------------------------------------------
	//  Responsds to the user selecting a breed and wanting to move on to use
	//  functions.  Invoking code should be wise to call this BEFORE making the
	//  new selection.  Returns true is the operation should proceed, false
	//  otherwise.

	public boolean saveOrCancel(boolean forceSave)
	{
		//  Check to see if we are dirty.
		if (m_isDirty)
		{
			// With forceSave the prompt is skipped and the save path below runs directly.
			if (!forceSave)
			{
				switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString(
					"S_SAVE_BREED")))
				{
					case 0 :
						//  Save the entity.
						try
						{
							// The panels must copy their fields into m_entity before the checks,
							// or validation would see stale values.
							saveEntity();
							if (!validateReadyForSave()) return(false);
							RanchManagerDataModel.getInstance().retrieveDataCategory(
								"GoatBreedCategory").getEntityTypeManager().
								validateEntity(m_entity);
							m_isDirty = false;
							m_saveButton.setEnabled(false);
							fireEditorSaveEvent();
							return(true);
						}
						catch (EntityValidationException exc)
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(
								exc.getReasonCode()));
							return(false);
						}

					// The cancel event carries a clone of the current, edited entity. Listeners
					// decide how to restore it.
					case 1 :
						//  Cancel our changes.
						fireEditorCancelledEvent();
						m_isDirty = false;
						m_saveButton.setEnabled(false);
						return(true);

					case 2 :
						//  Do nothing.
						return(false);
				}
			}
			else
			{
				try
				{
					saveEntity();
					if (!validateReadyForSave()) return(false);
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"GoatBreedCategory").getEntityTypeManager().
						validateEntity(m_entity);
					m_isDirty = false;
					m_saveButton.setEnabled(false);
					fireEditorSaveEvent();
					return(true);
				}
				catch (EntityValidationException exc)
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(
						exc.getReasonCode()));
					return(false);
				}
			}
		}

		//  Not dirty.
		return(true);
	}


	//-------------------------------------------------------------------------
	//  Answers true if the editor is dirty, false otherwise.

	public boolean isDirty()
	{
		return(m_isDirty);
	}


	//-------------------------------------------------------------------------
	//  EditorChangeListener implementation.

	public void editorChanged(EditorChangeEvent event)
	{
		//  Enable the save button.
		if (!m_saveButton.isEnabled())
		{
			m_isDirty = true;
			m_saveButton.setEnabled(true);
		}
	}


	//-------------------------------------------------------------------------
	//  Add a listener for editor persistance events.

	public void addEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.add(listener);
	}


	//-------------------------------------------------------------------------
	//  Remove a listener for editor persistance events.

	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
	{
		m_listeners.remove(listener);
	}


	//-------------------------------------------------------------------------
	//  Fires an event telling the observers that the data was saved.

	protected void fireEditorSaveEvent()
	{
		// Each listener receives a snapshot clone, so later edits in this editor do not change
		// what was reported.
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int idx = 0; idx < m_listeners.size(); idx += 1)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).
				editorSaved(event);
		}
	}

	//-------------------------------------------------------------------------
	//  Fires an event telling the observers that the data save was cancelled.

	protected void fireEditorCancelledEvent()
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int idx = 0; idx < m_listeners.size(); idx += 1)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).
				editorCancelled(event);
		}
	}

	//-------------------------------------------------------------------------
	//  Fires an event telling the observers that the data was deleted.

	protected void fireEditorDeleteEvent()
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int idx = 0; idx < m_listeners.size(); idx += 1)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).
				editorDeleted(event);
		}
	}

	//-------------------------------------------------------------------------
	//  Fires an event telling the observers that a new entity was entered.

	protected void fireEditorNewEvent()
	{
		Entity eventEntity = m_entity.cloneEntity();
		EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
		for (int idx = 0; idx < m_listeners.size(); idx += 1)
		{
			((EditorPersistanceListener)m_listeners.elementAt(idx)).
				editorNew(event);
		}
	}


	//-------------------------------------------------------------------------
	//  AWTEventListener method - ctrl-s = save, ctrl-n = new, ctrl-d = delete

	public void eventDispatched(AWTEvent awtEvent)
	{
		try
		{
			//  If it's a key event...
			if (!(awtEvent instanceof KeyEvent)) return;
			KeyEvent event = (KeyEvent)awtEvent;

			//  If it's a ctrl+key press, check to see if it was pressed in our
			//  editor. The release of the same keys is not acted on again.
			if ((event.getID() == KeyEvent.KEY_PRESSED) && (event.getModifiers() == KeyEvent.CTRL_MASK))
			{
				Component source = event.getComponent();
				// The listener sees key events from every window. Walking up the parents limits
				// the hotkeys to components inside this editor.
				while ((source != null) && (source != this))
				{
					source = source.getParent();
				}
				if (source == null) return;

				//  Act on the hotkey.
				switch (event.getKeyCode())
				{
					case KeyEvent.VK_S :
						//  If things are dirty, perform the action.
						if (m_isDirty)
						{
							//  Save the entity.
							saveEntity();
							if (!validateReadyForSave()) return;

							//  Validate it.
							RanchManagerDataModel.getInstance().
								retrieveDataCategory("GoatBreedCategory").
								getEntityTypeManager().validateEntity(m_entity);

							//  If it's a new entity, get a new id.
							if (m_entity.getUniqueId().equals("-1"))
							{
								// The id is requested only after validation passes, so a rejected
								// entity never takes a sequence number.
								String uniqueId = RanchManagerDataModel.getInstance().
									retrieveDataCategory("GoatBreedCategory").
									getNextSequenceNumber();
								m_entity.setUniqueId(uniqueId);
							}

							//  Clean up.
							m_isDirty = false;
							m_saveButton.setEnabled(false);

							//  Fire the event.
							fireEditorSaveEvent();
						}
						return;

					case KeyEvent.VK_N :
						//  Start a new entity.
						fireEditorNewEvent();
						invalidate();
						validate();
						repaint();
						// The info panel is reset after listeners have handled the event, which
						// may have called setEntity.
						m_breedInfoPanel.reset();
						return;

					case KeyEvent.VK_D :
						//  Delete the current entity.

						RanchManagerDataModel.getInstance().retrieveDataCategory(
							"GoatBreedCategory").getEntityTypeManager().validateEntityRemoval(m_entity);

						fireEditorDeleteEvent();
						invalidate();
						validate();
						repaint();
						m_breedInfoPanel.reset();
						return;
				}
			}
		}
		catch (EntityValidationException exc)
		{
			// A validation failure from a hotkey is shown as a message, not logged as an error.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(
				exc.getReasonCode()));
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc, exc.getMessage()));
		}
	}


	//-------------------------------------------------------------------------
	//  The main save action for this screen.

	public class SaveAction
		extends		AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_SAVE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_BREED_TIP"));
		}
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				//  Save the entity.
				saveEntity();
				if (!validateReadyForSave()) return;
				// The wait cursor is turned on only after the early return above, so declining the
				// module question cannot leave it on. Every catch block turns it off again.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				//  Validate it.
				RanchManagerDataModel.getInstance().retrieveDataCategory(
					"GoatBreedCategory").getEntityTypeManager().validateEntity(m_entity);

				//  If it's a new entity, get a new id.
				if (m_entity.getUniqueId().equals("-1"))
				{
					String uniqueId = RanchManagerDataModel.getInstance().
						retrieveDataCategory("GoatBreedCategory").
						getNextSequenceNumber();
					m_entity.setUniqueId(uniqueId);
				}

				//  Clean up.
				m_isDirty = false;
				m_saveButton.setEnabled(false);

				//  Fire the event.
				fireEditorSaveEvent();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (EntityValidationException exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(
					exc.getReasonCode()));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			}
		}
	}

	public class DeleteAction
	extends		AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_BREED_TIP"));
		}
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Only an answer of 1 counts as declining. Any other return value goes ahead with
				// the delete.
				int returnCode = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_BREED_QUESTION"), false);
				//  The user declined.
				if (returnCode == 1) return;

				//  Make sure the current entity is in a state where it can be
				//  deleted.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// validateEntityRemoval throws EntityValidationException when the breed may not be
				// removed. In that case the delete event is never fired.
				RanchManagerDataModel.getInstance().retrieveDataCategory(
						"GoatBreedCategory").getEntityTypeManager().validateEntityRemoval(m_entity);

				//  fire event
				fireEditorDeleteEvent();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			 }
			catch (EntityValidationException exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(
					exc.getReasonCode()));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			}
		}
	}
	public class NewAction
	extends		AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_BREED_TIP"));
		}
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				//  fire event
				fireEditorNewEvent();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			}
		}
	}
}
