package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.sheep.editor.SheepAnimalEditor;
import com.renriRo.ranchManager.ui.sheep.editor.SheepNodeTreeCellRenderer;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This panel provides a browse tree of sheep animals, and an editor for the selected animal.  This class is
 * meant to be added to a tab of a tabbed pane, as distict from a separate dialog.
 */
public class AnimalBrowseTreePanel extends JSplitPane 
		implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener
{
	/**
	 * constructor, builds the browse tree and the message panel.
	 * @param data The vector of sheep animal data.
	 * @param parent The parent sheep panel.
	 */
	public AnimalBrowseTreePanel(Vector data, SheepAnimalPanel parent)
	{
		m_animalData = data;
		m_parent = parent;
		setOrientation(HORIZONTAL_SPLIT);
		m_model = new IconNodeTreeModel(new RootBrowseNode(data));
		m_sheepTree = new JTree(m_model); 
		// The row height is scaled by UIHelper: 28 on Windows and 19 elsewhere.
		if (RanchManagerApplication.isWindows()) {
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(28));
		} else { 
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_sheepTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		m_sheepTree.addTreeSelectionListener(this);
		m_sheepTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane sheepScroll = new JScrollPane(m_sheepTree);
		m_entity = new SheepAnimal();
		// The root is hidden, so the animals appear as top-level rows.
		m_sheepTree.setRootVisible(false);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		m_sheepTree.clearSelection();
		m_sheepTree.addMouseListener(this);
		m_tabShowing = false;
		add(sheepScroll, LEFT);
		m_browsePanel = new JPanel(new BorderLayout());
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, RIGHT);
		setDividerLocation(150);
	}
	
	/**
	 * Call the base layout manager, and then perform any needed functions.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// The editor is built lazily on the first layout pass while the panel is on screen, and
		// only once, because display() fills m_browsePanel.
		if (isShowing() && m_browsePanel.getComponentCount() == 0) {
			display();
		}
	}
	
	/**
	 * Display the browsing panel.
	 */
	public void display()
	{
		m_browsePanel.removeAll();
		// The parent supplies the editor. The editor is added to m_browsePanel, which is only
		// shown once an animal is selected.
		m_sheepEditorPanel = m_parent.getAnimalEditor(m_browsePanel);
		m_browsePanel.add(m_sheepEditorPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Clean up any references to this object that might cause it to lie around.
	 */
	public void cleanUI()
	{
		// This unregisters every listener added in the constructor, including the listeners on the
		// shared data model singleton, which would otherwise keep this panel reachable.
		m_sheepTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		m_sheepTree.removeMouseListener(this);
		m_browsePanel.removeAll();
		this.removeAll();  // get rid of the dispatcher reference to the panel.
	}
	
	/**
	 * Indicate whether the model is dirty.
	 * @param value True for dirty, false otherwise.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_modelDirty = value;
	}
	
	/**
	 * Update the data model with the current sheep data, if it has changed.
	 */
	public void updateModel()
	{
		// The tree is only rebuilt when setIsModelDirty(true) has been called since the last
		// rebuild. The rebuild uses the vector most recently passed to setAnimalData.
		if (m_modelDirty == false) {
			return;
		}
		m_modelDirty = false;
		((RootBrowseNode)m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));
		m_sheepTree.setModel(m_model);
		m_sheepTree.clearSelection();
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * Not used by this class.
	 * @param event The category change event that triggered this method call.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * This event takes the currently selected animal away from the branch viewer and attempts to compare
	 * it with the current edit page.  Either they are the same, or the list does not have this one selected.
	 * @param event The source selection event
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try {
			if (event.getSource() == this) {
				return;
			}
			if (event.getEntity() instanceof SheepAnimal) {
				SheepAnimal animal = (SheepAnimal) event.getEntity();
				// Ids are compared with ==, so this branch assumes getUniqueId returns a
				// primitive. A match means the editor already holds this animal, so the only work
				// left is to make sure the editor panel, not the message panel, fills the right
				// side.
				if (m_entity != null && animal.getUniqueId() == m_entity.getUniqueId()) {
					if (m_messagePanelShowing) {
						// Removing and re-adding the right component resets the split, so the
						// divider position is saved first and restored afterwards to keep the
						// user's layout.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel, RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				// Only the direct children of the root are searched, so every selectable animal is
				// expected to be a first-level node whose user object is a SheepAnimal.
				Enumeration rootChildren = ((RootBrowseNode)m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				BrowseNode child;
				SheepAnimal childEntity;
				while (rootChildren.hasMoreElements()) {
					child = (BrowseNode) rootChildren.nextElement();
					childEntity = (SheepAnimal) child.getUserObject();
					if (childEntity.getUniqueId().equals(animal.getUniqueId())) {
						selectionPath = selectionPath.pathByAddingChild(child);
						// Setting the selection fires valueChanged, which republishes the
						// selection with this panel as the source. entitySelected ignores events
						// from itself, so this does not loop.
						m_sheepTree.setSelectionPath(selectionPath);;
						if (m_messagePanelShowing) {
							int dividerLoc = getDividerLocation();
							remove(m_messagePanel);
							add(m_browsePanel, RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
						return;
					}
				}
				// No node matched the animal, so the message panel replaces the editor and the
				// tree selection is cleared.
				if (!m_messagePanelShowing) {
					int dividerLoc = getDividerLocation();
					remove(m_browsePanel);
					add(m_messagePanel, RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				m_sheepTree.clearSelection();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void valueChanged(TreeSelectionEvent event)
	{
		try {
			// A false result from saveOrCancel makes this handler return before the stored path or
			// the displayed entity change. The tree is put back on the animal the editor shows.
			if (m_sheepEditorPanel != null && m_sheepEditorPanel.saveOrCancel(false) == false) {
				m_sheepTree.removeTreeSelectionListener(this);
				m_sheepTree.setSelectionPath(m_oldSelectedPath);
				m_sheepTree.addTreeSelectionListener(this);
				return;
			}
			// A null selection after an earlier one, for example after clearSelection, switches
			// back to the message panel. Returning here means no selection event is published.
			if (m_oldSelectedPath != null) {
				if (m_sheepTree.getSelectionPath() == null) {
					m_oldSelectedPath = null;
					if (!m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_browsePanel);
						add(m_messagePanel, RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				// Reselecting the same node does nothing, so the editor is not reloaded and the
				// selection event is not fired again.
				if (m_oldSelectedPath.getLastPathComponent() == m_sheepTree.getSelectionPath().getLastPathComponent()) {
					return;
				}
			}
			TreePath selectionPath = m_sheepTree.getSelectionPath();
			if (selectionPath != null) {
				if (selectionPath.getLastPathComponent() instanceof BrowseNode) {
					BrowseNode selectedNode = (BrowseNode) selectionPath.getLastPathComponent();
					// The editor gets a clone, so edits made there do not touch the node's stored
					// object until they are saved.
					m_entity = (SheepAnimal) ((SheepAnimal) selectedNode.getUserObject()).cloneEntity();
					if (m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel, RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				} else {
					// A selected node that is not a BrowseNode counts as no animal: a blank entity
					// is published and the message panel is shown.
					if (this.isVisible()) {
						m_entity = new SheepAnimal();
						if (!m_messagePanelShowing) {
							int dividerLoc = getDividerLocation();
							remove(m_browsePanel);
							add(m_messagePanel, RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
					}
				}
				m_oldSelectedPath = m_sheepTree.getSelectionPath();
			} else {
				// A null selection with no earlier path restores m_oldSelectedPath, which is null
				// at that point. Control then falls through and publishes the current m_entity.
				m_sheepTree.setSelectionPath(m_oldSelectedPath);
			}
			// Events are only broadcast while the panel is visible, so hidden tabs do not drive
			// the shared selection.
			if (this.isVisible()) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this,m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void editorSaved(EditorPersistanceEvent event)
	{
		// ignore for browser.
	}

	public void editorCancelled(EditorPersistanceEvent event)
	{
		// ignore for browser.
	}

	public void editorDeleted(EditorPersistanceEvent event)
	{
		// ignore
	}

	public void editorNew(EditorPersistanceEvent event)
	{
		// ignore for browser
	}


	/**
	 * When a double-click happens on an item, then signal to switch to the edit page.
	 */
	protected void handleDoubleClickEvent()
	{
		// Double-click only opens the editor page when exactly one node is selected. With
		// SINGLE_TREE_SELECTION a count of 0 is the only other case.
		if (m_sheepTree.getSelectionCount() == 1) {
			m_parent.switchToSheepEditorPage();
		}
	}

	/**
	 * A mouse clicked event could be a double-click, so if that's what it was, then 
	 * handle that event.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try {
			if (e.getClickCount() > 1) {
				handleDoubleClickEvent();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Not used by this class.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Not used by this class.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Not used by this class.
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Not used by this class.
	 */
	public void mouseReleased(MouseEvent e) {
	}  

	
	/**
	 * Indicate the parent visibility when the parent page is or is not visible.
	 * @param parentShowing True if the parent page is showing.
	 */
	public void setParentTabShowing(boolean parentShowing)
	{
		m_parentTabShowing = parentShowing;
	}
	
	/**
	 * Indicate the tab visibility when the page is / is not visible.
	 * @param tabShowing True if this page is showing.
	 */
	public void setTabShowing(boolean tabShowing)
	{
		m_tabShowing = tabShowing;
	}
	
	/**
	 * Get the tab showing flag, indicates this panel is showing.
	 * @return True if both this tab and the parent tab are showing.
	 */
	protected boolean isTabShowing()
	{
		// Both flags must be true. Either the parent tab or this tab being hidden returns false.
		if (!m_tabShowing || !m_parentTabShowing) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Set the animal vector data.
	 * @param value The vector of animal data.
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
	
	/**
	 * The sheep tree is the animal tree in the left pane.
	 */
	private JTree m_sheepTree = null;
	/**
	 * The browsing model for the tree navigation.
	 */
	private IconNodeTreeModel m_model = null;
	/**
	 * the old selected path, used to undo an inappropriate navigation.
	 */
	private TreePath m_oldSelectedPath = null;
	/**
	 * The animal entity currently being displayed.
	 */
	private SheepAnimal m_entity = null;
	/**
	 * Contains the status of the parent page showing.
	 */
	private boolean m_parentTabShowing = true;
	/**
	 * Contains the status of this page being displayed.
	 */
	private boolean m_tabShowing = true;
	/**
	 * Dirty indicates a need to update the model.
	 */
	private boolean m_modelDirty = false;
	/**
	 * The vector of sheep animal data.
	 */
	private Vector m_animalData = null;
	/**
	 * The parent sheep panel, used to dispatch the edit event.
	 */
	private SheepAnimalPanel m_parent = null;
	/**
	 * The panel used when an animal is selected.
	 */
	private JPanel m_browsePanel = null;
	/**
	 * The panel used when no animal is selected, or no animals are available in the database.
	 */
	private JPanel m_messagePanel = null;
	/**
	 * Contains a setting that indicates whether the messagePanel is showing or whether the browsePanel 
	 * is showing.
	 */
	private boolean m_messagePanelShowing = true;
	/**
	 * The current editor panel if an animal is selected.
	 */
	private SheepAnimalEditor m_sheepEditorPanel = null;
}
