/*
 * Shows a tree of animals on the left of a split pane and, on the right, either a prompt message
 * or the animal editor, and keeps that tree in step with animal selections made in other views.
 * The tree is built from a shared Vector of animals, wrapped in a RootBrowseNode inside an
 * IconNodeTreeModel. Picking a node sets m_entity, swaps the editor in and fires an entity
 * selection event through the data model singleton; events from other views arrive in
 * entitySelected and are mirrored into the tree. The m_messagePanelShowing flag records which
 * panel is on the right, and every swap keeps the divider where it was. The editor is created
 * lazily in doLayout, the tree is rebuilt only by updateModel after setIsModelDirty(true), and
 * cleanUI undoes the listener registrations made by the constructor.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.editor.EquineAnimalEditor;
import com.renriRo.ranchManager.ui.equine.editor.EquineNodeTreeCellRenderer;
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
 * Of the listener methods, only valueChanged, entitySelected and mouseClicked have bodies; the
 * editor persistence, category and other mouse callbacks are empty.
 */
public class AnimalBrowseTreePanel extends JSplitPane
	implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener,
		MouseListener
{
	/**
	 * Keeps the given Vector by reference and registers this panel with the data model singleton
	 * and the equine animal category, so cleanUI must run to remove those registrations; the
	 * message panel starts on the right, matching m_messagePanelShowing's initial true.
	 */
	public AnimalBrowseTreePanel(Vector data, EquineAnimalPanel parent)
		{
		m_animalData = data;
		m_parent = parent;
	
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		
		m_model = new IconNodeTreeModel(new RootBrowseNode(data));
		
		m_equineTree = new JTree(m_model);
		// Row height differs by platform, and UIHelper scales the base value.
		if(RanchManagerApplication.isWindows())
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_equineTree.setCellRenderer(new EquineNodeTreeCellRenderer());
		
		m_equineTree.addTreeSelectionListener(this);
		// With single selection, getSelectionPath returns the only selected node, which
		// valueChanged and handleDoubleClickEvent rely on.
		m_equineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane equineScroll = new JScrollPane(m_equineTree);
		
		// m_entity starts as a new empty animal rather than null.
		m_entity = new EquineAnimal();
		
		// only show second level in the tree model
		m_equineTree.setRootVisible(false);

		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().
				retrieveDataCategory("EquineAnimalCategory").
				addCategoryChangeListener(this);
		
	   	m_equineTree.clearSelection();
	   	
	   	m_equineTree.addMouseListener(this);
	   	
	   	// Overrides the field's initial true, so isTabShowing reports false until
	   	// setTabShowing(true) is called.
	   	m_tabShowing = false;
	   	
	   	add(equineScroll, JSplitPane.LEFT);
	   	
	   	m_browsePanel = new JPanel(new BorderLayout());
	   	
	   	m_messagePanel = new JPanel(new BorderLayout());
	   	m_messagePanel.setOpaque(true);
	   	m_messagePanel.setBackground(Color.white);
	   	JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"),
	   										JLabel.CENTER);
	   	m_messagePanel.add(messageLabel,BorderLayout.CENTER);
	   	
	   	add(m_messagePanel,JSplitPane.RIGHT);
	   	setDividerLocation(150);
		}
	
	/**
	 * The editor is built on the first layout pass that happens while the panel is on screen;
	 * because display adds a component, the count check stops it from being rebuilt on later
	 * passes.
	 */
	public void doLayout()
		{
		super.doLayout();
		
		// check if we're showing and populate panel with editor panel
		if(isShowing() && m_browsePanel.getComponentCount() == 0)
			{
			display();
			}
		}
	
	/**
	 * Removes any previous editor and asks the parent for a new one hosted in m_browsePanel;
	 * valueChanged consults this editor before it lets the selection change.
	 */
	public void display()
		{
		// create equine editor panel
		m_browsePanel.removeAll();
		m_equineEditorPanel = m_parent.getAnimalEditor(m_browsePanel);
		
		// display equine editor in panel
		m_browsePanel.add(m_equineEditorPanel, BorderLayout.CENTER);
	
		}
	
	/**
	 * Reverses each registration made by the constructor; afterwards the split pane has no
	 * children.
	 */
	public void cleanUI()
		{
		m_equineTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().
				retrieveDataCategory("EquineAnimalCategory").
				removeCategoryChangeListener(this);
		m_equineTree.removeMouseListener(this);
		m_browsePanel.removeAll();
		removeAll();
		}
	
	/**
	 * Only records the flag; the tree does not change until updateModel runs.
	 */
	public void setIsModelDirty(boolean value)
		{
		m_modelDirty = value;
		}
	
	// when the model is dirty remove it and rebuild from latest animal data
	public void updateModel()
		{
		// Returns at once unless the model was marked dirty, and clears the flag before rebuilding
		// so that a second call does nothing.
		if(!m_modelDirty)
			return;
		
		m_modelDirty = false;
		
		// call clear children to avoid orphans from being left
		((RootBrowseNode)(m_model.getRoot())).removeAllChildren();
		
		// Builds from the current m_animalData, which setAnimalData may have replaced since the
		// last build.
		m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));
		m_equineTree.setModel(m_model);
   				
	  	m_equineTree.clearSelection();
		
		// Forces the split pane to lay out and paint again with the new tree.
		invalidate();
		validate();
		repaint();
		}
	
	public void categoryChanged(CategoryChangeEvent event)
		{
		}
	
	// entity has been selected in a different view,
	// so select in the browse tree view
	public void entitySelected(EntitySelectionEvent event)
		{
		try
			{
			// abort if I was the one who fired it
			if(event.getSource() == this)
				return;
		 
			// check if it's an animal
			if(! (event.getEntity() instanceof EquineAnimal) )
				return;
		
			// now find the node with this animal id in
			// the list of root's children
			EquineAnimal animal = (EquineAnimal)(event.getEntity());
			
			// abort if same animal is already in editor
			if(m_entity != null)
				{
				EquineAnimal id = m_entity;
				if(animal.getUniqueId().equals(id.getUniqueId()))
					{
					if(m_messagePanelShowing)
						{
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel,JSplitPane.RIGHT);
				   		setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
						}
					return;
					}
				}
			
			// Only the root's direct children are searched, and each child's user object is cast
			// to EquineAnimal.
			Enumeration rootChildren = 
				((RootBrowseNode)(m_model.getRoot())).children();
			//use this variable to reuse rather than new for loop runs      
			TreePath selectionPath = new TreePath(m_model.getRoot()); 
			BrowseNode child = null;
			
			while(rootChildren.hasMoreElements())
				{
				child = (BrowseNode)rootChildren.nextElement();
				EquineAnimal entity = (EquineAnimal)child.getUserObject();
				if(Objects.equals(entity.getUniqueId(), animal.getUniqueId()))
					{
					// set selected path for tree
					selectionPath = 
						selectionPath.pathByAddingChild(child);
					// Setting the path triggers valueChanged, which sets m_entity from that node
					// and fires its own event with this panel as the source, so entitySelected
					// ignores it.
					m_equineTree.setSelectionPath(selectionPath);
					if(m_messagePanelShowing)
						{
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel,JSplitPane.RIGHT);
				   		setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
						}
						
					return;

					}
					
				}
				
			// if we made it this far no match was found, therefore clear
			// display and selection
			if(!m_messagePanelShowing)
				{
				int dividerLoc = getDividerLocation();
				remove(m_browsePanel);
				add(m_messagePanel,JSplitPane.RIGHT);
		   		setDividerLocation(dividerLoc);
				m_messagePanelShowing = !m_messagePanelShowing;
				}
			m_equineTree.clearSelection();
			
			return;
			}
		catch(Throwable exc)
			{
			// Errors are logged and shown in a dialog instead of being passed back to whoever
			// fired the event.
			RanchManagerErrorDialog.displayError(
									LogService.error(
										this, 
										exc, 
										exc.getMessage()));
			}
		}
	
	// called whenever user selects an
	// animal in the tree, then update the model and
	// repaint the panel
	public void valueChanged(TreeSelectionEvent event)
		{
		// Steps: let the editor veto the change; ignore a repeat of the same node; show the editor
		// for a BrowseNode or the message for anything else; remember the path; then announce
		// m_entity to other views.
		try
			{
			// If the editor refuses to save or cancel, the selection change is undone and
			// m_oldSelectedPath stays as it was.
			if (m_equineEditorPanel != null &&
				!m_equineEditorPanel.saveOrCancel(false)) 
				{
				// The listener is detached while the old path is restored, so restoring it does
				// not re-enter this method and ask the editor a second time.
				m_equineTree.removeTreeSelectionListener(this);
				m_equineTree.setSelectionPath(m_oldSelectedPath);
				m_equineTree.addTreeSelectionListener(this);
				return;
				}
				
			// only process new selections
			if(m_oldSelectedPath != null)
				{
				// The selection was cleared after an earlier one, so reset the remembered path and
				// show the message; no event is fired on this path.
				if(m_equineTree.getSelectionPath() == null)
					{
					m_oldSelectedPath = null;
					if(!m_messagePanelShowing)
						{
						int dividerLoc = getDividerLocation();
						remove(m_browsePanel);
						add(m_messagePanel,JSplitPane.RIGHT);
				   		setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
						}
					return;	// no selections
					}
			
				// Nodes are compared by identity, so reselecting the same node returns early and
				// fires no event.
				if(m_oldSelectedPath.getLastPathComponent() == 
									m_equineTree.getSelectionPath().getLastPathComponent())
					return; // path already selected 
				}
	   	
	   		TreePath selectionPath = m_equineTree.getSelectionPath();
		   	
	   		if(selectionPath != null)
	   			{
	   			// A BrowseNode sets m_entity from cloneEntity() of its animal and brings in the
	   			// editor; any other node, while the panel is visible, resets m_entity to a new
	   			// empty animal and shows the message.
	   			if(selectionPath.getLastPathComponent() instanceof BrowseNode)
	   				{
					// get current selected node
					BrowseNode selectedNode = (BrowseNode)
						selectionPath.getLastPathComponent();			
					
					// get entity from node
					m_entity = (EquineAnimal)((EquineAnimal)selectedNode.getUserObject()).cloneEntity();
					if(m_messagePanelShowing)
						{
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_browsePanel,JSplitPane.RIGHT);
				   		setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
						}
	   				}
	   			else
	   				{
	   				if(isVisible())
	   					{
	   					// set the entity to empty animal
		   				m_entity = new EquineAnimal();
						if(!m_messagePanelShowing)
							{
							int dividerLoc = getDividerLocation();
							remove(m_browsePanel);
							add(m_messagePanel,JSplitPane.RIGHT);
					   		setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
							}
	   					}
						
	   				}
	   				
	   			// Stored for two later uses: rolling back a vetoed change and detecting a repeated
	   			// node.
	   			m_oldSelectedPath = m_equineTree.getSelectionPath();
	   			}
	   		else 
	   			{
	   			// reset selection
	   			m_equineTree.setSelectionPath(m_oldSelectedPath);
				}
				
				// Fired with this panel as the source whenever the panel is visible. For example,
				// picking animal A's node sends an event carrying m_entity for A to the other
				// views.
				if(isVisible())
					{
					// fire selection event so highlighted in other views as well
					EntitySelectionEvent selectionEvent = new 
										EntitySelectionEvent(this, m_entity);
					RanchManagerDataModel.getInstance().
									fireEntitySelectedEvent(selectionEvent);
		
					}
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(
									LogService.error(
										this, 
										exc, 
										exc.getMessage()));
			}
		}
		
	public void editorSaved(EditorPersistanceEvent event) {}
	
	public void editorCancelled(EditorPersistanceEvent event) {}
	
	public void editorDeleted(EditorPersistanceEvent event) {}
	
	public void editorNew(EditorPersistanceEvent event) {}	
	
	/**
	 * Under single selection a count of 1 means any node is selected; a double-click with nothing
	 * selected gives a count of 0 and does nothing.
	 */
	protected void handleDoubleClickEvent()
		{
		// if only one selection is made open editor
		if(m_equineTree.getSelectionCount() == 1)
			{
			m_parent.switchToEquineEditorPage();
			}
		
		}
	
	public void mouseClicked(MouseEvent e) 
		{
		try
			{
			// Each click after the first in a rapid sequence has a count above 1, so a triple
			// click calls the handler twice.
			if(e.getClickCount() > 1) 
				handleDoubleClickEvent();
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(
								LogService.error(
									this, 
									exc, 
									exc.getMessage()));
			}
		}
		
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseExited(MouseEvent e) {}
	
	public void mousePressed(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {}
	
	public void setParentTabShowing(boolean parentShowing)
		{
		m_parentTabShowing = parentShowing;
		}
	
	public void setTabShowing(boolean tabShowing)
		{
		m_tabShowing = tabShowing;
		}
	
	/**
	 * True only when both this tab and its parent tab are flagged as showing.
	 */
	protected boolean isTabShowing()
		{
		if(m_tabShowing && m_parentTabShowing)
			return true;
		else
			return false;
		}
	
	/**
	 * Only the reference is replaced; the tree reflects the new data after setIsModelDirty(true)
	 * and updateModel.
	 */
	public void setAnimalData(Vector value)
		{
		m_animalData = value;
		}
		
	private JTree m_equineTree = null;
	private IconNodeTreeModel m_model = null;
	/**
	 * The last selection the editor accepted; it is null when nothing has been selected yet or the
	 * selection was cleared.
	 */
	private TreePath m_oldSelectedPath = null;
	/**
	 * The animal last chosen in this tree, compared by unique id in entitySelected.
	 */
	private EquineAnimal m_entity = null;
	
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	
	private Vector m_animalData = null;
	
	private EquineAnimalPanel m_parent = null;
	
	private JPanel m_browsePanel = null;
	private JPanel m_messagePanel = null;
	/**
	 * Flipped by every swap of the right-hand component; it starts true because the constructor
	 * places the message panel there.
	 */
	private boolean m_messagePanelShowing = true;
	/**
	 * Null until display runs, and valueChanged skips the save-or-cancel check while it is null.
	 */
	private EquineAnimalEditor m_equineEditorPanel = null;
	}
