package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** <p>Ranch Manager application action to allow the user to show an
 *  animal.
 */
public class ShowAnimalAction extends AbstractAction
{
   /** Constructor.
    *  @param   iSource  The component that owns this action.
    */
   public ShowAnimalAction(EquineAnimalActionSupport iSource)
   {
      // The action starts with an empty name and the show icon; the name is then set from the
      // short-tip string, which toString and the commit label also use.
      super("", UIConstants.loadImage("I_SHOW_ANIMAL"));

      putValue(Action.NAME, UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
      m_source = iSource;
   }//end constructor

   /** Returns the string representation of this action.
    */
   public String toString()
   {
      // "Name" is the key behind Action.NAME, so this returns the text set in the constructor.
      return(getValue("Name").toString());
   }//end toString

   /** Method for processing this event.
    *  @param   iEvent   The event being acted upon.
    */
   public void actionPerformed(ActionEvent iEvent)
   {
      try
      {
         // Row indices are used directly with the table model, so this assumes view order matches
         // model order.
         int   lSelectedRows[] = m_source.getTable().getSelectedRows();
         // Stays null when no rows are selected, and the dialog then receives null as its lower
         // date bound.
         Date  lEarliestDate   = null;

         // The show date may not precede the latest birth date of the selected animals.
         for (int i = 0; i < lSelectedRows.length; i++)
         {
            EquineAnimal  lAnimal = (EquineAnimal)m_source.getTableModel().getObjectAt(lSelectedRows[i]);
            // Each animal is reloaded from the data category by id and cloned, so the edit acts on
            // a copy rather than the table row object.
            lAnimal = (EquineAnimal)RanchManagerDataModel.getInstance().
                                     retrieveDataCategory("EquineAnimalCategory").
                                     loadEntity(lAnimal.getUniqueId()).cloneEntity();

            if (lEarliestDate == null)
            {
               lEarliestDate = lAnimal.getBirthDate();
            }//end if
            else if (lAnimal.getBirthDate().isAfter(lEarliestDate))
            {
               lEarliestDate = lAnimal.getBirthDate();
            }//end else
         }//end i

         // isCancelled is read straight after construction, so this relies on the dialog
         // constructor returning only once the user has closed it.
         ShowAnimalDialog  lDialog = new ShowAnimalDialog(lEarliestDate);

         if (!lDialog.isCancelled())
         {
            // Repaints the frame so the closed dialog's area is cleared before the wait cursor and
            // the update work.
            RanchManagerApplication.getApplicationFrame().
               paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().
               setCursor(new Cursor(Cursor.WAIT_CURSOR));

            ShowAnimalEvent   lShowInfo   = lDialog.getShowInfo();
            // Capacity is the row count plus one, with an increment of 2.
            Vector            lAnimals    = new Vector(lSelectedRows.length + 1, 2);

            for (int i = 0; i < lSelectedRows.length; i++)
            {
               EquineAnimal  lAnimal = (EquineAnimal)m_source.getTableModel().getObjectAt(lSelectedRows[i]);
               // The second pass reloads each animal after the dialog rather than reusing the
               // first pass's copies, so the updated entities start from the stored state at that
               // moment.
               lAnimal = (EquineAnimal)RanchManagerDataModel.getInstance().
                                        retrieveDataCategory("EquineAnimalCategory").
                                        loadEntity(lAnimal.getUniqueId()).cloneEntity();
               // Each animal receives its own clone of the show event, so no two animals share one
               // event object.
               lAnimal.insertEvent(lShowInfo.cloneAnimalEvent());
               lAnimals.add(lAnimal);
            }//end i

            // All animals are updated together, then listeners are notified once, the table
            // refreshed and the change committed under the action's name.
            RanchManagerDataModel.getInstance().
               retrieveDataCategory("EquineAnimalCategory").
               updateEntities(lAnimals);
            RanchManagerDataModel.getInstance().
               retrieveDataCategory("EquineAnimalCategory").
               fireCategoryChangeEvent();
            m_source.updateModel();

            // The commit runs only after the update, the change event and the table refresh all
            // succeed; any exception before it goes to the catch, which does not commit.
            TransactionManager.commitTransaction(UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));

            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }//end if
      }//end try
      catch (Throwable lExc)
      {
         // Puts the cursor back on failure, as the normal path would have done.
         RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         // Catches Throwable, so errors as well as exceptions are logged and shown to the user
         // instead of leaving the action.
         RanchManagerErrorDialog.displayError(LogService.error(this, lExc, lExc.getMessage()));
      }//end catch
   }//end actionPerformed

   /** Reference to the component that owns this action.
    */
   EquineAnimalActionSupport m_source = null;
}//end ShowAnimalAction
