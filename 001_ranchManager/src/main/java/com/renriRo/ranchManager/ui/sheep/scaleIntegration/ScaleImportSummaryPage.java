/*
 * Last page of the scale import guide. Once the page is selected, the previous button is disabled
 * and the page counts as visited. When isComplete is called, it hands the guide book's modified
 * animals to the sheep search view, switches the main frame to that view and always reports the
 * page complete.
 */
package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.ui.sheep.animalSearch.SheepAnimalSearchPage;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;

import java.util.Vector;

public class ScaleImportSummaryPage extends GuidePage
{
	public ScaleImportSummaryPage( GuideBook guideBook )
	{
		super( 
            guideBook, 
            UIConstants.loadString( "S_SCALE_IMPORT_SUMMARY_PAGE_TITLE" ), 
            UIConstants.loadString( "S_SCALE_IMPORT_SUMMARY_PAGE_DESC" ) );
	}
	
	public boolean isComplete( MessageHolder messageHolder )
	{
		// Assumes the owning guide book is a ScaleImportGuideBook; any other book throws a
		// ClassCastException.
		Vector animals = (( ScaleImportGuideBook )m_guideBook).getModifiedAnimals();     
		
		ViewIdentifier viewIdentifier = new ViewIdentifier();
		viewIdentifier.m_categoryId = "SheepAnimalCategory";
		viewIdentifier.m_viewId = "VIEW_SEARCH";
		SheepAnimalSearchPage searchView = ( SheepAnimalSearchPage ) RanchManagerApplication.getApplicationFrame().getView( viewIdentifier );		
		
		searchView.setData( animals, false );
		// The view is shown only after its data is set, so it opens already holding the modified
		// animals.
		RanchManagerApplication.getApplicationFrame().showCategoryView( viewIdentifier );
		
		return true;
	}
	
	public void pageSelected()
	{
		(( ScaleImportGuideBook )m_guideBook).disablePreviousButton();
		
		// for this point in the data process, this page should 
        // appear as an empty holding page
        m_pageVisited = true;
	}

	public boolean pageMustBeVisited()
	{
		return true;
	}

	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	protected boolean m_pageVisited = false;
}
