package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.fencedLocation.FencedLocationPage;
import com.renriRo.ranchManager.ui.location.editor.main.LocationEditorMainPage;
import com.renriRo.ranchManager.ui.location.editor.maps.LocationMapsPage;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Swing editor for Location entities. The main tab is always present; the pasture, corral, pen,
 * farm land and maps tabs and any extension tabs are shown only while a persisted location (unique
 * id other than "-1") is loaded.
 */
public class LocationEditor extends JPanel implements EditorChangeListener, AWTEventListener, ChangeListener, CategoryChangeListener, EntitySelectionListener, ToolBarExtension, YearSelectionListener
{
	public LocationEditor()
	{
		super();
		// Set up the UI
        setLayout(new BorderLayout());
		setBorder(new ToolBorder());
		
		// Create the tabbed pane
		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.addChangeListener(this);
		
		// Create the pages and add the main page to the pane
		m_mainPage = new LocationEditorMainPage(this);
		m_mainPage.addEditorChangeListener(this);
		
		m_pasturesPage = new FencedLocationPage(this, UIConstants.loadString("S_PASTURES_TITLE"), 0);
		m_pasturesPage.addEditorChangeListener(this);
		
		m_corralsPage = new FencedLocationPage(this, UIConstants.loadString("S_CORRALS_TITLE"), 1);
		m_corralsPage.addEditorChangeListener(this);
		
		m_pensPage = new FencedLocationPage(this, UIConstants.loadString("S_PENS_TITLE"), 2);
		m_pensPage.addEditorChangeListener(this);
		
		m_farmLandPage = new FencedLocationPage(this, UIConstants.loadString("S_FARM_LAND_TITLE"), 3);
		m_farmLandPage.addEditorChangeListener(this);
		
		m_mapsPage = new LocationMapsPage(this);
		m_mapsPage.addEditorChangeListener(this);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
		
        this.add(m_tabbedPane, BorderLayout.CENTER);

        // Get the extensions and add them
        Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
        while (categories.hasMoreElements())
        { DataCategory category = (DataCategory)categories.nextElement();
          // Each data category can provide editor extensions for "LocationCategory". They are
          // collected once, here, in the order the categories are listed.
          EditorExtension[] extensions = category.getEntityTypeManager().getEditorExtensions("LocationCategory");
          for (int idx=0; idx < extensions.length; idx++)
          { m_extensions.add(extensions[idx]);
            extensions[idx].addEditorChangeListener(this);
          }
        }
        
		// Create the action buttons
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		
		m_newButton = new RolloverToolBarButton(new NewAction());
		
		m_printAction = new PrintAction();		
		m_printAction.setEnabled(false);
		
        // Create the panel for the status messages
		JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
		rightToolBar.setFloatable(false);
		
        m_statusPanel = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setHgap(0);
		layout.setVgap(0);
		layout.setAlignment(FlowLayout.LEFT);
		m_statusPanel.setLayout(layout);
		
		m_locationNameLabel = new JLabel(UIConstants.loadString("S_NEW_LOCATION_NAME"), JLabel.CENTER);
		m_locationNameLabel.setForeground(Color.blue);
		
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(m_locationNameLabel, BorderLayout.CENTER);
		southPanel.add(rightToolBar, BorderLayout.EAST);
		southPanel.add(m_statusPanel, BorderLayout.WEST);
		
        rightToolBar.add(m_newButton);
        rightToolBar.add(m_deleteButton);
		rightToolBar.add(m_saveButton);
		
		// Add the toolbar to this panel
		this.add(southPanel, BorderLayout.SOUTH);
		
		// The listener list is created after the pages, so events fired while the first entity is
		// loaded find an empty list instead of a null one.
		m_listeners = new Vector(5, 3);

		// Get things started with a new entity.
		setEntity(new Location());

		// Listen for key events globally
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
		
        // Add this module to the Entity selection listener list
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        // This adds the editor as a change listener a second time, so stateChanged runs twice for
        // each tab change. cleanUI removes only one of the two registrations.
        m_tabbedPane.addChangeListener(this);
        
        RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
        
        // Add CSH ids
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.main", null);
		
		CSH.setHelpIDString(this, "location.editor.main");
		CSH.setHelpIDString(m_deleteButton, "location.editor.csh.button.deleteArea");
		CSH.setHelpIDString(m_newButton, "location.editor.csh.button.newArea");
		CSH.setHelpIDString(m_saveButton, "location.editor.csh.button.updateArea");
    }
    
