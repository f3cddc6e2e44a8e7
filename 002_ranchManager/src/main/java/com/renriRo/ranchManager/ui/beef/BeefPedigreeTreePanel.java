package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.editor.BeefNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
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

/**
 * This class represents the main pedigree tree panel.
 */
public class BeefPedigreeTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener {
   /**
    * Constructor without initial data.
    * @param parent The main panel of the class.
    */
   public BeefPedigreeTreePanel(BeefAnimalPanel parent) {
      super();
      m_parent = parent;
      m_model = new IconNodeTreeModel(new RootPedigreeNode());
      m_beefTree = new JTree(m_model);
      m_beefTree.setRowHeight(19);
      m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
      m_beefTree.addTreeSelectionListener(this);
      m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      JScrollPane beefScroll = new JScrollPane(m_beefTree);
      m_entity = new BeefAnimal();
      m_beefTree.setRootVisible(true);
      RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
      // Registering with the shared data model keeps a reference to this panel; cleanUI must
      // remove it again.
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
      m_beefTree.clearSelection();
      m_beefTree.addMouseListener(this);
      setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      add(beefScroll, "left");
      // The pedigree view is built once and reused; selections only call setEntity on it.
      m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
      JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      // The grid places the pedigree in the middle cell, (1,1), with white fillers above, below
      // and on both sides. The fillers take the spare space, so the pedigree keeps its preferred
      // size and stays centred.
      gc = new GridBagConstraints();
      gc.gridx = 1;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.NONE;
      innerPanel.add(m_pedigreePanel, gc);
      gc.gridx = 0;
      gc.gridy = 0;
      // Rows 0 and 2 get the vertical weight and span all three columns.
      gc.weighty = 1.0f;
      gc.fill = GridBagConstraints.BOTH;
      gc.gridwidth = 3;
      innerPanel.add(getFillerPanel(), gc);
      gc.gridy = 2;
      innerPanel.add(getFillerPanel(), gc);
      gc.gridy = 1;
      gc.gridx = 0;
      gc.gridwidth = 1;
      // Columns 0 and 2 of the middle row share the horizontal weight. Resetting weighty to 0
      // leaves the vertical space to rows 0 and 2.
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      innerPanel.add(getFillerPanel(), gc);
      gc.gridx = 2;
      innerPanel.add(getFillerPanel(), gc);
      // m_scrollPanel is built here but only swapped in when an animal is selected.
      m_scrollPanel = new JScrollPane(innerPanel);
      m_messagePanel = new JPanel(new BorderLayout());
      m_messagePanel.setOpaque(true);
      m_messagePanel.setBackground(Color.white);
      JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
      m_messagePanel.add(messageLabel, BorderLayout.CENTER);
      add(m_messagePanel, "right");
      // The divider location is in pixels, so the tree gets 250 pixels of width.
      setDividerLocation(250);
   }

   /**
    * Constructor that allows data to be passed in.
    * @param data The data to display.
    * @param parent The main panel.
    */
   public BeefPedigreeTreePanel(Vector data, BeefAnimalPanel parent) {
      // Same layout as the other constructor, but the tree is built from data. That vector is also
      // kept, so updateModel can rebuild from it later.
      super();
      m_animalData = data;
      m_parent = parent;
      setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      // set up tree
      m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
      m_beefTree = new JTree(m_model);
      m_beefTree.setRowHeight(19);
      m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
      m_beefTree.addTreeSelectionListener(this);
      m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      JScrollPane beefScroll = new JScrollPane(m_beefTree);
      m_entity = new BeefAnimal();
      m_beefTree.setRootVisible(true);
      RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
      m_beefTree.clearSelection();
      m_beefTree.addMouseListener(this);
      m_tabShowing = false;
      add(beefScroll, "left");
      m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
      JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc = new GridBagConstraints();
      gc.gridx = 1;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.NONE;
      innerPanel.add(m_pedigreePanel, gc);
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weighty = 1.0f;
      gc.fill = GridBagConstraints.BOTH;
      gc.gridwidth = 3;
      innerPanel.add(getFillerPanel(), gc);
      gc.gridy = 2;
      innerPanel.add(getFillerPanel(), gc);
      gc.gridy = 1;
      gc.gridx = 0;
      gc.gridwidth = 1;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      innerPanel.add(getFillerPanel(), gc);
      gc.gridx = 2;
      innerPanel.add(getFillerPanel(), gc);
      m_scrollPanel = new JScrollPane(innerPanel);
      m_messagePanel = new JPanel(new BorderLayout());
      m_messagePanel.setOpaque(true);
      m_messagePanel.setBackground(Color.white);
      JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
      m_messagePanel.add(messageLabel, BorderLayout.CENTER);
      add(m_messagePanel, "right");
      setDividerLocation(250);
   }

