package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.canine.editor.CanineAnimalEditor;
import com.renriRo.ranchManager.ui.canine.editor.CanineNodeTreeCellRenderer;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The AnimalBrowseTreePanel displays all of the select-able canine animals in
 * tree view on the left portion of the canine animal main page.
 * 
 */

public class AnimalBrowseTreePanel
	extends JSplitPane
	implements EditorPersistanceListener, TreeSelectionListener,
			   EntitySelectionListener, CategoryChangeListener, MouseListener
{

	/**
	 * This is the default constructor.
	 */
	public AnimalBrowseTreePanel(Vector data, CanineAnimalPanel parent)
	{
		super();
		
		m_animalData = data;
	
		m_parent = parent;
		
		this.setOrientation( JSplitPane.HORIZONTAL_SPLIT );
		
		//
		// load the data
		//
        m_model = new IconNodeTreeModel(new RootBrowseNode(data));
		// The model is assigned before the tree is built so updateModel can later cast its root to
		// RootBrowseNode and clear it.
		m_canineTree = new JTree(m_model);
        // Row height is scaled from a base of 28 on Windows and 19 elsewhere so icon rows are not
        // clipped.
        if (RanchManagerApplication.isWindows())
        {
            m_canineTree.setRowHeight(UIHelper.getScaledHeight(28)); 
        }
        else
        {
            m_canineTree.setRowHeight(UIHelper.getScaledHeight(19)); 
        }
        		
		m_canineTree.setCellRenderer(new CanineNodeTreeCellRenderer());
		m_canineTree.addTreeSelectionListener(this);
		m_canineTree.getSelectionModel().setSelectionMode(
						TreeSelectionModel.SINGLE_TREE_SELECTION);
	
		JScrollPane canineScroll = new JScrollPane(m_canineTree);

		// An empty animal means nothing is selected yet; entitySelected compares unique ids
		// against it, so it must not stay null.
		m_entity = new CanineAnimal();
		m_canineTree.setRootVisible(false);

		// These registrations are undone in cleanUI; any listener added here must be removed there
		// too, or the data model keeps this panel alive.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
							"CanineAnimalCategory").addCategoryChangeListener(this);

		m_canineTree.clearSelection();

		m_canineTree.addMouseListener(this);
		
		// Starting false means isTabShowing reports false until setTabShowing(true) is called.
		m_tabShowing = false;
		
		//
		// Both sides of the splitter
		//
		this.add(canineScroll, "left");
		
		// this panel gets added to the right side of the splitter when 
		// selection events move to the browse tree
		m_browsePanel = new JPanel( new BorderLayout() );
		
		// this panel displays the 'message' back on the right until an animal
		// is selected.
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque( true );
		m_messagePanel.setBackground(Color.white);

		JLabel messageLabel = 
			new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"),
					   JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		
		// The message panel starts on the right, matching m_messagePanelShowing's initial true;
		// the browse panel is swapped in on the first selection.
		this.add( m_messagePanel, "right" );
		
		this.setDividerLocation( 150 );
	}

	/**
	 * Make sure that the right panel that this is associated with has 
	 * components added to it.
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// The editor is fetched lazily on the first layout while showing, so the parent only
		// builds it once this panel is on screen.
		if ( this.isShowing() && m_browsePanel.getComponentCount() == 0 )
		{
			//
			// get the panel
			//
			display();
		}
	}	

	/**
	 * Show the editor
	 */
	public void display()
	{
		m_browsePanel.removeAll();
		
		// Any previous editor is dropped first so the browse panel never holds two editors.
		m_canineEditorPanel = m_parent.getAnimalEditor( m_browsePanel );
		m_browsePanel.add( m_canineEditorPanel, BorderLayout.CENTER );		
	}
	
	/**
	 * Removes the listeners and the components of this panel.
	 */
	public void cleanUI()
	{
		m_canineTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
							"CanineAnimalCategory").removeCategoryChangeListener(this);
		m_canineTree.removeMouseListener(this);
		
		m_browsePanel.removeAll();
		this.removeAll();
	}	
	
	public void setIsModelDirty(boolean value)
	{
		m_modelDirty = value;
	}

	/**
	 * Rebuilds the tree model from the animal data if it is marked dirty.
	 */
	public void updateModel()
	{
		// The tree is rebuilt only after setIsModelDirty(true); repeated calls do nothing until
		// the flag is set again.
		if (m_modelDirty == false)
			return;
			
		m_modelDirty = false;
		
		((RootBrowseNode)m_model.getRoot()).removeAllChildren();
		// The new root is built from m_animalData, so setAnimalData must be called before this if
		// the data vector changed.
		m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));
		
		m_canineTree.setModel(m_model);
		m_canineTree.clearSelection();

		this.invalidate();
		this.validate();
		this.repaint();
	}

	public void categoryChanged(CategoryChangeEvent event)
	{

	}
	
	/**
	 * Selects the tree node of an animal selected elsewhere, or shows the
	 * message panel if the animal is not in the tree.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Events fired by this panel from valueChanged are ignored here to avoid reacting to
			// its own selection.
			if (event.getSource() == this)
			{
				return;
			}
			
			if (event.getEntity() instanceof CanineAnimal)
			{
				CanineAnimal animal = (CanineAnimal)event.getEntity();
		
				// If the animal already shown is selected again, only the right side is restored;
				// the tree selection is left alone.
				if (m_entity != null && 
						animal.getUniqueId().equals(m_entity.getUniqueId()) )
				{
					if (m_messagePanelShowing)
					{
						// The divider position is saved and restored because removing and adding a
						// side component would otherwise reset it.
						int dividerLoc = getDividerLocation();
						
						remove( m_messagePanel );
						add( m_browsePanel, "right" );
						setDividerLocation( dividerLoc );
						// This toggle must stay paired with each swap, or the flag and the visible
						// panel fall out of step.
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					
					return;
				}
				
				Enumeration rootChildren = ((RootBrowseNode)m_model.getRoot()).children();
				BrowseNode child;
				CanineAnimal childEntity;
				TreePath selectionPath = new TreePath(m_model.getRoot());
		
				// Only direct children of the root are searched, so animals are expected as
				// top-level nodes.
				while (rootChildren.hasMoreElements())
				{
					child = (BrowseNode)rootChildren.nextElement();
					childEntity = (CanineAnimal)child.getUserObject();
				
					if (animal.getUniqueId().equals(childEntity.getUniqueId()))
					{
						selectionPath = selectionPath.pathByAddingChild(child);
						m_canineTree.setSelectionPath(selectionPath);
				
						if (m_messagePanelShowing)
						{
							int dividerLoc = getDividerLocation();
							
							remove( m_messagePanel );
							add( m_browsePanel, "right" );
							setDividerLocation( dividerLoc );
							m_messagePanelShowing = !m_messagePanelShowing;
						}
				
						return;
					}
				}
				
				// An animal not found in the tree brings back the message panel and clears the
				// selection.
				if (m_messagePanelShowing == false)
				{
					int dividerLoc = getDividerLocation();
					
					remove( m_browsePanel );
					add( m_messagePanel, "right" );
					setDividerLocation( dividerLoc );
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				
				m_canineTree.clearSelection();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
		}
	}
	
	
	/**
	 * Handles a change of the tree selection and publishes the selected animal.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			//
			// Clear out the changes in the old tree editor panel
			//
			if (m_canineEditorPanel != null)
			{
				// If the open editor refuses to save or cancel, the selection change is not
				// processed, the editor stays on the old animal and the tree is put back on it.
				if ( m_canineEditorPanel.saveOrCancel( false ) == false )
				{
					m_canineTree.removeTreeSelectionListener(this);
					m_canineTree.setSelectionPath(m_oldSelectedPath);
					m_canineTree.addTreeSelectionListener(this);
					return;
				}
			}
			
			
	
			if (m_oldSelectedPath != null)
			{
				// An emptied selection after a prior one shows the message panel and forgets the
				// old path.
				if (m_canineTree.getSelectionPath() == null)
				{
					m_oldSelectedPath = null;
					
					if (m_messagePanelShowing == false)
					{
						int dividerLoc = getDividerLocation();
						
						remove( m_browsePanel );
						add( m_messagePanel, "right" );
						setDividerLocation( dividerLoc );
						m_messagePanelShowing = !m_messagePanelShowing;
					}				
					return;
				}
				
				// Reselecting the same node does nothing, so no duplicate selection event is
				// fired.
				if ( m_oldSelectedPath.getLastPathComponent() == 
						m_canineTree.getSelectionPath().getLastPathComponent() )
				{
					return;
				}
			}
	
			TreePath selectionPath = m_canineTree.getSelectionPath();	

	
			if (selectionPath != null)
			{
				if (selectionPath.getLastPathComponent() instanceof BrowseNode)
				{
					BrowseNode selectedNode =
						(BrowseNode)selectionPath.getLastPathComponent();
					// A clone is kept so edits in the editor do not change the node's object in
					// the tree.
					m_entity = 
						(CanineAnimal)
							((CanineAnimal)selectedNode.getUserObject()).cloneEntity();
					
					if (m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						
						remove( m_messagePanel );
						add( m_browsePanel, "right" );
						setDividerLocation( dividerLoc );
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				else
				{
					if (this.isVisible())
					{
						// A non-animal node resets the selection to an empty animal and shows the
						// message panel.
						m_entity = new CanineAnimal(); // entity not found
						if (m_messagePanelShowing == false)
						{
							int dividerLoc = getDividerLocation();
							
							remove( m_browsePanel );
							add( m_messagePanel, "right" );
							setDividerLocation( dividerLoc );
							m_messagePanelShowing = !m_messagePanelShowing;
						}
					}
				}
				
				m_oldSelectedPath = m_canineTree.getSelectionPath();
			}
			else
			{
				// An empty selection with no earlier path stays empty, because m_oldSelectedPath
				// is null here.
				m_canineTree.setSelectionPath(m_oldSelectedPath);
			}

			// The selection is broadcast only while visible; other listeners skip it when the
			// source is this panel.
			if ( this.isVisible() )
			{
				EntitySelectionEvent selectionEvent = 
					new EntitySelectionEvent( this, m_entity );
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent( selectionEvent );				
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
		}
	}
	
	public void editorSaved(EditorPersistanceEvent event)
	{
	}

	public void editorCancelled(EditorPersistanceEvent event)
	{
	}

	public void editorDeleted(EditorPersistanceEvent event)
	{
	}

	public void editorNew(EditorPersistanceEvent event)
	{
	}
	
	/**
	 * Switches to the editor page when a single animal is selected.
	 */
	protected void handleDoubleClickEvent()
	{
		// Double-click opens the editor page only when exactly one node is selected.
		if (m_canineTree.getSelectionCount() == 1)
		{
			m_parent.switchToCanineEditorPage();
		}
	}
	
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
		}
	}
	
	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	
	public void mousePressed(MouseEvent e)
	{
	}
	
	public void mouseReleased(MouseEvent e)
	{
	}
	
	public void setParentTabShowing(boolean parentShowing)
	{
		m_parentTabShowing = parentShowing;
	}

	public void setTabShowing(boolean tabShowing)
	{
		m_tabShowing = tabShowing;
	}
	/**
     * Used to indicate if this tab (think tab group and all parent pages) is showing.
	 */
	protected boolean isTabShowing()
	{
		if (m_tabShowing == true && m_parentTabShowing == true)
			return true;
		else
			return false;
	}

	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
	
	private JTree m_canineTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private CanineAnimal m_entity = null;
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	
	private Vector m_animalData = null;
	private CanineAnimalPanel m_parent = null;
	
	private JPanel m_browsePanel = null;
	private JPanel m_messagePanel = null;
	
	// True while the message panel is shown on the right side
	private boolean m_messagePanelShowing = true;
	
	// The canine animal editor panel that is added to m_browsePanel
	private CanineAnimalEditor m_canineEditorPanel = null;
	
}
