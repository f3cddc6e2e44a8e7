/*
 * Shows a breed list as a tree on the left of a split pane and a BreedEditor on the right, and
 * keeps the two in step with the data model's breed category. Choosing a tree node first asks the
 * editor to save or drop pending edits, then loads a copy of the chosen breed. Editor save, delete
 * and new events write to the category and commit a transaction. Each commit, failure or rollback
 * rebuilds the tree and reselects the edited breed. m_oldSelectedPath holds the last accepted
 * selection, and every handler branches on what it points to.
 */
package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BreedEditorPanel extends JPanel
    implements EditorPersistanceListener, TreeSelectionListener, EntityChangeListener, TransactionListener {
   
   /**
    * Moves the shared progress bar through 10, 40, 70 and 100 as the tree, editor and blank breed
    * are built, then sets it back to 0. The panel registers with the data model and the
    * transaction manager, and cleanUI removes both registrations.
    */
   public BreedEditorPanel() {
      JProgressBar progressModel = RanchManagerApplication.getProgressBar();
      RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));
      progressModel.setMaximum(100);
      progressModel.setMinimum(0);
      progressModel.setValue(10);
      setLayout(new BorderLayout());
      m_model = new IconNodeTreeModel(new RootBreedNode());
   
      m_breedTree = new JTree(m_model);
      m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
      m_breedTree.addTreeSelectionListener(this);
      progressModel.setValue(40);
      JScrollPane breedScroll = new JScrollPane(m_breedTree);
   
      m_breedEditor = new BreedEditor();
      m_breedEditor.addEditorPersistanceListener(this);
      progressModel.setValue(70);
   
      m_entity = new Breed();
      m_breedEditor.setEntity(m_entity);
      progressModel.setValue(100);
      
      JSplitPane splitPane = new JSplitPane();
      splitPane.add(breedScroll, JSplitPane.LEFT);
      splitPane.add(m_breedEditor, JSplitPane.RIGHT);
      splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
      add(splitPane, BorderLayout.CENTER);
   
      // The root node is hidden, so the first visible row is the first breed.
      m_breedTree.setRootVisible(false);
      
      RanchManagerDataModel.getInstance().addEntityChangeListener(this);
      RanchManagerApplication.setStatusText("");
      progressModel.setValue(0);
      
      TransactionManager.addTransactionEventListener(this);
   }
   
   /**
    * Undoes every listener registration made by the constructor, so a discarded panel no longer
    * reacts to model or transaction events.
    */
   public void cleanUI() {
      RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
      TransactionManager.removeTransactionEventListener(this);
      m_breedTree.removeTreeSelectionListener(this);
      m_breedEditor.removeEditorPersistanceListener(this);
      m_breedEditor.cleanUI();
      removeAll();
   }
   
   /**
    * The editor may refuse to give up unsaved changes. In that case the previous selection is put
    * back and the editor keeps its breed.
    */
   public void valueChanged(TreeSelectionEvent event) {
      try {
         // Putting back the old path fires this listener again. This identity check makes that
         // second call return at once.
         if (m_oldSelectedPath != null && m_breedTree.getSelectionPath() != null) {
            if (m_oldSelectedPath.getLastPathComponent() == m_breedTree.getSelectionPath().getLastPathComponent()) {
               // Same node is still selected
               return;
            }
         }
         TreePath selectionPath = m_breedTree.getSelectionPath();
         // The else branch also runs when the selection became null, so a cleared selection is
         // replaced by the last accepted path.
         if (m_breedEditor.saveOrCancel(false) && selectionPath != null) {
            if (selectionPath.getLastPathComponent() instanceof BreedNode) {
               BreedNode selectedNode = (BreedNode) selectionPath.getLastPathComponent();
               // The node's breed only supplies the id. The breed is reloaded from the category
               // and cloned, so edits stay off the tree's object until they are saved.
               m_entity = (Breed) selectedNode.getUserObject();
               // GET TRULY PERSISTANCE VERSION
               m_entity = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(m_entity.getUniqueId()).cloneEntity();
               m_breedEditor.setEntity(m_entity);
            }
            else {
               // The hidden root or any other non-breed node opens a blank breed, ready to be
               // filled in as a new entry.
               m_entity = new Breed();
               m_breedEditor.setEntity(m_entity);
            }
            // The selection is recorded only once the editor has accepted the change, so later
            // save, delete and revert steps work on the node actually being edited.
            m_oldSelectedPath = m_breedTree.getSelectionPath();
         }
         else {
            m_breedTree.setSelectionPath(m_oldSelectedPath);
         }
         m_breedTree.treeDidChange();
      } 
      catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   /**
    * Reacts only to Breed entities. If a breed node is selected, its object is replaced. If the
    * root is selected, or nothing is, a new node is inserted under the root at the position
    * getLocationFor gives and then selected.
    */
   public void entityCreated(EntityChangeEvent event) {
      if (event.getEntity() instanceof Breed) {
         try {      
            if (m_oldSelectedPath != null) {
               m_entity = (Breed) event.getEntity();
               if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                  BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
                  selectedNode.setUserObject(m_entity);
                  m_breedTree.setSelectionPath(m_oldSelectedPath);
               } 
               else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                  RootBreedNode selectedNode = (RootBreedNode) m_oldSelectedPath.getLastPathComponent();
                  BreedNode newNode = new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory"));
                  newNode.setParent(selectedNode);
                  m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                  TreePath selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);
                  m_breedTree.setSelectionPath(selectionPath);
               }
               m_breedTree.treeDidChange();
               // Force redraw
               m_breedTree.invalidate();
               m_breedTree.validate();
               m_breedTree.repaint();
            }
            else {
               m_entity = (Breed) event.getEntity();
               RootBreedNode selectedNode = (RootBreedNode)m_model.getRoot();
               BreedNode newNode = new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory"));
               newNode.setParent(selectedNode);
               m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
               // With no prior selection, the path is built from the model root because there is
               // no stored path to extend.
               TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
               m_breedTree.setSelectionPath(selectionPath);
            }
         } 
         catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }   
   }
   
   public void entityDeleted(EntityChangeEvent event) {
   }
   
   public void entityUpdated(EntityChangeEvent event) {
   }
   
   /**
    * How the edited breed is stored depends on the selection. A breed node means an update. The
    * root means an add when the id is still "-1", and otherwise an update. No selection always
    * means an add.
    */
   public void editorSaved(EditorPersistanceEvent event) {
      try {
         if (m_oldSelectedPath != null) {
            m_entity = (Breed) event.getEntity();
            if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
               BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
               RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").updateEntity(m_entity);
               selectedNode.setUserObject(m_entity);
            }
            else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode){
               // "-1" marks a breed that has never been stored. It gets the category's next
               // sequence number as its id before it is added.
               if (m_entity.getUniqueId().equals("-1")) {
                  // NEW ENTITY
                  String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").getNextSequenceNumber();
                  m_entity.setUniqueId(uniqueId);
                  RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").addEntity(m_entity);
               }
               else {
                  RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").updateEntity(m_entity);
               }
            }
         } 
         else {
            m_entity = (Breed) event.getEntity();
            if (m_entity.getUniqueId().equals("-1")) {
               // NEW ENTITY
               String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").getNextSequenceNumber();
               m_entity.setUniqueId(uniqueId);
            }
            // NEW ENTITY
            RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").addEntity(m_entity);
         }
         // The commit follows the category change, and resetView runs on transactionCommitted to
         // rebuild the tree from stored data.
         TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));
         // Force redraw
         m_breedTree.treeDidChange();
         m_breedTree.invalidate();
         m_breedTree.validate();
         m_breedTree.repaint();
      } 
      catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   public void editorCancelled(EditorPersistanceEvent event) {
   }
   
   /**
    * Only a selected breed node causes a delete and a commit. With the root selected, the editor
    * is just reset to a blank breed. Validation failures show a message looked up by reason code,
    * not the error dialog.
    */
   public void editorDeleted(EditorPersistanceEvent event) {
      try {
         if (m_oldSelectedPath != null) {
            if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
               BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
               RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").deleteEntity(m_entity);
               // The stored path is cleared before the node is removed, because it would otherwise
               // point at a node that no longer exists.
               m_oldSelectedPath = null;
               m_model.removeNodeFromParent(selectedNode);
               // Row 0 is the first breed, since the root is hidden. If no breeds are left,
               // nothing gets selected.
               m_breedTree.setSelectionRow(0);
   				TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
            }
            else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode){
               m_entity = new Breed();
               m_breedEditor.setEntity(m_entity);
            }
            // Force redraw
            m_breedTree.treeDidChange();
            m_breedTree.invalidate();
            m_breedTree.validate();
            m_breedTree.repaint();
         }
      }
      catch(EntityValidationException exc) {
         RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
      }
      catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   /**
    * If a breed node was selected, its selection and stored path are dropped, so the tree no
    * longer points at the breed being replaced.
    */
   public void editorNew(EditorPersistanceEvent event) {
      try {
         // Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
         // before the editor is replaced.
         if (!saveOrCancel(false)) {
            return;
         }
         if (m_oldSelectedPath != null) {
            if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
               m_oldSelectedPath = null;
               m_breedTree.clearSelection();
               m_entity = new Breed();
               m_breedEditor.setEntity(m_entity);
            }
            else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode){
               m_entity = new Breed();
               m_breedEditor.setEntity(m_entity);
            }
            // Force redraw
            m_breedTree.treeDidChange();
            m_breedTree.invalidate();
            m_breedTree.validate();
            m_breedTree.repaint();
         } 
         else {
            m_entity = new Breed();
            m_breedEditor.setEntity(m_entity);
         }   
      } 
      catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   /**
    * Builds a fresh model from a new RootBreedNode and drops the stored path. It then looks for
    * the editor's breed id among the root's direct children. For example, if the editor holds id
    * "7" and the children have ids "3" and "7", the match at idx 1 is selected and put in the
    * editor. If no child matches, the editor gets a blank breed and the selection is cleared.
    */
   protected void resetView() {
   	m_oldSelectedPath = null;
   	RootBreedNode root = new RootBreedNode();
   	m_model = new IconNodeTreeModel(root);
      m_breedTree.setModel(m_model);
      Breed breed = m_breedEditor.getEntity();
   	TreePath selectionPath = new TreePath(root);
   	boolean found = false;
   	int idx = 0;
   	// A "-1" id has never been stored, so the search is skipped and the breed counts as not found.
   	while (!breed.getUniqueId().equals("-1") && idx < root.getChildCount()) {
   		Breed currentBreed = (Breed)((BreedNode)root.getChildAt(idx)).getUserObject();
   		if (breed.getUniqueId().equals(currentBreed.getUniqueId())) {
				selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
				// Selecting fires valueChanged, which loads a copy. The next line then sets the
				// node's own breed in the editor.
				m_breedTree.setSelectionPath(selectionPath);
   			m_breedEditor.setEntity(currentBreed);
   			found = true;
   			break;
   		}
   		idx++;
   	}
		if(!found)  {
   		m_breedEditor.setEntity(new Breed());
   		m_breedTree.clearSelection();
   	}
   	invalidate();
   	validate();
   	repaint();	
   }
   
   public JPanel getStatusBar() {
      return m_statusBar;
   }
   
   /**
    * Committed, failed and rolled-back transactions all rebuild the view, so the tree reflects
    * whatever the data model holds afterwards.
    */
   public void transactionCommitted(TransactionEvent event) {
   	resetView();
   }
   
   public void transactionFailed(TransactionEvent event) {
   	resetView();
   }
   
   public void transactionRolledBack(TransactionEvent event) {
   	resetView();
   }
   
   /**
    * Passes forceSave to the editor. The result is true when this panel may move on, and false
    * when the user kept the unsaved edits.
    */
   public boolean saveOrCancel(boolean forceSave) {
      return m_breedEditor.saveOrCancel(forceSave);
   }
   
   public Vector getActions() {
      return m_actions;
   }
   
   public Vector getPrintActions() {
      return m_printActions;
   }
     
   private BreedEditor m_breedEditor   = null;
   private JTree        m_breedTree         = null;
   private IconNodeTreeModel m_model            = null;
   /**
    * Last selection the editor accepted. It is used to restore the selection after a refused
    * change and to decide how save, delete, create and new are applied. Null means nothing is
    * selected.
    */
   private TreePath m_oldSelectedPath   = null;
   
   /**
    * Breed currently given to the editor. It is a clone when loaded from a tree selection, and a
    * new Breed with id "-1" otherwise.
    */
   private Breed m_entity = null;
   
   private JPanel   m_statusBar        = new JPanel();
   private Vector   m_actions          = new Vector(10, 3);
   private Vector   m_printActions     = new Vector(3, 2);
}