   /**
    * Each call returns a new panel, because a Swing component can have only one parent.
    */
   protected JPanel getFillerPanel() {
      JPanel filler = new JPanel();
      filler.setOpaque(true);
      filler.setBackground(Color.white);
      return filler;
   }

   /**
    * Cleanup the the UI.
    */
   public void cleanUI() {
      m_beefTree.removeTreeSelectionListener(this);
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
      m_beefTree.removeMouseListener(this);
      m_pedigreePanel.cleanUI();
      removeAll();
   }

   /**
    * Set the model is dirty.
    * @param value true for dirty.
    */
   public void setIsModelDirty(boolean value) {
      m_modelDirty = value;
   }

   /**
    * Rebuild the tree model if it is dirty.
    */
   public void updateModel() {
      if(m_modelDirty == false) {
         return;
      }
      // The dirty flag is cleared first, so a failure below does not cause a rebuild on every
      // call.
      m_modelDirty = false;
      ((RootPedigreeNode)m_model.getRoot()).removeAllChildren();
      m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));
      m_beefTree.setModel(m_model);
      m_beefTree.clearSelection();
      invalidate();
      validate();
      repaint();
   }

   /**
    * callback for when a category changes.
    * @param event The event data for the category change.
    */
   public void categoryChanged(CategoryChangeEvent event) {
      // we don't care.
   }

   /**
    * callback for when an entity is selected.
    * @param event The event data for the selection change.
    */
   public void entitySelected(EntitySelectionEvent event) {
      try {
         if(event.getSource() == this) {
            return;
         }
         if(event.getEntity() instanceof BeefAnimal) {
            BeefAnimal animal = (BeefAnimal)event.getEntity();
            // The animal is already shown, so only the right side may need switching back from the
            // message panel.
            if((m_entity != null) && (animal.getUniqueId() == m_entity.getUniqueId())) {
               if(m_messagePanelShowing) {
                  // The divider position is saved and restored because removing and adding the
                  // right component can reset it.
                  int dividerLoc = getDividerLocation();
                  remove(m_messagePanel);
                  add(m_scrollPanel, "right");
                  setDividerLocation(dividerLoc);
                  m_messagePanelShowing = !m_messagePanelShowing;
               }
               return;
            }
            // Only top-level children are searched; sires and dams deeper in the tree are not
            // matched.
            Enumeration rootChildren = ((RootPedigreeNode)m_model.getRoot()).children();
            TreePath selectionPath = new TreePath(m_model.getRoot());
            while(rootChildren.hasMoreElements()) {
               PedigreeNode child = (PedigreeNode)rootChildren.nextElement();
               BeefAnimal childEntity = (BeefAnimal)child.getUserObject();
               if(childEntity.getUniqueId().equals(animal.getUniqueId())) {
                  selectionPath = selectionPath.pathByAddingChild(child);
                  m_beefTree.setSelectionPath(selectionPath);
                  m_pedigreePanel.setEntity(animal);
                  if(m_messagePanelShowing) {
                     int dividerLoc = getDividerLocation();
                     remove(m_messagePanel);
                     add(m_scrollPanel, "right");
                     setDividerLocation(dividerLoc);
                     m_messagePanelShowing = !m_messagePanelShowing;
                  }
                  return;
               }
            }
            // No node matched, so the message panel replaces the pedigree and the tree selection
            // is cleared.
            if(m_messagePanelShowing == false) {
               int dividerLoc = getDividerLocation();
               remove(m_scrollPanel);
               add(m_messagePanel, "right");
               setDividerLocation(dividerLoc);
               m_messagePanelShowing = !m_messagePanelShowing;
            }
            m_beefTree.clearSelection();
         }
         return;
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * callback for when selection changes.
    * @param event The event data for the selection change.
    */
   public void valueChanged(TreeSelectionEvent event) {
      try {
         // Losing the selection after having one shows the message panel. Picking the same node
         // again does nothing, to avoid refiring.
         if(m_oldSelectedPath != null) {
            // don't fire if nothing is selected now but an item was selected before,
            // or if the same item was selected again.
            if(m_beefTree.getSelectionPath() == null) {
               m_oldSelectedPath = null;
               if(m_messagePanelShowing == false) {
                  int dividerLoc = getDividerLocation();
                  remove(m_scrollPanel);
                  add(m_messagePanel, "right");
                  setDividerLocation(dividerLoc);
                  m_messagePanelShowing = !m_messagePanelShowing;
               }
               return;
            }
            if(m_oldSelectedPath.getLastPathComponent() == m_beefTree.getSelectionPath().getLastPathComponent()) {
               return;
            }
         }
         TreePath selectionPath = m_beefTree.getSelectionPath();
         if(selectionPath != null) {
            if(selectionPath.getLastPathComponent() instanceof PedigreeNode) {
               PedigreeNode selectedNode = (PedigreeNode)selectionPath.getLastPathComponent();
               // A clone is stored, so later edits to m_entity do not change the node's user
               // object until editorSaved writes it back.
               m_entity = (BeefAnimal)((BeefAnimal)selectedNode.getUserObject()).cloneEntity();
               m_pedigreePanel.setEntity(m_entity);
               if(m_messagePanelShowing) {
                  int dividerLoc = getDividerLocation();
                  remove(m_messagePanel);
                  add(m_scrollPanel, "right");
                  setDividerLocation(dividerLoc);
                  m_messagePanelShowing = !m_messagePanelShowing;
               }
            }
            else {
               // Selecting the root resets to an empty animal, but only while visible.
               if(isVisible()) {
                  m_entity = new BeefAnimal();
                  if(m_messagePanelShowing == false) {
                     int dividerLoc = getDividerLocation();
                     remove(m_scrollPanel);
                     add(m_messagePanel, "right");
                     setDividerLocation(dividerLoc);
                     m_messagePanelShowing = !m_messagePanelShowing;
                  }
               }
            }
            m_oldSelectedPath = m_beefTree.getSelectionPath();
         }
         else {
            // The selection was empty with no earlier path. Setting the old path, which is null
            // here, keeps the tree cleared.
            m_beefTree.setSelectionPath(m_oldSelectedPath);
         }
         // The event is fired even when the selection did not land on an animal, so listeners can
         // receive an empty BeefAnimal.
         if(isVisible()) {
            EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
            RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
         }
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Handle the parent change of a node.
    * @param node The node to process.
    */
   public void handleParentChange(PedigreeNode node) {
      if(m_handlingParentChange) {
         return;
      }
      m_handlingParentChange = true;
      BeefAnimal animal = (BeefAnimal)node.getUserObject();
      if(animal.getUniqueId() == m_entity.getUniqueId()) {
         Enumeration children = node.children();
         // Children are copied first because removing nodes while walking the live enumeration
         // would skip or break it.
         Vector removals = new Vector(2, 3);
         while(children.hasMoreElements()) {
            removals.add(children.nextElement());
         }
         int sizeValue = removals.size();
         for(int idx = 0; idx < sizeValue; idx++) {
            PedigreeNode child = (PedigreeNode)removals.get(idx);
            m_model.removeNodeFromParent(child);
         }
         if(m_entity.getSire() != null) {
            PedigreeNode sire = new PedigreeNode(m_entity.getSire(), RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
            sire.setParent(node);
            m_model.insertNodeInto(sire, node, node.getLocationFor(sire));
         }
         if(m_entity.getDam() != null) {
            PedigreeNode dam = new PedigreeNode(m_entity.getDam(), RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
            dam.setParent(node);
            m_model.insertNodeInto(dam, node, node.getLocationFor(dam));
         }
      }
      else {
         m_handlingParentChange = false;
         Enumeration children = node.children();
         while(children.hasMoreElements()) {
            handleParentChange((PedigreeNode)children.nextElement());
         }
      }
      // Reset only on normal exit; editorSaved's catch clears it if an exception escapes.
      m_handlingParentChange = false;
   }

   /**
    * root invoker for pedigree tree.
    */
   public void handleParentChange() {
      RootPedigreeNode root = (RootPedigreeNode)m_model.getRoot();
      Enumeration children = root.children();
      while(children.hasMoreElements()) {
         handleParentChange((PedigreeNode)children.nextElement());
      }
   }

   /**
    * callback for when an edit is saved.
    * @param event The event data for the edit.
    */
   public void editorSaved(EditorPersistanceEvent event) {
      try {
         if(event.isNewEntity()) {
            m_entity = (BeefAnimal)event.getEntity().cloneEntity();
            RootPedigreeNode selectedNode = (RootPedigreeNode)m_model.getRoot();
            PedigreeNode newNode = new PedigreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
            newNode.setParent(selectedNode);
            m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
            TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
            m_beefTree.setSelectionPath(selectionPath);
         }
         else if(m_oldSelectedPath != null) {
            m_entity = (BeefAnimal)event.getEntity().cloneEntity();
            if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
               PedigreeNode selectedNode = (PedigreeNode)m_oldSelectedPath.getLastPathComponent();
               BeefAnimal entity = (BeefAnimal)selectedNode.getUserObject();
               if(entity.getUniqueId() == m_entity.getUniqueId()) {
                  // The selection path is captured before the remove and re-insert, so after
                  // re-sorting the same node is reselected at its new position.
                  TreePath savedPath = m_oldSelectedPath;
                  IconTreeNode parentNode = (IconTreeNode)selectedNode.getParent();
                  selectedNode.setUserObject(m_entity);
                  m_model.removeNodeFromParent(selectedNode);
                  selectedNode.setParent(parentNode);
                  m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
                  handleParentChange();
                  m_beefTree.setSelectionPath(savedPath);
                  m_beefTree.treeDidChange();
                  m_beefTree.invalidate();
                  m_beefTree.validate();
                  m_beefTree.repaint();
               }
            }
         }
      }
      catch(Throwable exc) {
         // Clears the re-entry flag so a failure in handleParentChange does not block later
         // refreshes.
         m_handlingParentChange = false;
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * callback for when an edit is cancelled.
    * @param event The event data for the edit.
    */
   public void editorCancelled(EditorPersistanceEvent event) {
      // we don't care.
   }

   /**
    * callback for when an edit is deleted.
    * @param event The event data for the edit.
    */
   public void editorDeleted(EditorPersistanceEvent event) {
      try {
         if(m_oldSelectedPath != null) {
            if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
               PedigreeNode selectedNode = (PedigreeNode)m_oldSelectedPath.getLastPathComponent();
               // Cleared before removing the node, so the selection events fired by the removal do
               // not compare against a node that no longer exists.
               m_oldSelectedPath = null;
               m_model.removeNodeFromParent(selectedNode);
               // Row 0 is the root, since the root is visible.
               m_beefTree.setSelectionRow(0);
            }
            else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode) {
               m_entity = new BeefAnimal();
            }
            m_beefTree.treeDidChange();
            m_beefTree.invalidate();
            m_beefTree.validate();
            m_beefTree.repaint();
         }
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * callback for when an edit is being performed for a new item.
    * @param event The event data.
    */
   public void editorNew(EditorPersistanceEvent event) {
      try {
         if(m_oldSelectedPath != null) {
            if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
               // The old path is cleared before clearSelection, so valueChanged treats the empty
               // selection as having no prior selection.
               m_oldSelectedPath = null;
               m_beefTree.clearSelection();
               m_entity = new BeefAnimal();
            }
            else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode) {
               m_entity = new BeefAnimal();
            }
            m_beefTree.treeDidChange();
            m_beefTree.invalidate();
            m_beefTree.validate();
            m_beefTree.repaint();
         }
         else {
            m_entity = new BeefAnimal();
         }
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Switch to the editor page when a single node is selected.
    */
   protected void handleDoubleClickEvent() {
      if(m_beefTree.getSelectionCount() == 1) {
         m_parent.switchToBeefEditorPage();
      }
   }

   /**
    * callback for when the component is clicked.
    * @param e The event object for the click event.
    */
   public void mouseClicked(MouseEvent e) {
      try {
         // Any click count above one counts as a double click; a single click is left to tree
         // selection.
         if(e.getClickCount() > 1) {
            handleDoubleClickEvent();
         }
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * callback for when the mouse enters the component.
    * @param e The event data for the mouse enter event.
    */
   public void mouseEntered(MouseEvent e) {
      // we don't care
   }

   /**
    * callback for when the mouse exits the component.
    * @param e The event data for the mouse exit event.
    */
   public void mouseExited(MouseEvent e) {
      // we don't care
   }

   /**
    * callback for when the component is pressed.
    * @param e The event data for the mouse press event.
    */
   public void mousePressed(MouseEvent e) {
      // we don't care
   }

   /**
    * callback for when the component is released.
    * @param e The event data for the mouse release event.
    */
   public void mouseReleased(MouseEvent e) {
      // we don't care
   }

   /**
    * set whether the parent tab is showing.
    * @param parentShowing if the panel is showing.
    */
   public void setParentTabShowing(boolean parentShowing) {
      m_parentTabShowing = parentShowing;
   }

   /**
    * set whether this tab is showing.
    * @param tabShowing if the panel is showing.
    */
   public void setTabShowing(boolean tabShowing) {
      m_tabShowing = tabShowing;
   }

   /**
    * @return Whether the panel is showing.
    */
   protected boolean isTabShowing () {
      // Shown only when both this tab and its parent tab are showing.
      if(m_tabShowing && m_parentTabShowing) {
         return true;
      }
      return false;
   }

   /**
    * set the data to be displayed.
    * @param value The data to display.
    */
   public void setAnimalData(Vector value) {
      // Takes effect only on the next updateModel call after setIsModelDirty(true).
      m_animalData = value;
   }

   /** the main pedigree tree **/
   private JTree m_beefTree = null;
   /** the tree model **/
   private IconNodeTreeModel m_model = null;
   /** the previously selected tree path **/
   private TreePath m_oldSelectedPath = null;
   /** The selected entity. **/
   private BeefAnimal m_entity = null;
   /** Whether the parent is showing the panel. **/
   private boolean m_parentTabShowing = true;
   /** whether the content is showing. **/
   private boolean m_tabShowing = true;
   /** whether the data model is dirty. */
   private boolean m_modelDirty = false;
   /** so we don't recurse during a parent change handling. */
   private boolean m_handlingParentChange = false;
   /** the list of animal data to display. */
   private Vector m_animalData = null;
   /** parent panel. */
   private BeefAnimalPanel m_parent = null;
   /** detail pedigree panel. */
   private DynamicPedigreePanel m_pedigreePanel = null;
   /** scroll panel. */
   JScrollPane m_scrollPanel = null;
   /** panel that shows the click-for-pedigree message. */
   private JPanel m_messagePanel = null;
   /** whether the message is showing. */
   private boolean m_messagePanelShowing = true;
}
