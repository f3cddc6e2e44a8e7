package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationEditor;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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

public class FencedLocationPage extends TitleBorderPanel implements TreeSelectionListener, FocusResetable, EditorChangeListener
{
	/**
	 * Constructor
	 * @param parent Editor dialog
	 * @param title Panel title
	 * @param type Fenced location type
	 */
	public FencedLocationPage(LocationEditor parent, String title, int type)
	{
		super(title);
		m_title = title;
		m_type = type;
		m_editorTitle = getEditorTitle(type);
		m_parent = parent;

		setLayout(new RanchManagerGridBagLayout());

		// Create a panel to hold the buttons
		JPanel buttonPanel = new JPanel();

		// Save button
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Starts disabled: nothing has been edited yet.
		m_saveButton.setEnabled(false);

		// Delete button
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());

		// New button
		m_newButton = new RolloverToolBarButton(new NewAction());

		// Create a GridBagLayout to place the buttons
		buttonPanel.setLayout(new RanchManagerGridBagLayout());

		// Add the buttons
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.insets = new Insets(2, 2, 0, 3);

		// An empty filler cell takes all spare width, pushing the buttons to the right.
		buttonPanel.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);

		gc.gridx++;
		buttonPanel.add(m_deleteButton, gc);

		gc.gridx++;
		buttonPanel.add(m_saveButton, gc);

		m_buttonPanel = buttonPanel;

		// Create the tree for the left side of the editor page
		RootFencedLocationNode rootNode = new RootFencedLocationNode(m_title, new FencedLocation[0]);
		m_model = new IconNodeTreeModel(rootNode);
		m_tree = new JTree(m_model);
		// The root only groups locations; hiding it makes row indexes line up with its children.
		m_tree.setRootVisible(false);
		m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_tree.addTreeSelectionListener(this);

		// Add the tree to the scroll panel
		JScrollPane entryScrollPanel = new JScrollPane(m_tree);

		// Add the fenced location editor
		FencedLocation location = new FencedLocation();
		location.setType(m_type);

		m_editor = new FencedLocationEditorPanel(this, m_editorTitle, m_type);
		m_editor.setFencedLocation(location);
		m_editor.addEditorChangeListener(this);

		// Create the panel to hold the editor
		JPanel editorPanel = new JPanel(new BorderLayout());
		editorPanel.add(buttonPanel, BorderLayout.NORTH);
		editorPanel.add(m_editor, BorderLayout.CENTER);

		// Create the split panel to add the two panels
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, entryScrollPanel, editorPanel);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;

		add(splitPane, gc);

		m_splitPane = splitPane;

		// Register the context sensitive help page
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.fencedLocations", null);
		CSH.setHelpIDString(this, "location.editor.csh.panel.fencedLocations");
	}

	/**
	 * Call to free up any resources used by this component
	 **/
	public void cleanUI()
	{
		// Listeners are detached before the editor is cleaned so its teardown can't call back into
		// this page.
		m_tree.removeTreeSelectionListener(this);
		m_editor.removeEditorChangeListener(this);

		m_editor.cleanUI();
		removeAll();
	}

	/**
	 * Overridden to adjust the initial split pane location
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();

		// The divider is set once, on the first layout while visible, since a proportional
		// location needs a real width; later layouts keep the user's position.
		if (m_adjustSplitPane && isVisible())
		{
			// Set the divider location.
			m_splitPane.setDividerLocation(0.30);
			m_adjustSplitPane = false;
		}
	}

	/**
	 * Set the data object to edit
	 *
	 * @param entity Data object to edit
	 */
	public void setEntity(Location entity)
	{
		m_entity = entity;

		// Only locations of this page's type are listed; this does not clear the selection fields
		// itself.
		RootFencedLocationNode rootNode = new RootFencedLocationNode(m_title, m_entity.getFencedLocations(m_type));
		m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);
	}

	/**
	 * Save the data object.
	 */
	public void saveEntity()
	{
		// Saving only happens when there are unsaved edits, which editorChanged signals by
		// enabling the button.
		if (m_saveButton.isEnabled())
		{
			saveCurrentFencedLocation();
		}
	}

	/**
	 * Save the current fenced location
	 */
	protected void saveCurrentFencedLocation()
	{
		try
		{
			// Save the form data
			if (!m_editor.saveFencedLocation())
			{
				// A false return leaves the save button enabled and fires no event, so the user
				// can correct the form and retry.
				return;
			}

			FencedLocation locationData = m_editor.getFencedLocation();
			FencedLocation[] locations = m_entity.getFencedLocations();

			// A new location was added
			if (m_selectedLocation == null)
			{
				// Don't add a second location with the same name
				for (int idx = 0; idx < locations.length; idx++)
				{
					// Names are compared trimmed and case-insensitively, so "North " and "north"
					// count as duplicates; the list spans all types, not just m_type.
					if (locations[idx].getDisplayName().trim().equalsIgnoreCase(locationData.getDisplayName().trim()))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DUPLICATE_LOCATION_NAME"));

						return;
					}
				}

				m_entity.addFencedLocation(locationData);

				// After an add the editor gets a fresh blank location of the same type, so a
				// second save can't add the same object twice.
				locationData = new FencedLocation();
				locationData.setType(m_type);

				m_editor.setFencedLocation(locationData);

				// Refresh the list
				resetTreeModel();


				// Refresh the UI
				invalidate();
				validate();
				repaint();
			}
			else
			{
				// If the name was changed, make sure it is not the same as any other location
				if (!m_oldLocation.getDisplayName().equals(locationData.getDisplayName()))
				{
					// Don't add a second location with the same name
					for (int idx = 0; idx < locations.length; idx++)
					{
						if (!locations[idx].getUniqueId().equals(m_oldLocation.getUniqueId()) &&
							locations[idx].getDisplayName().trim().equalsIgnoreCase(locationData.getDisplayName().trim()))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DUPLICATE_LOCATION_NAME"));

							return;
						}
					}
				}

				m_entity.updateFencedLocation(m_oldLocation, locationData);
				// The saved data becomes the new baseline, so a later save updates this version
				// rather than the pre-edit one.
				m_oldLocation = locationData.cloneFencedLocation();

				// Refresh the list
				resetTreeModel();


				// Refresh the UI
				invalidate();
				validate();
				repaint();
			}

			// Disable the save button
			m_saveButton.setEnabled(false);

			// Notify anyone else listening that the editor changed
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Returns the editor title for the given fenced location type
	 * @param type Type id
	 * @return Editor title
	 */
	public String getEditorTitle(int type)
	{
		switch (type)
		{
		// Type ids 0 to 3 map to pasture, corral, pen and farm land; any other id falls back to
		// the pasture title.
		case 0:

			return UIConstants.loadString("S_PASTURE_EDITOR_TITLE");
		case 1:

			return UIConstants.loadString("S_CORRAL_EDITOR_TITLE");
		case 2:

			return UIConstants.loadString("S_PEN_EDITOR_TITLE");
		case 3:

			return UIConstants.loadString("S_FARM_LAND_EDITOR_TITLE");
		default:

			// Should never get here
			return UIConstants.loadString("S_PASTURE_EDITOR_TITLE");
		}
	}

	/**
	 * Reset the editor
	 */
	public void reset()
	{
		if (m_editor != null)
		{
			m_editor.reset();
		}

		resetTreeModel();
	}

	/**
	 * Enable the save button
	 * @param event Editor change event
	 */
	public void editorChanged(EditorChangeEvent event)
	{
		m_saveButton.setEnabled(true);
	}

	/**
	 * Set the name and description of the selected
	 * fenced location data to edit.
	 *
	 * @param event Tree selection event
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			// Has a location been selected
			if (m_tree.getSelectionRows() == null || m_tree.getSelectionRows().length == 0)
			{
				// Disable the save button
				m_saveButton.setEnabled(false);

				m_selectedLocation = null;
				m_oldLocation = null;

				// Clear the editor
				FencedLocation location = new FencedLocation();
				location.setType(m_type);
				m_editor.setFencedLocation(location);

				return;
			}

			// Get this event item
			int row = m_tree.getSelectionRows()[0];

			// Get this node object
			FencedLocationNode node = (FencedLocationNode)((RootFencedLocationNode)m_tree.getModel().getRoot()).getChildAt(row);

			m_selectedLocation = (FencedLocation)node.getUserObject();

			// Set the location
			m_selectedLocation = m_selectedLocation.cloneFencedLocation();
			m_oldLocation = m_selectedLocation.cloneFencedLocation();
			m_editor.setFencedLocation(m_selectedLocation);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Add the specified editor change listener
	 * @param listener Listener to add
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * Remove the specified editor change listener
	 * @param listener Listener to remove
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * This method will reset the tree model to reflect any changes being made.
	 */
	protected void resetTreeModel()
	{
		RootFencedLocationNode rootNode = new RootFencedLocationNode(m_title, m_entity.getFencedLocations(m_type));
		m_model = new IconNodeTreeModel(rootNode);

		// Save the currently selected location
		FencedLocation selectedLocation = m_selectedLocation;
		FencedLocation oldLocation = m_oldLocation;

		// Reset the model
		m_tree.setModel(m_model);

		// Select the location that is currently selected
		m_selectedLocation = selectedLocation;
		m_oldLocation = oldLocation;

		boolean foundSelection = false;

		// The loop only runs while a selection is remembered; a null selection makes it a no-op
		// and the trailing branch clears both fields again.
		for (int idx = 0; (m_selectedLocation != null) && (idx < m_tree.getRowCount()); idx++)
		{
			FencedLocation location = (FencedLocation)((FencedLocationNode)m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject();

			// Rows are matched by display name, not identity, because the new model holds fresh
			// nodes; a renamed location is still found since m_selectedLocation carries the new
			// name.
			if (location.getDisplayName().equals(m_selectedLocation.getDisplayName()))
			{
				m_tree.setSelectionRow(idx);
				foundSelection = true;
				break;
			}
		}

		if (!foundSelection)
		{
			m_selectedLocation = null;
			m_oldLocation = null;
		}
		else
		{
			// The editor is handed the restored copy rather than the tree's object, so edits stay
			// off the entity until the next save.
			m_editor.setFencedLocation(m_selectedLocation);
		}
	}

	/**
	 * Notify anyone listening for changes that this editor has changed.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);

		// Listeners are called in the order they were added; one that throws stops the rest.
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * This action will save the currently active fenced location
	 */
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_FENCED_LOCATION_TIP"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			saveCurrentFencedLocation();
		}
	}

	/**
	 * This action will delete the currently active fenced location
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_FENCED_LOCATION_TIP"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// Only the first selected row matters; -1 means nothing selected, and the rest of
				// the method still resets the editor.
				int row = (m_tree.getSelectionRows() == null || m_tree.getSelectionRows().length == 0) ? -1 : m_tree.getSelectionRows()[0];

				if (row != -1 && m_selectedLocation != null)
				{
					// The location still has residents
					if (m_selectedLocation.getAllResidents().length > 0)
					{
						// Give them a chance to cancel the deletion
						if (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_RESIDENTS_FIRST"), false) == RanchManagerQuestionDialog.NO)
						{
							return;
						}

						Resident[] currentResidents = m_selectedLocation.getAllResidents();

						// Remove the residents
						while (currentResidents.length > 0)
						{
							// Remove all the residents of the location
							LocationEntityTypeManager.removeResidents(currentResidents);

							// Get the updated list of residents
							Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_entity.getUniqueId());
							currentResidents = location.getFencedLocation(m_selectedLocation.getUniqueId()).getAllResidents();
						}
					}

					m_entity.removeFencedLocation(m_selectedLocation);
				}

				m_selectedLocation = null;
				m_oldLocation = null;

				// Reset the editor
				FencedLocation newFencedLocation = new FencedLocation();
				newFencedLocation.setType(m_type);
				m_editor.setFencedLocation(newFencedLocation);

				// Refresh the list
				resetTreeModel();

				// Disable the save button
				m_saveButton.setEnabled(false);

				// Refresh the UI
				invalidate();
				validate();
				repaint();

				// Notify anyone else listening that the editor changed
				fireEditorChangedEvent();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This action will create a new fenced location
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_FENCED_LOCATION_TIP"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				m_selectedLocation = null;
				m_oldLocation = null;

				// Reset the editor
				FencedLocation loc = new FencedLocation();
				loc.setType(m_type);

				m_editor.setFencedLocation(loc);

				// Disable the save button
				m_saveButton.setEnabled(false);
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;

	// Location being edited
	private Location m_entity = null;

	// Editor change event listeners
	private Vector m_listeners = new Vector(5, 3);

	private JTree m_tree = null;
	private IconNodeTreeModel m_model = null;

	private JPanel m_buttonPanel = null;

	private FencedLocationEditorPanel m_editor = null;
	private JSplitPane m_splitPane = null;

	private boolean m_adjustSplitPane = true;

	// The fenced location currently being edited
	private FencedLocation m_selectedLocation = null;

	// The fenced location before being edited
	private FencedLocation m_oldLocation = null;

	private LocationEditor m_parent = null;

	// Title of tabbed pane page
	private String m_title = null;

	// The fenced location type
	private int m_type = 0;

	// The corresponding editor title based on the fenced location type
	private String m_editorTitle = "";
}