    /**
     * Detaches this editor from everything it registered with at construction: the year selection,
     * the tab pane, the pages, the global key listener and the data model. Extensions are told to
     * clean up, but they are not removed as change listeners.
     */
    public void cleanUI()
    {
    	RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
    	
    	m_tabbedPane.removeChangeListener(this);
    	
		// Remove the listeners
		m_mainPage.removeEditorChangeListener(this);
		m_pasturesPage.removeEditorChangeListener(this);
		m_corralsPage.removeEditorChangeListener(this);
		m_pensPage.removeEditorChangeListener(this);
		m_farmLandPage.removeEditorChangeListener(this);
		m_mapsPage.removeEditorChangeListener(this);
		
        // remove the extensions
        for (int idx=0; idx < m_extensions.size(); idx++)
        { ((EditorExtension)m_extensions.get(idx)).cleanUI();
        }
    	
        // The AWT listener is registered application-wide, so it must be removed here. Otherwise a
        // disposed editor would keep receiving key events.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    	
        // Remove this module from the entity selection listener list
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        
        // give the children a chance to clean themselves up
		m_mainPage.cleanUI();
		m_pasturesPage.cleanUI();
		m_corralsPage.cleanUI();
		m_pensPage.cleanUI();
		m_farmLandPage.cleanUI();
		m_mapsPage.cleanUI();
    	
    	this.removeAll();
    }
	
	public void resetEditor()
	{
		// Reset the tab pane to show only the main page
		m_tabbedPane.setSelectedIndex(0);
		m_mainPage.reset();
	}
	
	public Location getEntity()
	{ return m_entity;
	}
	
