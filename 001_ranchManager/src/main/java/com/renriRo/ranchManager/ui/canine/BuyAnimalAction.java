/*
 * Registers a bought canine animal and then opens it in the editor. A BuyAnimalDialog collects the
 * animal. Unless the dialog is cancelled, the animal gets the next sequence number of
 * "CanineAnimalCategory", is added to that category and a change event is fired. The source then
 * refreshes its model, the transaction is committed, and the source switches to its editor page.
 * Any Throwable restores the default cursor and shows the logged error.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.canine.herdSire.CanineAnimalHerdSirePage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toolbar and menu action that registers a newly bought canine animal and then opens it in the canine
 * editor page of the source.
 */
public class BuyAnimalAction extends AbstractAction
{
   public BuyAnimalAction( CanineAnimalActionSupport source )
   {
      super("",UIConstants.loadImage( "I_BUY_EVENT" ));
      putValue(NAME, UIConstants.loadString( "S_BUY_NEW_ANIMAL_SHORT_TIP" ));

      m_source = source;
   }

   public String toString()
   {
      return getValue( NAME ).toString();
   }

   /**
    * Buy a new canine animal and open it in the editor.
    */
   public void actionPerformed( ActionEvent actionEvent )
   {
      try
      {
         // The dialog's default gender is 1, or 0 when the action comes from the herd sire page.
         int defaultGender = 1;
         if ( m_source instanceof CanineAnimalHerdSirePage )
            defaultGender = 0;
                     
         BuyAnimalDialog registerDialog = new BuyAnimalDialog(defaultGender);
         if ( !registerDialog.isCancelled() )
         {
            // Show user we're busy
            RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

            CanineAnimal animal = registerDialog.getAnimal();

            // Set number
            String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).getNextSequenceNumber();
            // The id is set before the animal joins the category, so the entity is added with its
            // number already in place.
            animal.setUniqueId( uniqueId );
            
            RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).addEntity( animal );
            RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).fireCategoryChangeEvent();

            m_source.updateModel();

            TransactionManager.commitTransaction( UIConstants.loadString( "S_BUY_NEW_ANIMAL_SHORT_TIP" ) );

            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );

            m_source.switchToCanineEditorPage( animal );
         }
      }
      catch (Throwable exc)
      {
         // Needed because a failure after the wait cursor is set skips the normal reset.
         RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
         RanchManagerErrorDialog.displayError( LogService.error(this,exc,exc.getMessage()) );
      }
   }

   /**
    * Page that owns this action; it refreshes its model and opens the editor.
    */
   private CanineAnimalActionSupport m_source = null;
}
