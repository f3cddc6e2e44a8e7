/*
 * Swing action that builds the three-page scale import guide (options, corrections, summary) over
 * the application frame and shows it. After a run that is not cancelled, it repaints the frame,
 * fires a change event on the beef animal category and commits the transaction under the import
 * heading, with a wait cursor while this runs. Any exception is logged and shown in an error
 * dialog after the cursor is put back.
 */
package com.renriRo.ranchManager.ui.beef.scaleIntegration;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ScaleImportAction extends AbstractAction
{
	public ScaleImportAction()
	{
        // The name is passed empty here and set just below from the localized string; only the
        // icon is fixed by this call.
        super( "", UIMainConstants.loadImage( "I_EXCEL" ) );

		putValue( AbstractAction.NAME, UIConstants.loadString( "S_IMPORT_FROM_SCALE_HEAD" )  );
	}
	
	/**
	 * Returns the localized name, so code that prints or lists the action shows its label.
	 */
	public String toString()
	{
		return getValue( AbstractAction.NAME ).toString();
	}

	public void actionPerformed ( ActionEvent event )
	{
		try
		{
            ScaleImportGuideBook scaleImportGuide = new ScaleImportGuideBook( RanchManagerApplication.getApplicationFrame() );

            ScaleImportOptionsGuidePage scaleImportOptionsPage = new ScaleImportOptionsGuidePage( scaleImportGuide );
            ScaleImportCorrectionsGuidePage scaleImportCorrectionsPage = new ScaleImportCorrectionsGuidePage( scaleImportGuide );
            ScaleImportSummaryPage scaleImportSummaryPage = new ScaleImportSummaryPage( scaleImportGuide );
            
            // Pages are added in order: options, then corrections, then the summary, which reads
            // the modified animals that the corrections page stores in the guide book.
            scaleImportGuide.addPage( scaleImportOptionsPage );
            scaleImportGuide.addPage( scaleImportCorrectionsPage );
            scaleImportGuide.addPage( scaleImportSummaryPage );
            
            scaleImportGuide.show();

            // isCancelled is read as soon as show returns.
            if ( !scaleImportGuide.isCancelled() )
            {
                // The frame is repainted first so the area under the closed guide is redrawn
                // before the wait cursor goes up and the change event runs.
                RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
                RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).fireCategoryChangeEvent();
                TransactionManager.commitTransaction( UIConstants.loadString( "S_IMPORT_FROM_SCALE_HEAD" ) );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            }
			
		}
		catch ( Throwable exc )
		{
            // The cursor is reset here too; an exception after the wait cursor was set would
            // otherwise leave it showing.
            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}
}
