package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.beef.editor.BeefNodeTreeCellRenderer;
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
import java.util.Objects;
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
 * A tree browser view for RanchManager beef animals
 */
public class AnimalBrowseTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener,
	CategoryChangeListener, MouseListener
{
	/**
	 * The tree shows the given vector through a hidden RootBrowseNode; the right side starts on
	 * the message panel until a selection arrives. The parent supplies the editor lazily through
	 * display().
	 */
	public AnimalBrowseTreePanel(Vector data, BeefAnimalPanel parent) {
		super();
		
		m_animalData = data;
		m_parent = parent;
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		
		m_model = new IconNodeTreeModel(new RootBrowseNode(data));
		m_beefTree = new JTree(m_model);
		m_beefTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		m_beefTree.addTreeSelectionListener(this);
		m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane beefScroll = new JScrollPane(m_beefTree);
		m_entity = new BeefAnimal();
		
		/* hide the root item */
		m_beefTree.setRootVisible(false);

		/* listen for selection change events */
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		// Both registrations here must be undone in cleanUI, or the data model keeps this panel
		// reachable after disposal.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		
		/* ensure no item is selected by default */
		m_beefTree.clearSelection();
		
		/* listen for double click events */
		m_beefTree.addMouseListener(this);
		
		/* the tab is not initially showing */
		m_tabShowing = false;
		
		/* add the browse tab */
		add(beefScroll, JSplitPane.LEFT);
		
		
		/* add the browse panel and the message panel (which will be initially displayed) */
		m_browsePanel = new JPanel(new BorderLayout());
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);	
		
		// Initial width of the tree side in pixels; every later panel swap saves and restores the
		// current divider location so a user resize is kept.
		setDividerLocation(150);
	}
	
	/**
	 * load the panel if it is currently showing
	 */
	public void doLayout() {
		super.doLayout();
		// The editor is built on first layout while showing and is not rebuilt while the browse
		// panel already holds it, since getComponentCount() is then nonzero.
		if(isShowing() && m_browsePanel.getComponentCount() == 0)
			display();
	}
	
	/**
	 * Build the animal editor inside the browse panel
	 */
	public void display() {
		m_browsePanel.removeAll();
		// The parent creates the editor for this browse panel; valueChanged asks that editor to
		// save or cancel before letting the selection move.
		m_beefEditorPanel = m_parent.getAnimalEditor(m_browsePanel);
		m_browsePanel.add(m_beefEditorPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Remove all listeners and clear the UI when this object is being disposed
	 */
	public void cleanUI() {
		m_beefTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		m_beefTree.removeMouseListener(this);
		m_browsePanel.removeAll();
		// Call only once; it detaches listeners and empties both panels, so the component cannot
		// be reused afterwards.
		removeAll();
	}
	
	/**
	 * mark the state of the model as dirty.  This will allow
	 * when updateModel is called to have effect
	 */
	public void setIsModelDirty(boolean value) {
		m_modelDirty = value;
	}
	
	/**
	 * if the model is dirty, update the display model
	 */
	public void updateModel() {
		// Rebuilding happens only when setIsModelDirty(true) was called first; repeated calls
		// without a new mark do nothing.
		if(m_modelDirty == false)
			return;
		
		m_modelDirty = false;
		 
		((RootBrowseNode)m_model.getRoot()).removeAllChildren();
		// A fresh model is built from m_animalData, so setAnimalData followed by
		// setIsModelDirty(true) is what makes new data appear. The selection is cleared because
		// old paths point at discarded nodes.
		m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));
		m_beefTree.setModel(m_model);
		m_beefTree.clearSelection();

		invalidate();	
		validate();
		repaint();
	}
	
	// CategoryChangeListener methods
	
	public void categoryChanged(CategoryChangeEvent event) {
		/* do nothing */
	}
	
	/**
	 * EntitySelectionListener method.
	 */
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// Ignores the event this panel fired itself in valueChanged, which would otherwise
			// loop back into the tree.
			if(event.getSource() == this)
				return;
			
			if(event.getEntity() instanceof BeefAnimal) {
				BeefAnimal animal = (BeefAnimal) event.getEntity();
				// Same animal as already selected here: only bring the editor back if the message
				// panel is covering it, and leave the tree alone.
				if(m_entity != null && animal.getUniqueId() == m_entity.getUniqueId()) {
					if(m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				BrowseNode child;
				BeefAnimal childEntity;
				Enumeration rootChildren = ((RootBrowseNode)m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				boolean found = false;
				while(rootChildren.hasMoreElements()) {
					child = (BrowseNode) rootChildren.nextElement();
					childEntity = (BeefAnimal) child.getUserObject();
					// Ids are compared by value, so equal text matches even when the id objects
					// differ. Only direct children of the root are searched.
					if(Objects.equals(childEntity.getUniqueId(), animal.getUniqueId())) {
						selectionPath = selectionPath.pathByAddingChild(child);
						m_beefTree.setSelectionPath(selectionPath);
						found = true;
						
						if(m_messagePanelShowing) {
							int dividerLoc = getDividerLocation();
							remove(m_messagePanel);
							add(m_browsePanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
						break;
					}					
				}
				
				/* this animal was not found, so just hide the animal editor
				 * as we don't have a tab pane to work with and it may be an animal of a different
				 * type
				 */
				if(!found) {
					// An animal that is not in this tree, such as another type, hides the editor
					// and clears the selection.
					if(!m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_browsePanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}					
					m_beefTree.clearSelection();
						
					return;
				}				
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	// TreeSelectionListener methods
	public void valueChanged(TreeSelectionEvent event) {
		try {
			if(m_beefEditorPanel != null) {
				// A false result from the editor vetoes the change and keeps the previous record;
				// the tree is put back on the animal the editor still shows.
				if(m_beefEditorPanel.saveOrCancel(false) == false) {
					m_beefTree.removeTreeSelectionListener(this);
					m_beefTree.setSelectionPath(m_oldSelectedPath);
					m_beefTree.addTreeSelectionListener(this);
					return;
				}
				
				// save/cancel okay need to get our selected path again
				// because we might be selecting a new record.
			}
			
			if(m_oldSelectedPath != null) {
				// Reselecting the same node fires nothing and does not rebuild the editor state.
				if(m_beefTree.getSelectionPath() != null && m_oldSelectedPath.getLastPathComponent() == m_beefTree.getSelectionPath().getLastPathComponent())
					return;
				if(m_beefTree.getSelectionPath() == null) {
					m_oldSelectedPath = null;
					if(m_messagePanelShowing == false) {
						int dividerLoc = getDividerLocation();
						remove(m_browsePanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
			}
			
			TreePath selectionPath = m_beefTree.getSelectionPath();
			if(selectionPath != null) {
				if(selectionPath.getLastPathComponent() instanceof BrowseNode) {
					BrowseNode selectedNode = (BrowseNode) selectionPath.getLastPathComponent();
					// A clone is edited so that changes do not touch the node's shared BeefAnimal
					// until they are saved.
					m_entity = (BeefAnimal) ((BeefAnimal)selectedNode.getUserObject()).cloneEntity();
					
					if(m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}					
				} else {
					if(isVisible()) {
						m_entity = new BeefAnimal();
						if(!m_messagePanelShowing) {
							int dividerLoc = getDividerLocation();
							remove(m_browsePanel);
							add(m_messagePanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}					
					}
				}
				m_oldSelectedPath = m_beefTree.getSelectionPath();
			} else {
				// A null selection with no previous path restores null here, which leaves nothing
				// selected.
				m_beefTree.setSelectionPath(m_oldSelectedPath);
			}
			
			// Other views are told of the selection only while visible; m_entity may be a blank
			// BeefAnimal when a non-animal node was picked.
			if(isVisible()) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	// EditorPersistanceListener methods
	public void editorSaved(EditorPersistanceEvent event) {

	}
	public void editorCancelled(EditorPersistanceEvent event) {

	}
	public void editorDeleted(EditorPersistanceEvent event) {

	}
	public void editorNew(EditorPersistanceEvent event) {

	}
	
	/** switch to the editor panel and cause the currently selected animal to be editable */
	protected void handleDoubleClickEvent() {
		// SINGLE_TREE_SELECTION means this checks that an animal is selected at all.
		if(m_beefTree.getSelectionCount() == 1) {
			m_parent.switchToBeefEditorPage();
		}
	}
	
	// MouseListener Methods
	
	public void mouseClicked(MouseEvent e) {
		try {
			/* if we have a double click event, switch to the editor tab */
			if(e.getClickCount() > 1) {
				handleDoubleClickEvent();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void mouseEntered(MouseEvent e) {
		/* no don't need */

	}
	
	public void mouseExited(MouseEvent e) {
		/* no don't need */
	}
	
	public void mousePressed(MouseEvent e) {
		/* no don't need */

	}
	
	public void mouseReleased(MouseEvent e) {
		/* no don't need */

	}
	
	public void setParentTabShowing(boolean parentShowing) {
		m_parentTabShowing = parentShowing;
	}
	
	public void setTabShowing(boolean tabShowing) {
		m_tabShowing = tabShowing;
	}
	
	/**
	 * is this the currently active tab
	 */ 
	protected boolean isTabShowing() {
		// True only when both this tab and its parent tab are showing; either flag alone is not
		// enough.
		if(m_tabShowing && m_parentTabShowing)
			return true;
		return false;
	}

	public void setAnimalData(Vector value) {
		m_animalData = value;
	}
	
	private JTree m_beefTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private BeefAnimal m_entity = null;
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	private Vector m_animalData = null;
	private BeefAnimalPanel m_parent = null;
	private JPanel m_browsePanel = null;
	private JPanel m_messagePanel = null;
	private boolean m_messagePanelShowing = true;
	private BeefAnimalEditor m_beefEditorPanel = null;
}