    /**
     * Any change to the location category drops the current edit, including unsaved changes, and
     * starts a blank location.
     */
    public void categoryChanged(CategoryChangeEvent event)
    { try
      { setEntity(new Location());
      } catch (Throwable exc)
      {  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
    
    /**
     * Changing the year also discards the current edit without asking.
     */
    public void yearSelectionChanged(YearSelectionEvent event)
    { // Filter and update displays as needed.
      try
      { setEntity(new Location());
      } catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

	/**
	 *  This can be used to request that the editor saves the entity currently displayed
	 *  and that the calling code is notified in the usual way.
	 */
	public boolean saveOrCancel(boolean forceSave)
	{ if (m_isDirty == true)
	  { if (forceSave == false)
		{ switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_LOCATION")))
		  { case RanchManagerQuestionDialog.YES:
			  // Save
			  return saveEntity();
			case RanchManagerQuestionDialog.NO:
			  // Cancel
			  fireEditorCancelledEvent();
			  // The cancel event is fired before the reset, so it carries the edited entity that
			  // is being discarded.
			  m_isDirty = false;
			  m_saveButton.setEnabled(false);
			  setEntity(new Location());
			  return true;
			case RanchManagerQuestionDialog.CANCEL:
			  // Cancel the request to cancel
			  return false;
			default:
			  return true;
		  }
		} else
		{ return saveEntity();
		}
	  }
	  // Return cancelled if nothing to do, since you are basically just asking
	  // for a save, the cancel has already happened.
	  return true;
	}

	/**
	 *  This will be required to be called by a parent container when the current year 
	 *  selection changes.  If any of the fields in the entity being edited have a 
	 *  dependance on the year selection, then this will allow the UI to adjust its 
	 *  appearance appropriately.
	 */
	public void handleYearChanged()
	{ m_entity.getUniqueId().equals("-1");
	  // Update the status panel
	  updateStatusPanel();
	}
	
	private boolean m_ignoreSetEntity = false;
	public void setIgnoreSetEntity(boolean value)
	{ m_ignoreSetEntity = value;
	}
	
	/**
	 * Loads the provided entity and update the editor pages with the new data.
	 * 
	 * @param entity
	 */
	public void setEntity(Location entity)
	{ // If there is a setEntity in progress, then ignore this request
	  // The flag is set from outside, so a caller can stop reloads from replacing the entity while
	  // it is changing it. Both this and reloadEntity return at once while it is true.
	  if (m_ignoreSetEntity == true) return;
	  
	  // A unique id of "-1" marks a location that has never been saved. Any other id is reloaded
	  // from the category, so the editor always works from the stored copy and not from the
	  // instance the caller passed in.
	  if (!entity.getUniqueId().equals("-1"))
	  { entity = (Location) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(entity.getUniqueId());
	    m_locationNameLabel.setText(entity.getDisplayName());
	    // A tab count of 1 means only the main tab is showing, so the other pages are added once,
	    // in a fixed order. The tab indexes in stateChanged depend on that order.
	    if (m_tabbedPane.getTabCount() ==  1)
	    { // Show the tabs
		  m_tabbedPane.addTab(UIConstants.loadString("S_PASTURES_TITLE"), m_pasturesPage);
		  m_tabbedPane.addTab(UIConstants.loadString("S_CORRALS_TITLE"), m_corralsPage);
		  m_tabbedPane.addTab(UIConstants.loadString("S_PENS_TITLE"), m_pensPage);
		  m_tabbedPane.addTab(UIConstants.loadString("S_FARM_LAND_TITLE"), m_farmLandPage);
		  m_tabbedPane.addTab(UIConstants.loadString("S_MAPS_PAGE_TITLE"), m_mapsPage);
	    }
	  } else
	  { m_locationNameLabel.setText(UIConstants.loadString("S_NEW_LOCATION_NAME"));
	    // Removing the pages while a new location is shown leaves the main tab as the only tab
	    // again.
	    if (m_tabbedPane.getTabCount() >  1)
	    { // We must be looking at some entity already
		  // Hide the unary tabs
		  m_tabbedPane.remove(m_pasturesPage);
		  m_tabbedPane.remove(m_corralsPage);
		  m_tabbedPane.remove(m_pensPage);
	      m_tabbedPane.remove(m_farmLandPage);
	      m_tabbedPane.remove(m_mapsPage);
	    }
	  }

	  // Clone the entity, which should be handed to the editors
	  m_entity = (Location)entity.cloneEntity();
	  
	  // Every page gets the same clone, so edits made on different tabs all land on one object,
	  // which saveEntity then validates and writes.
	  m_mainPage.setEntity(m_entity);
	  m_pasturesPage.setEntity(m_entity);
	  m_corralsPage.setEntity(m_entity);
	  m_pensPage.setEntity(m_entity);
	  m_farmLandPage.setEntity(m_entity);
	  m_mapsPage.setEntity(m_entity);
	  
	  m_isDirty = false;
	  m_saveButton.setEnabled(false);
	  
      if (m_entity.getUniqueId().equals("-1"))
      { m_printAction.setEnabled(false);
      } else
      { m_printAction.setEnabled(true);
      }
      
	  // Get a list of any extensions and add them in to display the information
	  if (m_entity.getUniqueId().equals("-1") == false)
	  { // Show the extensions for this entity
	    RanchManagerApplication.getApplicationFrame().getCurrentYear();
	    // Extensions are added as tabs only once, even when one persisted location replaces
	    // another. The flag must stay in step with the tabs actually present, because saveEntity
	    // uses it to decide whether extensions are saved and committed.
	    if (m_isExtensionsAdded == false)
	    { for (int idx=0; idx < m_extensions.size(); idx++)
	      { EditorExtension extension = (EditorExtension)m_extensions.get(idx);
	        m_tabbedPane.add(extension.getTitle(), extension);
	      }
	      
	      m_isExtensionsAdded = true;
	    }
	    
        for (int idx=0; idx < m_extensions.size(); idx++)
        { ((EditorExtension)m_extensions.get(idx)).setEntity(m_entity);
        }
	  } else
	  { // Remove any extensions
	    if (m_isExtensionsAdded == true)
	    { for (int idx=0; idx < m_extensions.size(); idx++)
	      { m_tabbedPane.remove((EditorExtension)m_extensions.get(idx));
	      }
	      
	      m_isExtensionsAdded = false;
	    }
	  }

	  // Update the status panel
	  updateStatusPanel();
      // The pages and extensions can raise change events while their entity is being set. Clearing
      // the flag again here makes sure a freshly loaded entity starts out clean.
      m_isDirty = false;
      m_saveButton.setEnabled(false);
	}

	/**
	 * This will look at the current entity and update the status panel correctly.
	 */
	public void updateStatusPanel() 
	{ try 
	  { m_statusPanel.removeAll();
	    
		if (m_entity.getUniqueId().equals("-1"))
		{ // Nothing to work on for this one.
		  return;
		}

		// repaint the panel
		invalidate();
		validate();
		repaint();
	  } catch (Throwable exc)
	  { LogService.error(this, exc, exc.getMessage());
	  }
	}

	public void setDirty()
	{ // Only set the dirty flag if it wasn't already dirty
	  // An enabled save button already means the editor is dirty, so repeated changes do nothing.
	  if (m_saveButton.isEnabled() == false)
	  { m_isDirty = true;
	    m_saveButton.setEnabled(true);
	  }
	}
	
	public void reloadEntity()
	{ // If there is a setEntity in progress, then ignore this request
	  if (m_ignoreSetEntity == true) return;
	  
	  if (m_entity.getUniqueId().equals("-1") == false)
	  { // Retrieve the latest copy from the database
	    try
	    { m_entity = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_entity.getUniqueId());
	    } catch (Throwable exc)
	    { // Create a new entity
	      // If the reload fails, the editor falls back to a blank location. Because the id is then
	      // "-1", setEntity hides the extra tabs.
	      m_entity = new Location();
	    }
	    
		setEntity(m_entity);
	  }
	}

	/**
	 * Saves any info from the UI into the entity and persists it.
	 * 
	 * @return true if the entity was saved
	 */
	public boolean saveEntity()
	{ m_mapsPage.saveEntity();
	  m_farmLandPage.saveEntity();
	  m_pensPage.saveEntity();
	  m_corralsPage.saveEntity();
	  m_pasturesPage.saveEntity();
	  m_mainPage.saveEntity();

	  // Save this into the list of extensions
	  if (m_isExtensionsAdded)
	  { for (int idx=0; idx < m_extensions.size(); idx++)
	    { if (((EditorExtension)m_extensions.get(idx)).saveEntity() == false)
	      { return false;
	      }
	    }
	  }
	  
      // Validate the entity and write it to the database.
      try
      { RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager().validateEntity(m_entity);
        // If we have a new object, then add it, otherwise update it.
        if (m_entity.getUniqueId().equals("-1"))
        { // Generate a new id for this one
      	  // A new location is given its next sequence number only after validation has passed, so
      	  // a failed validation never uses up an id.
      	  String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getNextSequenceNumber();
      	  m_entity.setUniqueId(uniqueId);
      	  RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addEntity(m_entity);
      	  m_isDirty = false;
		  m_saveButton.setEnabled(false);
      	  
      	  m_printAction.setEnabled(true);
      	      	  
      	  // The save event is fired before the entity is reloaded. Listeners receive a clone of
      	  // the entity as it was saved, and for new locations isNew is true.
      	  fireEditorSaveEvent(true);
      	} else
      	{ RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").updateEntity(m_entity);
      	  // Update the extensions as well
      	  if (m_isExtensionsAdded)
      	  { for (int idx=0; idx < m_extensions.size(); idx++)
				{ ((EditorExtension)m_extensions.get(idx)).commitEntity();
	    		}
		  }
		  
      	  m_isDirty = false;
		  m_saveButton.setEnabled(false);

      	  m_printAction.setEnabled(true);
      	  	  
      	  fireEditorSaveEvent(false);
      	}
      	
        // Load the entity back into the editor
      	m_entity = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_entity.getUniqueId());
      	// Reloading after the write shows the stored state and brings up the full tab set for a
      	// location that was new until now.
      	setEntity(m_entity);
      	
        // The transaction is committed only after the add or update and the reload have succeeded.
        // A validation failure returns false without committing.
        TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_LOCATION_SHORT_TIP"));
                
      	return true;
      } catch (EntityValidationException exc)
      { // Show a dialog
        // Validation errors are shown as a message and not as an error dialog. Any other exception
        // is left to the caller.
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
        return false;
      }
	}
	
    /**
     *  A user has selected an entity from some part of the UI.  If it is a
     *  location other than the one currently displayed, then it is loaded
     *  into the editor.
     */
    public void entitySelected(EntitySelectionEvent event)
    { try
      {	if (event.getSource() == this) return;
            
        // Does this event have an instance of Location
        if (!(event.getEntity() instanceof Location)) return;
        
        Location location = (Location)event.getEntity();

        // Nothing to compare against without a current entity
        if (m_entity == null) return;
        
        // Are we displaying a different entity than the event requests?
        if (!location.getUniqueId().equals(m_entity.getUniqueId()))
        { // We need to load this entity
          // The editor reloads only when the unique id differs from the one being shown, so
          // selecting the current location again keeps any unsaved edits.
          setEntity(location);
        }
      } catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
	
	public void editorChanged(EditorChangeEvent event)
	{ try
	  { if (m_saveButton.isEnabled() == false)
        { m_isDirty = true;
        
		  // This is the initial modification
		  m_saveButton.setEnabled(true);
        }
      } catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
	}
	
	public void addEditorPersistanceListener(EditorPersistanceListener listener) 
	{ m_listeners.add(listener);
	}

	public void removeEditorPersistanceListener(EditorPersistanceListener listener)
	{ m_listeners.remove(listener);
	}

	/**
	 * Fire an event when anything has been persisted.
	 */
	protected void fireEditorSaveEvent(boolean isNew)
	{ Entity eventEntity = m_entity.cloneEntity();
	
	  // Each event carries a fresh clone, so a listener cannot change the entity being edited.
	  EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity, isNew);
	  for (int idx=0; idx < m_listeners.size(); idx++)
	  { ((EditorPersistanceListener) m_listeners.elementAt(idx)).editorSaved(event);
	  }
	}

	/**
	 * Fire an event when anything has been cancelled.
	 * 
	 */
	protected void fireEditorCancelledEvent()
	{ Entity eventEntity = m_entity.cloneEntity();
	
	  EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
	  for (int idx=0; idx < m_listeners.size(); idx++)
	  { ((EditorPersistanceListener) m_listeners.elementAt(idx)).editorCancelled(event);
	  }
	}

	/**
	 * Fire an event when anything has been deleted.
	 * 
	 */
	protected void fireEditorDeleteEvent()
	{ Entity eventEntity = m_entity.cloneEntity();
	
	  EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
	  for (int idx=0; idx < m_listeners.size(); idx++)
	  { ((EditorPersistanceListener) m_listeners.elementAt(idx)).editorDeleted(event);
	  }
	}

	/**
	 * Fire an event when a new entity has been started.
	 * 
	 */
	protected void fireEditorNewEvent()
	{ Entity eventEntity = m_entity.cloneEntity();
	
	  EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
	  for (int idx=0; idx < m_listeners.size(); idx++)
	  { ((EditorPersistanceListener) m_listeners.elementAt(idx)).editorNew(event);
	  }
	}
	
	// Track the last time an event was processed and ignore anything
	// with less than 100ms elapsed.
	static long m_lastTimestamp = 0;
	
	/**
	 * Check the key events for important ones.
	 */
	public void eventDispatched(AWTEvent awtEvent)
    { try
      { if (awtEvent instanceof KeyEvent)
        { // Ignore events that come too soon after the last processed one
          // Key events closer than 100 ms to the last handled tab switch are dropped. The
          // timestamp is static and is updated only by the Ctrl+Left and Ctrl+Right branches, so
          // it is shared by every instance of this editor.
          long timestamp = (new Date()).getTime();
          if ((timestamp - m_lastTimestamp) < 100) return;
        
          KeyEvent event = (KeyEvent)awtEvent;
          // Pressing Ctrl on its own clears the flag, which lets the next Ctrl combination act
          // again. Without this, one shortcut would fire only once per Ctrl press.
          if (event.getKeyCode() == KeyEvent.VK_CONTROL)
          { // Release the processed flag
            m_keyProcessed = false;
            return;
          }
        
          // The comparison is an exact match, so Ctrl plus Shift or any other extra modifier is
          // ignored.
          if ((event.getModifiers() == KeyEvent.CTRL_MASK))
          { // Make sure we only do one per event
            if (m_keyProcessed) return;
          
            // Find the component the key event came from
            Component source = event.getComponent();
          
            // Tab navigation while this editor is showing
            if (isShowing())
            { 
              // Tab switching works whenever the editor is showing, even if focus is outside it.
              // Left stops at the first tab and Right stops at the last.
              switch (event.getKeyCode())
              { case KeyEvent.VK_LEFT:
                { // Select the previous tab
                  int index = m_tabbedPane.getSelectedIndex();
                  if (index > 0)
                  { index--;
                    m_tabbedPane.setSelectedIndex(index);
                  }
                  
                  // Cancel this event from propagating any further.
                  event.consume();
                  m_keyProcessed = true;
                  m_lastTimestamp = timestamp;
                  
                  return;
                }
                case KeyEvent.VK_RIGHT:
                { // Select the next tab
                  int index = m_tabbedPane.getSelectedIndex();
                  if (index < (m_tabbedPane.getTabCount()-1))
                  { index++;
                    m_tabbedPane.setSelectedIndex(index);
                  }
                  
                  // Cancel this event from propagating any further.
                  event.consume();
					          m_keyProcessed = true;
                  m_lastTimestamp = timestamp;
                  
                  return;
                }
              }
            }
          
            // Check the components up the chain
            while (source != null)
            { if (source == this)
              { // We've found us
                break;
              }
            
              // Go up level
              source = source.getParent();
            }
          
            // If we did not find this screen, then ignore the event
            if (source == null)
            { m_keyProcessed = false;
              return;
            }
          
            // Process the events
            switch (event.getKeyCode())
            { case KeyEvent.VK_S:
                { m_keyProcessed = true;
            
                  // Save any pending changes
                  if (m_isDirty == false) return;
                  
                  // Ctrl+S saves only when there are pending changes. The result is ignored,
                  // because saveEntity shows its own validation message.
                  saveEntity();
                  
                  return;
                }
              case KeyEvent.VK_D:
                { m_keyProcessed = true;
                  
                  // Ctrl+D deletes without the confirmation that DeleteAction asks for.
                  deleteEntity();
                  
                  // repaint the panel
            		  invalidate();
            		  validate();
            		  repaint();
                  
                  // Clear the entries in the editor
                  m_mainPage.reset();
                  
                  return;
                }
              case KeyEvent.VK_N:
                { m_keyProcessed = true;
            
                  // Clear out the current entries and reset the error decorators
                  setEntity(new Location());
                  fireEditorNewEvent();
                
                  // repaint the panel
            		  invalidate();
            		  validate();
            		  repaint();
                  
                  // Clear the entries in the editor
                  m_mainPage.reset();
                  
                  return;
                }
            }
          }
        }
        
        // Any key that was not handled releases the one-per-press guard.
        m_keyProcessed = false;
      } catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
    
    protected void deleteEntity()
    { try
      { // Only persisted locations need to be validated and deleted
        // An unsaved location has nothing to delete. It is only reset, but the delete event is
        // still fired.
        if (m_entity.getUniqueId().equals("-1") == false)
        { RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager().validateEntityRemoval(m_entity);

          // Listeners are told before the delete, whose category change already resets the
          // editor to a new, empty location.
          fireEditorDeleteEvent();

    	  	RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").deleteEntity(m_entity);
    	  	
        	TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_LOCATION_SHORT_TIP"));
        }
        else
        { fireEditorDeleteEvent();
        }
        
        // Reset the editor to a new, empty location
        setEntity(new Location());
        
      } catch (EntityValidationException exc)
      { // Show a dialog
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
      }
    }
    
	public Vector getActions()
	{ return m_actions;
	}
			
    public Vector getPrintActions()
    { return m_printActions;
    }
    
    public class SaveAction extends AbstractAction
    {
        public SaveAction()
        { super("", UIMainConstants.loadImage("I_SAVE"));
          putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_LOCATION_TIP"));
        }
        
        public void actionPerformed(ActionEvent event)
        { try
          { RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        	saveEntity();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          } catch (Throwable exc)
          { RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          }
        }
    }
    
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        { super("", UIMainConstants.loadImage("I_DELETE"));
          putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_LOCATION_TIP"));
        }
        
        public void actionPerformed(ActionEvent event)
        { try
          { if (m_entity.getUniqueId().equals("-1") == false)
            { // First, confirm the action with the user
              // Confirmation is asked only for a persisted location. An answer of 1 stops the
              // delete.
              if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_LOCATION_QUESTION"), false) == RanchManagerQuestionDialog.NO) return;
            }
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        	
            deleteEntity();
            
            // repaint the panel
        	LocationEditor.this.invalidate();
        	LocationEditor.this.validate();
        	LocationEditor.this.repaint();
            
            // Clear the entries in the editor
            m_mainPage.reset();

            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          } catch (Throwable exc)
          { RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          }
        }
    }
    
    public void newEntity()
    {
        // Clear out the current entries and reset the error decorators
        setEntity(new Location());
        fireEditorNewEvent();
    
        // repaint the panel
    	LocationEditor.this.invalidate();
    	LocationEditor.this.validate();
    	LocationEditor.this.repaint();

        // Clear the entries in the editor
        m_mainPage.reset();    	
    }
    
    public void newEntity(Location location)
    {
        // Set the provided entity
        setEntity(location);
        fireEditorNewEvent();
    
        // repaint the panel
    	LocationEditor.this.invalidate();
    	LocationEditor.this.validate();
    	LocationEditor.this.repaint();

        // Clear the entries in the editor
        m_mainPage.reset();    	
    }

	public void stateChanged(ChangeEvent event)
	{
		
		// Indexes 0 to 4 follow the order in which setEntity adds the tabs. The cast below
		// requires every tab, including extensions and the maps page, to implement FocusResetable,
		// and pages at indexes 0 to 4 are reset twice.
		if (m_tabbedPane.getSelectedIndex() == 0) {
			m_mainPage.reset();
		} else if (m_tabbedPane.getSelectedIndex() == 1) {
			m_pasturesPage.reset();
		} else if (m_tabbedPane.getSelectedIndex() == 2) {
			m_corralsPage.reset();
		} else if (m_tabbedPane.getSelectedIndex() == 3) {
			m_pensPage.reset();
		} else if (m_tabbedPane.getSelectedIndex() == 4) {
			m_farmLandPage.reset();
		}
		FocusResetable tab = (FocusResetable)m_tabbedPane.getSelectedComponent();
		// If no tab is selected the result is null, and that reset throws.
		tab.reset();
		
	}
    
    public class NewAction extends AbstractAction
    {
        public NewAction()
        { super("", UIMainConstants.loadImage("I_NEW"));
          putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_LOCATION_TIP"));
        }
        
        public void actionPerformed(ActionEvent event)
        { try
          { RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        	  
            // Clear out the current entries and reset the error decorators
            setEntity(new Location());
            fireEditorNewEvent();
            
            // repaint the panel
        	LocationEditor.this.invalidate();
        	LocationEditor.this.validate();
        	LocationEditor.this.repaint();
            
            // Clear the entries in the editor
            m_mainPage.reset();
            
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          } catch (Throwable exc)
          { RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          }
        }
    }
    
    public class PrintAction extends AbstractAction
    {
        public PrintAction()
        { super("", UIMainConstants.loadImage("I_PRINT"));
          putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_LOCATION_TIP"));
        }
        
        @Override
        public String toString()
        { return getValue(NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event)
        { try
          { 
          	if (m_entity.getUniqueId().equals("-1"))
          	{ return;
          	}

          	new Vector(10,5);
          } catch (Throwable exc)
          { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          }
        }
    }
    
    // Components on this editor
	private JTabbedPane m_tabbedPane = null;
	private LocationEditorMainPage m_mainPage = null;
	private FencedLocationPage m_pasturesPage = null;
	private FencedLocationPage m_corralsPage = null;
	private FencedLocationPage m_pensPage = null;
	private FencedLocationPage m_farmLandPage = null;
	private LocationMapsPage m_mapsPage = null;
	
	private Vector m_listeners = null;
	
	// Buttons actions
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_newButton = null;
	private PrintAction m_printAction = null;
	
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	
	private boolean m_isDirty = false;
	
	private Location m_entity = null;
	
	// KeyProcessing
	private boolean m_keyProcessed = false;
	
	private JPanel m_statusPanel = null;
	
    private Vector m_extensions = new Vector(2, 2);
    private boolean m_isExtensionsAdded = false;
    
	private JLabel m_locationNameLabel = null;
}
