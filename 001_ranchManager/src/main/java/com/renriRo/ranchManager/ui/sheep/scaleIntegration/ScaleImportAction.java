package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.dialogs.PremiumFeatureAccessDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class provides the scale integration ui for the application.
 * 
 */
public class ScaleImportAction extends AbstractAction
{
	/**
	 * The constructor.
	 */
	public ScaleImportAction()
	{
		// The empty name is replaced right after construction so the label comes from the ui
		// string table rather than the constructor argument.
		super("", UIMainConstants.loadImage("I_EXCEL"));
		putValue(this.NAME, UIConstants.loadString("S_IMPORT_FROM_SCALE_HEAD"));
	}
	
	/**
	 * This Method returns a string representation of this class.
	 * Overrided this method and pulled the action name from the ui constants file.
	 * 
	 * @return java.lang.String	- A string representation of this class.
	 */
	public String toString()
	{
		// Relies on NAME having been set in the constructor; a null NAME here would throw.
		return getValue( NAME ).toString();
	}

	/**
	 * This method is automatically called upon initiation of the action event.
	 */
	public void actionPerformed( ActionEvent p_actionEvent )
	{
		/*
		 * Make sure we have the right access before doing this process.
		 */
		try
		{
			// Returning without any message is left to the access dialog; nothing is built or
			// committed when access is denied.
			if (PremiumFeatureAccessDialog.hasAccessToPremiumFeatures() == false)
			{
				return;
			}
			
			/*
			 * Create all the guide pages, add them to the guide book, and launch it.
			 */
			ScaleImportGuideBook scaleImportGuide = new ScaleImportGuideBook( RanchManagerApplication.getApplicationFrame() );
			ScaleImportOptionsGuidePage	scaleImportOptionsPage = new ScaleImportOptionsGuidePage( scaleImportGuide );
			ScaleImportCorrectionsGuidePage	scaleImportCorrectionsPage = new ScaleImportCorrectionsGuidePage( scaleImportGuide );
			ScaleImportSummaryPage	scaleImportSummaryPage = new ScaleImportSummaryPage( scaleImportGuide );

			// Pages are shown in the order they are added: options first, then corrections, then
			// the summary.
			scaleImportGuide.addPage( scaleImportOptionsPage );
			scaleImportGuide.addPage( scaleImportCorrectionsPage );
			scaleImportGuide.addPage( scaleImportSummaryPage );
			// Blocks until the guide closes, so the cancel check below sees the final state.
			scaleImportGuide.show();
			
			/*
			 * If it wasn't canceled, fire the changed events, etc to update the rest of the app.
			 */
			if( !scaleImportGuide.isCancelled() )
			{
				// Repaints the frame before the wait cursor so the area left by the closed guide
				// is redrawn first.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

				/*
				 * Set the cursor to wait.
				 */
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// Other views of the sheep category refresh only after the import, so this fires
				// once per completed guide rather than per animal.
				RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).fireCategoryChangeEvent();

				// Commits under the same label the corrections page uses for its own commit.
				TransactionManager.commitTransaction(UIConstants.loadString("S_IMPORT_FROM_SCALE_HEAD"));

				/*
				 * Set the cursor to default.
				 */
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch( Throwable exc )
		{
			// The cursor is reset here as well because an exception can skip the reset inside the
			// success branch.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

}
