package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidAnimalEditor;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AnimalBrowseTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener,
															EntitySelectionListener, CategoryChangeListener,
															MouseListener
{
	/**
	 * The tree is built from data once here; later changes to the vector only show after
	 * setIsModelDirty(true) and updateModel().
	 */
	public AnimalBrowseTreePanel(Vector data, CamelidAnimalPanel parent)
	{
		super();

		m_animalData = data;
		m_parent = parent;

		setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		// Build the underlying data model
		m_model = new IconNodeTreeModel(new RootBrowseNode(data));

		// Construct the tree
		m_camelidTree = new JTree(m_model);
		// Row height differs by platform and is scaled through UIHelper so rows keep their
		// proportions at other display scales.
		if (RanchManagerApplication.isWindows())
			m_camelidTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_camelidTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_camelidTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
		m_camelidTree.addTreeSelectionListener(this);
		// Single selection is required: entitySelected, valueChanged and the double-click handler
		// all work from one selection path.
		m_camelidTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Make the tree scrollable
		JScrollPane camelidScroll = new JScrollPane(m_camelidTree);

		// Start with an empty entity
		m_entity = new CamelidAnimal();

		// Hide the root node
		m_camelidTree.setRootVisible(false);

		// let certain elements of the UI know when another has changed selection
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

		// let certain elements of the UI know when another has changed data
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);

		// The selection is cleared before the mouse listener is attached, so the panel starts with
		// no animal chosen and the message panel on the right.
		m_camelidTree.clearSelection();
		m_camelidTree.addMouseListener(this);
		m_tabShowing = false;

		// populate the base split pane
		add(camelidScroll, JSplitPane.LEFT);

		// The editor is not created here; doLayout fills this panel through display() once the
		// pane is actually showing.
		m_browsePanel = new JPanel(new BorderLayout());

		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"), SwingConstants.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		// The message panel starts on the right, which matches m_messagePanelShowing starting out
		// true.
		add(m_messagePanel, JSplitPane.RIGHT);

		setDividerLocation(150);
	}

	/**
	 * Re-implementation of doLayout to create the editor once the pane is showing.
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		// Creating the editor only when showing, and only while the browse panel is empty, keeps
		// repeated layouts from rebuilding it.
		if (this.isShowing())
		{
			if (m_browsePanel.getComponentCount() == 0)
				display();
		}
	}

	/**
	 * Replaces whatever the browse panel holds with a fresh editor from the parent; calling it
	 * again discards the previous editor.
	 */
	public void display()
	{
		// Cleanup all the existing components.
		m_browsePanel.removeAll();

		// Create the editor view.
		m_camelidEditorPanel = m_parent.getAnimalEditor(m_browsePanel);
		m_browsePanel.add(m_camelidEditorPanel, BorderLayout.CENTER);
	}


	/**
	 * Detaches this panel from its listeners and removes its components.
	 */
	public void cleanUI()
	{
		// Undoes every registration made in the constructor; without this the shared data model
		// keeps a reference to this panel and keeps sending it events.
		m_camelidTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		m_camelidTree.removeMouseListener(this);

		m_browsePanel.removeAll();
		removeAll();
	}

	/**
	 * Sets / resets the fact that something has happened to make the model data
	 * out of date (camelid is deleted or added).
	 */
	public void setIsModelDirty(boolean value)
	{
		m_modelDirty = value;
	}

	/**
	 * Rebuild the data model for display.
	 *
	 * Does nothing unless the model is marked dirty.
	 */
	public void updateModel()
	{
		// A clean model returns at once, so callers must mark the model dirty first or the tree
		// keeps showing the old animal list.
		if (!m_modelDirty)
			return;
		m_modelDirty = false;

		// Prime the content of the tree using the cached data model
		((RootBrowseNode)(m_model.getRoot())).removeAllChildren();
		// A new model is built from the current m_animalData, so a vector set through
		// setAnimalData takes effect here.
		m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));

		// Attach the data model
		m_camelidTree.setModel(m_model);
		// Old tree paths point into the discarded model, so the selection is cleared instead of
		// kept.
		m_camelidTree.clearSelection();

		// Recalculate UI state
		invalidate();
		validate();
		repaint();
	}

	@Override
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * Signals somebody elsewhere in the UI selected an animal.
	 *
	 * Selects the matching node in the tree, or shows the message panel if
	 * the animal is not in the tree.
	 */
	@Override
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Events this panel fired itself from valueChanged are ignored, so a selection does
			// not echo back into the tree.
			if (event.getSource() == this)
				return;

			if (event.getEntity() instanceof CamelidAnimal)
			{
				// We always need the explicit cast to get to the animal's
				// unique id.
				CamelidAnimal animal = (CamelidAnimal) (event.getEntity());
				// The animal already held is matched by unique id, not identity, because m_entity
				// is a clone; only the editor is brought back into view.
				if (m_entity != null && animal.getUniqueId().equals(m_entity.getUniqueId()))
				{
					if (m_messagePanelShowing)
					{
						// Swapping the right component resets the split, so the divider position
						// is saved and restored around each swap.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						// Each swap flips the flag, so the flag must be checked first to keep it
						// in step with what is really on the right.
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}

				// Scan for the newly selected child camelid
				Enumeration rootChildren = ((RootBrowseNode) (m_model.getRoot())).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				while (rootChildren.hasMoreElements())
				{
					BrowseNode child = (BrowseNode) rootChildren.nextElement();
					CamelidAnimal childEntity = (CamelidAnimal) (child.getUserObject());
					if (animal.getUniqueId().equals(childEntity.getUniqueId()))
					{
						selectionPath = selectionPath.pathByAddingChild((child));
						m_camelidTree.setSelectionPath(selectionPath);

						if (m_messagePanelShowing)
						{
							int dividerLoc = getDividerLocation();
							remove(m_messagePanel);
							add(m_browsePanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
						return;
					}
				}

				// If we get here the indicated entity is not in the tree;
				// show the message panel and drop the selection.
				if (!m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					remove(m_browsePanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				// An animal that is not in the tree leaves nothing selected, and the message panel
				// shows.
				m_camelidTree.clearSelection();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Captures the event from a user clicking on a particular camelid node in the
	 * left-side tree.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			// Before we get the new editor ask the current one whether or not it is ok to change display.
			if (m_camelidEditorPanel != null)
			{
				// If the editor refuses the change the current work can not be continued.
				if (!m_camelidEditorPanel.saveOrCancel(false))
				{
					// Put the tree back on the animal the editor still shows.
					m_camelidTree.removeTreeSelectionListener(this);
					m_camelidTree.setSelectionPath(m_oldSelectedPath);
					m_camelidTree.addTreeSelectionListener(this);
					return;
				}
			}

			if (m_oldSelectedPath != null)
			{
				// With a previous path and no current one, the selection was cleared; the message
				// panel is shown and nothing is announced.
				if (m_camelidTree.getSelectionPath() == null)
				{
					// The selection was cleared; forget the old path and show the message panel.
					m_oldSelectedPath = null;
					if (!m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_browsePanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				else if (m_oldSelectedPath.getLastPathComponent() == m_camelidTree.getSelectionPath()
							.getLastPathComponent())
					return;
			}

			// Ask the tree for the newly selected path
			TreePath selectionPath = m_camelidTree.getSelectionPath();

			if (selectionPath != null)
			{
				if (selectionPath.getLastPathComponent() instanceof BrowseNode)
				{
					BrowseNode selectedNode = (BrowseNode) (selectionPath.getLastPathComponent());

					// We now have an entity in the object model; save the value in our object model
					// because the other children of the tree need it.
					m_entity = (CamelidAnimal) ((CamelidAnimal) (selectedNode.getUserObject())).cloneEntity();

					if (m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				else
				{
					if (isVisible())
					{
						// If we are visible go ahead and tell the world nothing is selected.
						m_entity = new CamelidAnimal();

						if (!m_messagePanelShowing)
						{
							int dividerLoc = getDividerLocation();
							remove(m_browsePanel);
							add(m_messagePanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
					}
				}
				// Recorded so a later null selection can be compared with, or put back to, this
				// path.
				m_oldSelectedPath = m_camelidTree.getSelectionPath();
			}
			else
				m_camelidTree.setSelectionPath(m_oldSelectedPath);

			// The event goes out on every pass that gets this far, including the same entity after
			// a restore.
			if (isVisible())
			{
				// Tell the rest of the UI about the current selection.
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Editor persistence events need no handling here.
	 */
	@Override
	public void editorSaved(EditorPersistanceEvent event) {}
	@Override
	public void editorCancelled(EditorPersistanceEvent event) {}
	@Override
	public void editorDeleted(EditorPersistanceEvent event) {}
	@Override
	public void editorNew(EditorPersistanceEvent event) {}

	/**
	 * Switches to the editor page when a single node is double-clicked.
	 */
	protected void handleDoubleClickEvent()
	{
		// Switches only when exactly one node is selected; a double-click with nothing selected
		// does nothing.
		if (m_camelidTree.getSelectionCount() == 1)
			m_parent.switchToCamelidEditorPage();
	}

	/**
	 * Traps double clicks on the tree.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getClickCount() > 1)
				handleDoubleClickEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Call from the parent view to indicate that it is showing.
	 */
	public void setParentTabShowing(boolean parentShowing)
	{
		m_parentTabShowing = parentShowing;
	}

	/**
	 * Call to set the state of your tab.
	 */
	public void setTabShowing(boolean tabShowing)
	{
		m_tabShowing = tabShowing;
	}

	/**
	 * Indicates we are currently active.
	 *
	 * This state depends on this tab and our parent tab both being active.
	 */
	protected boolean isTabShowing()
	{
		// Active only when both this tab and its parent tab are showing.
		if (m_tabShowing && m_parentTabShowing)
			return true;
		return false;
	}

	/**
	 * Set the data model (camelid list) we are to display.
	 */
	public void setAnimalData(Vector value)
	{
		// Only stores the vector; the tree is rebuilt from it by updateModel() once the model is
		// marked dirty.
		m_animalData = value;
	}

	/**
	 * The tree that describes the list.
	 */
	private JTree m_camelidTree = null;

	/**
	 * The model for the above.
	 */
	private IconNodeTreeModel m_model = null;

	/**
	 * Old tree path that was selected by the user.
	 *
	 * If we get a null path we use this value to explicitly re-set the selection.
	 */
	private TreePath m_oldSelectedPath = null;

	/**
	 * The model for this list; we use this for display.
	 * Once you select a camelid we are dealing with an entity-based paradigm.
	 *
	 * Note this one is retrieved from a BrowseNode after a user clicks on the tree.
	 */
	private CamelidAnimal m_entity = null;

	/**
	 * Whether or not our parent tab is visible.
	 */
	private boolean m_parentTabShowing = true;

	/**
	 * Whether or not we are visible.
	 */
	private boolean m_tabShowing = true;

	/**
	 * Flag which indicates the tree model is out of date.
	 *
	 * Cleared when updateModel() rebuilds the model.
	 */
	private boolean m_modelDirty = false;

	/**
	 * The cached database data.
	 */
	private Vector m_animalData = null;

	/**
	 * Our parent pane.
	 *
	 * We respond to the event generated when you double-click on a node in the tree.
	 */
	private CamelidAnimalPanel m_parent = null;


	/**
	 * The editor we are showing for the selected animal.
	 */
	private CamelidAnimalEditor m_camelidEditorPanel = null;

	/**
	 * Whether the message panel is shown instead of the editor.
	 */
	private boolean m_messagePanelShowing = true;

	/**
	 * The JPanel that shows the editor pane.
	 */
	private JPanel m_browsePanel = null;

	/**
	 * The JPanel that shows the prompt to select an animal.
	 */
	private JPanel m_messagePanel = null;
}
