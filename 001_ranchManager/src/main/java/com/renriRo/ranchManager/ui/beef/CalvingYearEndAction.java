/*
 * Lets the user change the calving year end held in the beef animal category's presentation
 * details. The current value is fetched through the category's type manager and offered in
 * CalvingYearEndDialog. On confirmation the new date is written back to that same presentation
 * details object, and a category change event is fired so listeners redraw with it.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CalvingYearEndAction extends AbstractAction
{
	public CalvingYearEndAction()
   {
	   super( UIConstants.loadString( "S_SET_CALVING_YEAR_END" ) );
   }

	public String toString()
   {
      return getValue( NAME ).toString();
   }

   /**
    * Let the user set the calving year end.
    */
   public void actionPerformed( ActionEvent actionEvent )
   {
      try
      {
         // The type manager and its presentation details are cast to their beef types. A category
         // holding other types would throw ClassCastException, which the catch below reports.
         BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).getEntityTypeManager();
         BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
                     
         CalvingYearEndDialog cyeDialog = new CalvingYearEndDialog(presDetails.getCalvingYearEnd());
         if ( !cyeDialog.isCancelled() )
         {
            // Show user we're busy
            RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

            Date calvingYearEnd = cyeDialog.getCalvingYearEnd();
            // update the presentation details
            presDetails.setCalvingYearEnd(calvingYearEnd);

            // and update the presentation using our trick of just firing an event.
            DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" );
            // Firing the change event without any entity change is what makes views re-read the
            // presentation details.
            beefCategory.fireCategoryChangeEvent();
            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError( LogService.error(this,exc,exc.getMessage()) );
      }
   }

}
