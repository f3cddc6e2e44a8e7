/*
 * Shows a modal dialog in which the user picks the sire or dam of a given animal from an
 * auto-completing field, then reports the choice to the caller. The constructor builds the panel,
 * centers the dialog on the application frame and shows it, so it returns only after the dialog is
 * hidden; the caller then reads isCancelled and getAnimal. OkAction loads the chosen animal and
 * rejects a parent that is not older than the child or is the child itself. Otherwise it stores
 * the animal, and then it, like CancelAction, hides, clears and disposes the dialog. An OK with no
 * selection yields a null animal with a not-cancelled result, meaning an unknown parent.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AnimalSelectDialog extends JDialog
{
   /*==========================================================================*/
   /*== Constructor                                                          ==*/
   /*==========================================================================*/
   
   /**
    * creates and shows the modal dialog
    */
   public AnimalSelectDialog(SheepAnimal child, int defaultGender)
   {
      // The owner is the application frame, which is also the frame the dialog is centered on
      // below.
      super(RanchManagerApplication.getApplicationFrame());
      
      m_child = child;
      
      Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

      getContentPane().setLayout(new BorderLayout());
      
      m_animalSelectPanel = new AnimalSelectPanel(defaultGender);
      getContentPane().add(m_animalSelectPanel, BorderLayout.CENTER);

      // The minimum is set before pack so the packed dialog is at least 600 wide, whatever the
      // field's preferred width.
      setMinimumSize(new Dimension(600, 50));
      pack();
      // Centers on the frame. For a frame at (100, 50) sized 1000 by 800 and a dialog of 600 by
      // 150, x = 100 + 500 - 300 = 300 and y = 50 + 400 - 75 = 375.
      setLocation((parentLoc.x + parentSize.width / 2) - (getSize().width / 2), 
                  (parentLoc.y + parentSize.height / 2) - (getSize().height / 2));
      setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
      
      // Modal must be set before show so that show blocks this constructor until an action hides
      // the dialog; the result fields are settled by the time the constructor returns.
      setModal(true);
      
      show();
   }

   /*==========================================================================*/
   /*== Public API                                                           ==*/
   /*==========================================================================*/

   /**
    * determine if the dialog was cancelled
    */
   public boolean isCancelled()
   {
      // Starts true, so any way of closing the dialog other than a successful OK reports
      // cancelled.
      return m_cancelled;
   }
   
   /**
    * Panel to select a parent of an animal.
    */
   public class AnimalSelectPanel extends JPanel
   {
      public AnimalSelectPanel(int defaultGender)
      {
         setLayout(new RanchManagerGridBagLayout());
         GridBagConstraints gc = new GridBagConstraints();

         JLabel labelValue = new JLabel("", SwingConstants.LEFT);
         // Gender 0 selects the sire caption and the sire list; every other value, not only 1,
         // selects the dam caption and list.
         if(defaultGender == 0)
            labelValue.setText(UIConstants.loadString("S_SIRE_LABEL"));
         else
            labelValue.setText(UIConstants.loadString("S_DAM_LABEL"));
            
         gc.gridx = 0;
         gc.gridy = 0;
         gc.insets = new RMInsets(10, 5, 10, 2);
         add(labelValue, gc);
   
         gc.gridx = 1;
         gc.weightx = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(10, 2, 10, 5);
         
         if(defaultGender == 0)
         {
            // The field starts with the unknown text. OK resolves the choice through the selected
            // row, not through this text.
            m_animalValue = new AutoCompleteTextField(1, new SireTableModel(false));
            m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
         }
         else
         {
            m_animalValue = new AutoCompleteTextField(1, new DamTableModel(false));
            m_animalValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
         }
         add(m_animalValue, gc);
   
         //
         //  empty filler panel that takes up the extra vertical space
         //
         gc.gridx = 0;
         // The filler in row 2 with weighty 1 absorbs extra height so the buttons sit at the
         // bottom; row 1 has no components.
         gc.gridy = 2;
         gc.gridwidth = 2;
         gc.fill = GridBagConstraints.BOTH;
         gc.weighty = 1;
         add(new JPanel(), gc);
         
         m_okAction = new OkAction();
         JButton okButton = new JButton(m_okAction);
         // Buttons and actions are kept in fields so clear can detach each action, which
         // JButton(Action) registers as an action listener.
         m_okButton = okButton;
   
         m_cancelAction = new CancelAction();
         JButton cancelButton = new JButton(m_cancelAction);
         m_cancelButton = cancelButton;
   
         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(okButton);
         buttonPanel.add(cancelButton);

         gc.gridx = 1;
         gc.gridy = 3;
         gc.gridwidth = 1;
         gc.weighty = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(0, 2, 2, 0);
         gc.anchor = GridBagConstraints.SOUTHEAST;
         add(buttonPanel, gc);
      }
   
      /**
       * overridden here to transfer focus to the animal field
       */
      public void doLayout()
      {
         // Runs on every layout pass, so focus returns to the animal field whenever the visible
         // panel is laid out again, for example after a resize.
         super.doLayout();
         if(isVisible())
            m_animalValue.requestFocus();
      }
   }
   
   /**
    * this method returns the animal that was selected by the user 
    */
   public SheepAnimal getAnimal()
   {
      // Null after a cancel, and also after an OK with no selection or a failed load; check
      // isCancelled to tell these cases apart.
      return m_animal;
   }
   
   /**
    * performs some clean up actions
    */
   public void clear()
   {
      // Called by both actions after hiding. Afterward the dialog and panel hold no components and
      // the buttons no longer trigger the actions.
      m_animalValue.clear();
      removeAll();
      m_animalSelectPanel.removeAll();
      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
   }
   
   /*==========================================================================*/
   /*== Private API                                                          ==*/
   /*==========================================================================*/

   /**
    * called when the ok button is pressed
    */
   public class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super(UIMainConstants.loadString("S_OK"));
      }
      
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            SheepAnimal animal = null;
            
            // The choice comes from the field's selected row, so text typed without picking a row
            // gives null here and an unknown parent.
            EntityItem entity = (EntityItem)m_animalValue.getCurrentlySelectedRow();
            
            //
            //  if none select, then this will cause animal to be null which
            //  indicates an unknown relationship
            //
            if(entity != null)
            {
               try
               {
                  // Loads the full animal by id from the sheep animal category. Any failure is
                  // swallowed and leaves animal null, which is then accepted as an unknown parent.
                  animal = (SheepAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").loadEntity(entity.entityId);
               }
               catch(Throwable exc)
               {
                  //
                  //  ignore load failures, the animal stays unknown
                  //
               }
            }

            //
            //  make sure the possible parent animal is older
            //  then the child
            //
            if(animal != null && animal.getBirthDate().getYear() != 0 &&
               m_child.getBirthDate().getYear() != 0 && animal != null &&
               animal.getBirthDate().isOnOrAfter(m_child.getBirthDate()))
            {
                  // Reached when both birth dates have a nonzero year and the parent's date is on
                  // or after the child's. A year of 0 on either date skips the check. The return
                  // keeps the dialog open so the user can pick again.
                  RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, 
                                                           UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
                  return;
            }

            //
            //  make sure they aren't listing the animal as their own parent
            //
            if(animal != null && animal.getUniqueId() == m_child.getUniqueId())
            {
               // Compares unique ids with ==, so choosing the child itself is rejected and the
               // dialog stays open.
               RanchManagerMessageDialog.displayMessage(AnimalSelectDialog.this, 
                                                        UIConstants.loadString("E_SELF_PARENT_ERROR"));
               return;
            }
            
            // The results are set before setVisible(false), which releases the modal show in the
            // constructor, so the caller sees them as soon as it resumes.
            m_cancelled = false;
            m_animal = animal;
                  
            setVisible(false);
            clear();
            dispose();
         }
         catch(Throwable exc)
         {
            // An error raised before the hide is logged and shown, and the dialog stays open with
            // its results unchanged.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }
   
   /**
    * called in response to the cancel button being pressed
    */
   public class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super(UIMainConstants.loadString("S_CANCEL"));
      }
      
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            // m_animal is not touched here and so remains null.
            m_cancelled = true;
   
            setVisible(false);
            clear();
            dispose();
         }
         catch(Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /*==========================================================================*/
   /*== Data Members                                                         ==*/
   /*==========================================================================*/
   
   /**
    * cancelled state of dialog
    */
   private boolean m_cancelled = true;
   
   /**
    * the value to fill in sire or dam for
    */
   private AutoCompleteTextField m_animalValue = null;
   
   /**
    * the ok and cancel buttons
    */
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;
    
   /**
    * the panel in which all ui is layed out
    */
   private AnimalSelectPanel m_animalSelectPanel = null;
      
   /**
    * the animal identified by the user
    */
   private SheepAnimal m_animal = null;
      
   /**
    * the animal with the missing parent
    */
   private SheepAnimal m_child = null;
}
