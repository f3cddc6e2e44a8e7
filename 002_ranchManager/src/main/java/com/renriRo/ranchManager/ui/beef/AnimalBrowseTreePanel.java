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
 * Split pane that shows the beef animals as a tree on the left and either the
 * animal editor or a placeholder message on the right.
 */
public class AnimalBrowseTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener,
    EntitySelectionListener, CategoryChangeListener, MouseListener
{
  /**
   * The data vector is shared with the root node, not copied, so later changes to it only appear
   * in the tree after setIsModelDirty(true) and updateModel() rebuild the model.
   */
  public AnimalBrowseTreePanel(Vector data, BeefAnimalPanel parent)
  {
    m_animalData = data;
    m_parent = parent;
    setOrientation(JSplitPane.HORIZONTAL_SPLIT);

    
    // create the tree of entities
    m_model = new IconNodeTreeModel(new RootBrowseNode(data));
    m_beefTree = new JTree(m_model);
    m_beefTree.setRowHeight(19);
    m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
    
    // Registered before the selection mode and clearSelection calls below; with nothing selected
    // yet, the clear fires no change, so valueChanged does not run during construction.
    m_beefTree.addTreeSelectionListener(this);
  
   
    m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      
    // add the tree to a scroll pane
    JScrollPane beefScroll = new JScrollPane(m_beefTree);

    // create our beef entity
    m_entity = new BeefAnimal();
    // The root only groups the animal nodes, so it is hidden and each animal appears as a
    // top-level row.
    m_beefTree.setRootVisible(false);
    
    // hook our self up as a listener for entity selection and category change events.
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
    // The category is looked up by this literal name here and again in cleanUI; both must match or
    // the listener is never removed.
    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
        .addCategoryChangeListener(this);
    
    // clear the selection
    m_beefTree.clearSelection();
    
    // register for clicks
    m_beefTree.addMouseListener(this);
    
    // Construction leaves the panel in the state m_messagePanelShowing = true describes: the
    // placeholder is on the right and the browse panel is detached.
    m_tabShowing = false;
    
    // add to the left
    add(beefScroll, JSplitPane.LEFT);
    
    // add the message panel
    m_browsePanel = new JPanel(new BorderLayout());
    // The placeholder swaps places with m_browsePanel on the right side whenever there is or is
    // not a selection; m_messagePanelShowing records which one is attached.
    m_messagePanel = new JPanel(new BorderLayout());
    m_messagePanel.setOpaque(true);
    m_messagePanel.setBackground(Color.white);

    JLabel messageLabel =
        new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"),
            JLabel.CENTER);
    m_messagePanel.add(messageLabel, BorderLayout.CENTER);
    add(m_messagePanel, JSplitPane.RIGHT);

    // Every later swap of the right component reads and restores the divider location, because
    // replacing the right component would otherwise lose the 150 pixel split.
    setDividerLocation(150);
  }

  /**
   * The editor is built lazily on the first layout while the panel is on screen, so no editor
   * exists until the panel is shown. After that the browse panel is never empty and this does not
   * run again.
   */
  public void doLayout()
  {
    super.doLayout();
    if (isShowing()
        && m_browsePanel.getComponentCount() == 0)
    {
      display();
    }
  }
  
  /**
   * Fills the browse panel with the animal editor.
   */
  public void display()
  {
    // m_parent.getAnimalEditor receives the browse panel as the editor's container; the returned
    // editor is also kept so valueChanged can ask it to save or cancel.
    m_browsePanel.removeAll();
    m_beefEditorPanel = m_parent.getAnimalEditor(m_browsePanel);
    m_browsePanel.add(m_beefEditorPanel, BorderLayout.CENTER);
  }
  
   
  
  /**
   * This must be called when the panel is discarded. The data model is a singleton and keeps
   * listener references, so skipping it keeps this panel alive and receiving events.
   */
  public void cleanUI()
  {
    // unhook our self as a listener.
    m_beefTree.removeTreeSelectionListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
        .removeCategoryChangeListener(this);
    
    // unregister for clicks
    m_beefTree.removeMouseListener(this);
    
    // clean up the editor....
    m_browsePanel.removeAll();
    // kill off the components...
    removeAll();
  }

  

  /**
   * Sets the value of the model dirty flag.
   * @param value boolean value
   */
  public void setIsModelDirty(boolean value)
  {
    m_modelDirty = value;
  }

  /**
   * Updates the tree model if it is out of date.
   */
  public void updateModel()
  {
    if (!m_modelDirty)
    {
      return;
    }

    // The flag is cleared before rebuilding, so a failure during the rebuild leaves the model
    // marked clean.
    m_modelDirty = false;
    
    ((RootBrowseNode)m_model.getRoot()).removeAllChildren();
    // The old root's children are detached above and a fresh model is built from m_animalData, so
    // node references held elsewhere, such as m_oldSelectedPath, now point outside the tree.
    m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));
    
    m_beefTree.setModel(m_model);
    m_beefTree.clearSelection();
    
    // this class is dirty in that the layout is wrong so we have to kick
    // the laying out of components.
    invalidate();
    validate();
    repaint();
  }

  
  /**
   * Handles an incoming category change event
   * @param event the category change event
   */
  public void categoryChanged(CategoryChangeEvent event)
  {
   
  }

  /**
   * Handles an entity selection event; only beef animals are handled.
   * @param event the entity selection event
   */
  public void entitySelected(EntitySelectionEvent event)
  {
    // Any failure is reported through the error dialog rather than propagated back to the data
    // model's event dispatch.
    try
    {
      // if we fired out the event then ignore it cause we know who we selected.
      if (event.getSource() == this)
      {
        // valueChanged fires with this panel as the source; dropping our own events prevents a
        // selection loop.
        return;
      }
  
      // we only care about entity selected events of type beef animal, anything
      // else get's dropped on the floor.
      if (event.getEntity() instanceof BeefAnimal)
      {
        // grab the animal selected.
        BeefAnimal animal = (BeefAnimal) event.getEntity();
  
        // if we have already selected that animal then bail out.
        if (m_entity != null 
            && animal.getUniqueId() == m_entity.getUniqueId())
        {
          // we need to make sure in this case we are showing the browse panel not the message panel.
          if (m_messagePanelShowing)
          {
            // Shows the editor again even though the selection is unchanged, for example when the
            // placeholder was shown after an unmatched selection.
            int dividerLoc = getDividerLocation();
            remove(m_messagePanel);
            add(m_browsePanel, JSplitPane.RIGHT);
            setDividerLocation(dividerLoc);
            m_messagePanelShowing = !m_messagePanelShowing;
          }
          // we already selected this animal so just return out.
          return;
        }
        // attempt to find the selected animal in the node list model;
        // if we find it then we select it, otherwise we clear the selection.
        Enumeration rootChildren = ((RootBrowseNode)m_model.getRoot()).children();
        BrowseNode child;
        // Only the root's direct children are searched, which assumes animal nodes sit one level
        // below the root.
        TreePath selectionPath = new TreePath(m_model.getRoot());
        BeefAnimal childEntity;
        while (rootChildren.hasMoreElements())
        {
          // get the child
          child = (BrowseNode) rootChildren.nextElement();
          // get the animal of the child node.
          childEntity = (BeefAnimal) child.getUserObject();
  
          // if we have found ourselves in this child node then select
          // it in our tree
          if (childEntity.getUniqueId() == animal.getUniqueId())
          {
            selectionPath = selectionPath.pathByAddingChild(child);
            // setSelectionPath triggers valueChanged, which clones the animal into m_entity and
            // re-fires a selection event with this panel as its source.
            m_beefTree.setSelectionPath(selectionPath);
            
            // we need to make sure in this case we are showing the browse panel not the message panel.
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
        } // end of while
        
        // if we get here then we need to just clear our selection.
        if (!m_messagePanelShowing)
        {
          // No node holds the selected animal, so the placeholder replaces the editor.
          // clearSelection runs after the swap.
          int dividerLoc = getDividerLocation();
          remove(m_browsePanel);
          add(m_messagePanel, JSplitPane.RIGHT);
          setDividerLocation(dividerLoc);
          m_messagePanelShowing = !m_messagePanelShowing;
        }
        m_beefTree.clearSelection();
      }
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  
  /**
   * Called when a tree selection occurs.
   * @param event the tree selection event
   */
  public void valueChanged(TreeSelectionEvent event)
  {
    // The editor may veto a selection change; a false result from saveOrCancel(false) leaves
    // m_oldSelectedPath and m_entity untouched.
    try
    {
      // check to see if we need to save or cancel
      if ((m_beefEditorPanel != null) && (!m_beefEditorPanel.saveOrCancel(false)))
      {
        // we have not saved and the UI has not been changed so just bail
        // out.
        return;
      }
  
      // if we only selected the same node then we don't need to do anything...
      if (m_oldSelectedPath != null)
      {
        // make sure that we don't have a null tree seleciton
        if (m_beefTree.getSelectionPath() == null)
        {
          // The selection went from something to nothing, such as after clearSelection, so the
          // placeholder is shown and no event is fired.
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
        else if (m_oldSelectedPath.getLastPathComponent() == m_beefTree.getSelectionPath().getLastPathComponent())
        {
          // we have do nothing here
          return;
        }
      }
  
  
      // Create a local selection path
      TreePath selectionPath = m_beefTree.getSelectionPath();
  
      // check to make sure we have a selection path.
      if (selectionPath != null)
      {
        // if it is an animal node we grab a copy of its animal
        if (selectionPath.getLastPathComponent() instanceof BrowseNode)
        {
          // grab the animal that the selected node user object represents,
          BrowseNode selectedNode = (BrowseNode) selectionPath
              .getLastPathComponent();
          
          // The editor works on a clone, so edits do not change the node's object until they are
          // saved.
          m_entity = (BeefAnimal) ((BeefAnimal)selectedNode.getUserObject())
              .cloneEntity();
  
          // we need to make sure in this case we are showing the browse panel not the message panel.
          if (m_messagePanelShowing)
          {
            int dividerLoc = getDividerLocation();
            remove(m_messagePanel);
            add(m_browsePanel, JSplitPane.RIGHT);
            setDividerLocation(dividerLoc);
            m_messagePanelShowing = !m_messagePanelShowing;
          }
  
        }
        else if (isVisible())
        {
          // just blankity blank out
          m_entity = new BeefAnimal();
          // we need to make sure in this case we are showing the message panel not the browse panel.
          if (!m_messagePanelShowing)
          {
            int dividerLoc = getDividerLocation();
            remove(m_browsePanel);
            add(m_messagePanel, JSplitPane.RIGHT);
            setDividerLocation(dividerLoc);
            m_messagePanelShowing = !m_messagePanelShowing;
          }
  
        }
        // Only non-null paths are remembered; this is the path the else branch restores when the
        // selection is cleared.
        m_oldSelectedPath = m_beefTree.getSelectionPath();
      } // end of if
      else
      {
        // the tree cannot be in the blank selection so we just set it to the
        // last known good tree selection.
        m_beefTree.setSelectionPath(m_oldSelectedPath);
      }
  
      // if visible then we need to tell the world about it
      if (isVisible())
      {
        // Fired only while visible, with this panel as the source so entitySelected ignores it.
        EntitySelectionEvent selectionEvent =
            new EntitySelectionEvent(this, m_entity);
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
      }
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
 
  /**
   * Callback for editor saves.
   * @param event the event
   */
  public void editorSaved(EditorPersistanceEvent event)
  {
    // dummy implementation
  }
  
  /**
   * Callback for editor cancel.
   * @param event the event
   */
  public void editorCancelled(EditorPersistanceEvent event)
  {
    // dummy implementation
  }
  
  /**
   * Callback for editor deletes.
   * @param event the event
   */
  public void editorDeleted(EditorPersistanceEvent event)
  {
    // dummy implementation
  }
  
  /**
   * Callback for new entries.
   * @param event the event
   */
  public void editorNew(EditorPersistanceEvent event)
  {
    // dummy implementation
  }

  /**
   * Handles a double click on a node in the browse tree panel
   */
  protected void handleDoubleClickEvent()
  {
    // only edit if we have one row selected
    if (m_beefTree.getSelectionCount() == 1)
    {
      // switch to the editor tab
      m_parent.switchToBeefEditorPage();
    }
  }
  
  /**
   * Handles double click events so that we can switch to the editor page.
   * 
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e)
  {
    try
    {
      // give an easy route into editing the animal when we double click it.
      if (e.getClickCount() > 1)
      {
        // Any click count above one counts as a double click, so a triple click also switches
        // pages.
        handleDoubleClickEvent();
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * 
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent e)
  {
  
  }
  
  /**
   * 
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent e)
  {
  
  }
  
  /**
   * 
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e)
  {
  
  }
  
  /**
   * 
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e)
  {
  
  }
  
  /**
   * Sets the value of the parent tab showing flag.
   * @param parentShowing boolean if the parent tab is showing
   */
  public void setParentTabShowing(boolean parentShowing)
  {
    m_parentTabShowing = parentShowing;
  }
  
  
  /**
   * Sets the value of this tabs isShowing flag.
   * @param tabShowing the show flag of this tab
   */
  public void setTabShowing(boolean tabShowing)
  {
    m_tabShowing = tabShowing;
  }
  
  
  /**
   * Subclasses should return true when they are showing and return false when
   * they are not. If it has a parent tab showing property set then it should
   * return true if both tabs are showing or false when they are not showing.
   * @return true if we are showing or false if we are not.
   */
  protected boolean isTabShowing()
  {
    // Both flags start true, so this is true until either setter clears one.
    if (m_tabShowing
        && m_parentTabShowing)
    {
      return true;
    }
    return false;
  }
  

  
  /**
   * Simple setter for animal data
   */
  public void setAnimalData(Vector value)
  {
    m_animalData = value;
  }
  
  /** The Beef animal tree. */
  private JTree             m_beefTree    = null;

  /** The tree model. */
  private IconNodeTreeModel m_model       = null;
  
  /** used to store the old tree node */
  private TreePath m_oldSelectedPath = null;

  /** The beef entity that is currently in this editor */
  private BeefAnimal            m_entity       = null;
  
  /** The value that represents if a parent tab is showing. */
  private boolean             m_parentTabShowing = true;

  /** The tab showing flag */
  private boolean            m_tabShowing = true;

  /** If our tree model is dirty */
  private boolean m_modelDirty = false;
  
  /** our animal data */
  private Vector m_animalData = null;
  
  /** our parent */
  private BeefAnimalPanel m_parent = null;

  /** The panel used to show the editor */
  private JPanel m_browsePanel = null;
  
  /** Our placeholder panel. */
  private JPanel m_messagePanel = null;
  
  /** Flag used to indicate if the message panel is showing. */
  private boolean m_messagePanelShowing = true;

  
  /** The beef editor panel */
  private BeefAnimalEditor m_beefEditorPanel = null;
}
