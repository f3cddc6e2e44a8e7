/*
 * Builds one row of a pedigree editor: the given label showing the current parent, a button to
 * pick an existing animal, a button to create a new one, and a white filler. Both actions edit
 * m_child, the object returned by cloneEntity on the child, by setting its sire or dam id. They
 * then pass it to the editor through updatePedigree and fire a change on the canine animal
 * category. The editor's ignore-set-entity flag is raised while an action runs and cleared when it
 * ends, whether it succeeds or fails.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class provides a pedigree entry field with actions to select or create a parent.
 *
 */
public class PedigreeEntryField extends JPanel
{
    
   /**
    * This method creates a panel that contains the actions for the field.
    */
   public PedigreeEntryField(CanineAnimal child, int gender, JLabel currentValue, CanineAnimalEditor editorPanel)
   {
      
      super(new RanchManagerGridBagLayout());
      
      setOpaque(true);
      setBackground(Color.white);
        
      // The actions change m_child and hand it to updatePedigree; they never call setSire or
      // setDam on the child argument itself.
      m_child = (CanineAnimal) child.cloneEntity();
      // m_gender is passed to both dialogs, and the select action uses it to pick which parent to
      // clear when no animal comes back: 0 clears the sire, any other value clears the dam.
      m_gender = gender;
      m_editorPanel = editorPanel;
      
      GridBagConstraints gc = new GridBagConstraints();
      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new RMInsets(2,2,2,2);
      
      add(currentValue, gc);
      
      // Each gridx step moves one column to the right: the label sits in column 0, select in 1,
      // new in 2 and the filler in 3.
      gc.gridx++;
      add(new RolloverToolBarButton(new SelectAction()), gc);
      
      gc.gridx++;
      add(new RolloverToolBarButton(new NewAction()), gc);
      
      gc.gridx++;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // Only the filler has horizontal weight, so it takes all spare width and keeps the label and
      // buttons packed to the left.
      gc.weightx = 1.0;
      
      JPanel filler = new JPanel();
      filler.setOpaque(true);
      filler.setBackground(Color.white);
      add(filler, gc);
   }
   
   /**
    * This class provides the action for selecting an existing parent for the animal.
    */
   public class SelectAction extends AbstractAction
   {
     /**
      * Allocates a SelectAction instance.
      */
      public SelectAction()
      {
         super("", UIConstants.loadImage("I_SELECT"));
      
         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
      }
      
      public void actionPerformed(ActionEvent event)
      {
         
         try {
            // The flag is raised before the dialog opens. It is cleared in the catch block and
            // again after the try, so it is reset on every exit path.
            m_editorPanel.setIgnoreSetEntity(true);
            
            AnimalSelectDialog dialog = new AnimalSelectDialog(m_child, m_gender);
            
            if (!dialog.isCancelled()) {
            
               // The frame is repainted before the wait cursor is set and the pedigree is updated.
               RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
               
               CanineAnimal animal = dialog.getAnimal();
               
               if (animal != null) {
                  
                  // The parent slot follows the chosen animal's gender, not m_gender. If m_gender
                  // is 1 but the picked animal has gender 0, the sire is set.
                  if (animal.getGender() == 0) {
                     m_child.setSire(animal.getUniqueId());
                  }
                  else {
                     m_child.setDam(animal.getUniqueId());
                  }
               }
               else {
                  
                  // No animal selected, so clear the parent
                  if (m_gender == 0) {
                     // "-1" is the id stored to mean there is no parent.
                     m_child.setSire("-1");
                  }
                  else {
                     m_child.setDam("-1");
                  }
               }
               
               m_editorPanel.updatePedigree(m_child);
               
               // Firing a category change lets views that listen on the canine animal category
               // reload after the pedigree change.
               RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();

               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
         }
         catch (Throwable exc) {
            // The cursor is reset here because the default-cursor call inside the try is skipped
            // when an exception is thrown after the wait cursor is set.
            m_editorPanel.setIgnoreSetEntity(false);
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
         
         // This also runs after a cancelled dialog, so the flag never stays raised.
         m_editorPanel.setIgnoreSetEntity(false);
      }
   }
   
  /**
   * This class provides the action for creating a new parent for the animal.
   */
   public class NewAction extends AbstractAction
   {
     /**
      * Allocates a NewAction instance.
      */
      public NewAction()
      {
         super("", UIMainConstants.loadImage("I_NEW"));
      
         putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
      }
      
      public void actionPerformed(ActionEvent event)
      {
         
         try {
            m_editorPanel.setIgnoreSetEntity(true);
            
            // The child's breed name is passed along with the child and the gender.
            AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(m_child,
                                                                         m_gender,
                                                                         m_child.getBreed().getDisplayName());
            
            if (!dialog.isCancelled()) {
            
               RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
               
               CanineAnimal animal = dialog.getAnimal();
               
               // The new animal gets the category's next sequence number as its id before it is
               // added. That id is then written into the child's sire or dam.
               String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getNextSequenceNumber();
               animal.setUniqueId(uniqueId);
               
               RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addEntity(animal);
               
               // As in the select action, the slot is chosen by the new animal's own gender.
               if (animal.getGender() == 0) {
                  m_child.setSire(animal.getUniqueId());
               }
               else {
                  m_child.setDam(animal.getUniqueId());
               }
               
               m_editorPanel.updatePedigree(m_child);
               
               RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
               
               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
         }
         catch (Throwable exc) {
            m_editorPanel.setIgnoreSetEntity(false);
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
         
         m_editorPanel.setIgnoreSetEntity(false);
      }
   }
   
   protected CanineAnimal m_child = null;
   /**
    * The constructor always overwrites this default of 1 with its gender argument.
    */
   protected int m_gender = 1;
   protected CanineAnimalEditor m_editorPanel = null;
}
