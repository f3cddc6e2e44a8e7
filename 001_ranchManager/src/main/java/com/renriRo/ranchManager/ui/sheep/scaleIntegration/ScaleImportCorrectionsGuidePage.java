package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This class is a guide page for locating missing animals, etc.
 * 
 */
public class ScaleImportCorrectionsGuidePage extends GuidePage
{
	/**
	 * The constructor.
	 * 
	 * @param p_parentPanel			- The guide book that houses this guide page.
	 */
	public ScaleImportCorrectionsGuidePage(GuideBook p_parentPanel)
	{
		super( p_parentPanel, UIConstants.loadString("S_SCALE_IMPORT_CORRECTIONS_PAGE_TITLE"), UIConstants.loadString("S_SCALE_IMPORT_PAGE_CORRECTIONS_DESC") );
	}
		
	/**
	 * This method returns a true or false to indicate whether or not all data on 
	 * this page has been filled out.
	 * 
	 * @param p_messageHolder		- The holder for error messages, if any.
	 * @return boolean	- True indicates the data is valid, false indicates it is not.
	 */
	public boolean isComplete( MessageHolder p_messageHolder )
	{
		/*
		 * Nothing more to do if the processing was already done.
		 */
		if( m_processingComplete == true )
		{
			// Guards against applying the weights and IDs twice when the guide asks again, for
			// example after moving back and forward.
			return true;
		}
		
		try
		{
			boolean addIDValueToAnimal = false;
			boolean isDirty = false;
			boolean isNewWeighAnimalEvent = false;
			int daysSinceBirth = 0;
			SheepAnimal animal = null;
			// Search terms and m_animalSelections are matched by index, so both must come from the
			// same pageSelected pass.
			Vector searchTerms = ((ScaleImportGuideBook)m_guideBook).getSearchTerms();
			Hashtable searchResults = ((ScaleImportGuideBook)m_guideBook).getSearchResults();
			String searchTermValue = "";
			Vector dirtyVector = new Vector( 5, 3 );
			Vector searchRowValues = new Vector( 5, 3 );
			SearchResultHolder searchHolder = null;
			Vector row = null;
			
			for( int loopTerms = 0; loopTerms < searchTerms.size(); loopTerms++ )
			{
				/*
				 * Get the text from the cell.
				 */
				searchTermValue = searchTerms.get(loopTerms).toString().trim().toLowerCase();
			
				/*
				 * Get the search holder.
				 */
				searchHolder = (SearchResultHolder)searchResults.get( searchTermValue );

				/*
				 * Set some other loop variables.
				 */
				isDirty = false;
				// Reset for each term so an animal from the previous row is never carried over.
				animal = null;

				/*
				 * Get the animal selector.
				 */
				AutoCompleteTextField studentList = m_animalSelections.get(loopTerms);
			
				/*
				 * Get the animal that was selected.
				 */
				EntityItem selectedAnimal = (EntityItem)studentList.getCurrentlySelectedRow();

				/*
				 * If an animal was selected but the search found no match, build a holder
				 * from the search row and the selected animal.
				 */
				if( selectedAnimal != null && searchHolder == null )
				{
					/*
					 * Load up the animal by the id
					 */
					animal = (SheepAnimal)( RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( selectedAnimal.entityId ) );

					/*
					 * Get the search row
					 */
					row = ((ScaleImportGuideBook)m_guideBook).getSearchRow( loopTerms );

					/*
					 * Create the holder
					 */
					searchHolder = new SearchResultHolder( row, animal );
				}
				
				/*
				 * Add the animal to the list of animals that should have properties dumped.
				 */
				if( selectedAnimal != null && selectedAnimal.entityId.equals( "-1" ) == false && searchHolder != null )
				{
					// Reloads the entity even when the holder was just built, so the edited animal
					// is the one chosen in the selector, not the search match.
					animal = (SheepAnimal)( RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( selectedAnimal.entityId ) );
					
					/*
					 * Add it to the list of animals for the next step.
					 */
					if( animal != null )
					{
						// Every selected animal is recorded for the summary, whether or not
						// anything on it changed.
						searchRowValues.add( animal );
					}

					/*
					 * Get the EID value
					 */
					String value;
					try
					{
						// A missing or out-of-range column, such as the default -1, is treated as
						// an empty EID instead of failing the row.
						value = searchHolder.m_searchRow.get( ((ScaleImportGuideBook)m_guideBook).m_eidColumn ).toString().trim();
					}
					catch( Throwable exc )
					{
						value = "";
					}
					
					/*
					 * Get the EID country
					 */
					String eidCountry;
					try
					{
						eidCountry = ((ScaleImportGuideBook)m_guideBook).m_eidCountry;
					}
					catch( Throwable exc )
					{
						eidCountry = "";
					}

					/*
					 * Get the weight value.
					 */
					String weightValue;
					try
					{
						// The same fallback applies to weight, so a bad weight column only skips
						// the weighing step.
						weightValue = searchHolder.m_searchRow.get( ((ScaleImportGuideBook)m_guideBook).m_weightColumn ).toString().trim();
					}
					catch( Throwable exc )
					{
						weightValue = "";
					}

					/*
					 * Get the weighing date.
					 */
					Date weighingDate = ((ScaleImportGuideBook)m_guideBook).m_date;
					
					/* 
					 * If we have a weight value, add it to the animal using a weighing event.
					 */
					if( weightValue.equals( "" ) == false )
					{
						WeighAnimalEvent existingWEvent, newWeighEvent;
						// Reuses an event on the same date, so importing the same file twice
						// overwrites the weight rather than adding a second event.
						existingWEvent = animal.getWeightEventForDate(weighingDate);
						
						/*
						 * Create a new weigh event if necessary.
						 */
						isNewWeighAnimalEvent = false;
						if( existingWEvent == null )
						{
							isNewWeighAnimalEvent = true;
							newWeighEvent = new WeighAnimalEvent();
						}
						else
						{
							newWeighEvent = existingWEvent;
						}
						
						/*
						 * Set the weight value.
						 */
						newWeighEvent.setAnimalWeight( weightValue );
						
						/*
						 * Set the event date if it's a new one.
						 */
						if( isNewWeighAnimalEvent == true )
						{
							// The date is set before insertion so the event is placed by its date.
							newWeighEvent.setEventDate( weighingDate );
							animal.insertEvent( newWeighEvent );
						}

						/*
						 * Set weaning/yearling weight/date
						 */
						daysSinceBirth = RanchCalculator.getDaysBetween( animal.getBirthDate(), weighingDate );

						/*
						 * Set the weaning weight/date if it is missing and falls within the correct date range.
						 */
						if( daysSinceBirth > (animal.getBreed().getWeaningPeriod()-60) && daysSinceBirth < (animal.getBreed().getWeaningPeriod()+60) )
						{
							// An existing weaning weight is never overwritten; only empty or
							// missing ones are filled.
							if( animal.getWeaningWeight() == null || animal.getWeaningWeight().trim().equals("") )
							{
								// A clone keeps later changes to the shared import date from
								// moving this animal's weaning date.
								animal.setWeaningDate( weighingDate.cloneDate() );
								animal.setWeaningWeight( weightValue );
							}
						}

						/*
						 * Set the yearling weight/date if it is missing and falls within the correct date range.
						 */
						if( daysSinceBirth > (animal.getBreed().getYearlingPeriod()-60) && daysSinceBirth < (animal.getBreed().getYearlingPeriod()+60) )
						{
							// Same rule as weaning: fill only when empty and within 60 days of the
							// yearling period.
							if( animal.getYearlingWeight() == null || animal.getYearlingWeight().trim().equals("") )
							{
								animal.setYearlingDate( weighingDate.cloneDate() );
								animal.setYearlingWeight( weightValue );
							}
						}

						isDirty = true;
					}
					
					if( value.trim().equals("") == false )
					{
						AnimalIDRecord currentRecord = animal.getAnimalIDForDate( weighingDate );

						/*
						 * Create the new animal id record.
						 */
						AnimalIDRecord newRecord = new AnimalIDRecord();
						newRecord.setCountry( eidCountry );
						newRecord.setStartDate( weighingDate );
						newRecord.setID( value );
						// The owner is looked up on the weighing date; this assumes the animal has
						// an owner on that date.
						newRecord.setFederalPremiseID(animal.getOwnerForDate(weighingDate).getFederalPremiseID());
						newRecord.setLocalPremiseID(animal.getOwnerForDate(weighingDate).getLocalPremiseID());
						newRecord.setOwner(animal.getOwnerForDate(weighingDate).getUniqueId());

						/*
						 * Add the EID if specified
						 */
						addIDValueToAnimal = false;
						if( currentRecord == null )
						{
							// With no current ID, an ID is added only when the add-if-not-present
							// option is set.
							if( ((ScaleImportGuideBook)m_guideBook).m_addIfNotPresent )
							{
								addIDValueToAnimal = true;
							}
						}
						else if( currentRecord != null )
						{
							// IDs are compared lowercased and normalized, so formatting
							// differences alone do not count as a new ID.
							if( currentRecord.getNormalizedIDStripped().toLowerCase().equals( AnimalIDRecord.normalizeIDStripped( value.toLowerCase() ) ) == false )
							{
								if( ((ScaleImportGuideBook)m_guideBook).m_addIfNotMatchedValue )
								{
									addIDValueToAnimal = true;
								}
							}
						}
						
						if( addIDValueToAnimal )
						{
							animal.insertAnimalIDRecord( newRecord );
							isDirty = true;
						}
					}
					
					/*
					 * Dirty the animal holder if necessary.
					 */
					if( isDirty == true )
					{
						dirtyVector.add( animal );
					}
				}
			}
			
			/*
			 * Update all the dirty animals.
			 */
			if( dirtyVector.size() > 0 )
			{
				// Saves all changed animals in one batch, then notifies and commits once.
				RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).updateEntities( dirtyVector );
				RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).fireCategoryChangeEvent();
				TransactionManager.commitTransaction(UIConstants.loadString("S_IMPORT_FROM_SCALE_HEAD"));
			}
			
			/*
			 * Save the search row values to the guide book.
			 */
			((ScaleImportGuideBook)m_guideBook).setModifiedAnimals(searchRowValues);
			
			/*
			 * Set the processing flag to complete.
			 */
			m_processingComplete = true;
			
			return true;
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			// Returning false keeps the guide on this page so the user sees the failure.
			p_messageHolder.setMessage( "Application Error!" );
			return false;
		}
	}

	/**
	 * This method is called when the page is selected.
	 */
	public void pageSelected()
	{
		((ScaleImportGuideBook)m_guideBook).enablePreviousButton();
		
		JPanel panel = getContentPanel();
		// The page is rebuilt from scratch on each visit; clearing the selections keeps their
		// indexes aligned with the search terms.
		panel.removeAll();
		m_animalSelections.clear();
		panel.setLayout( new RanchManagerGridBagLayout() );
		GridBagConstraints gridbag = new GridBagConstraints();
		
		/*
		 * Setup a layout for the top header.
		 */
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1.0;
		gridbag.weighty = 0.0;
		gridbag.fill = gridbag.HORIZONTAL;
		gridbag.anchor = GridBagConstraints.NORTH;
		gridbag.insets = new RMInsets( 5, 5, 2, 5 );
		String data = UIConstants.loadString( "S_SEARCH_LABEL" ) + " (" + ((ScaleImportGuideBook)m_guideBook).m_searchType + ")";
		JLabel searchLabel = new JLabel( data, SwingConstants.CENTER );
		panel.add( searchLabel, gridbag );
		
		gridbag.gridx = 1;
		JLabel foundLabel = new JLabel( UIConstants.loadString( "S_ANIMAL_MATCHED_LABEL" ), SwingConstants.CENTER );
		panel.add( foundLabel, gridbag );
		
		gridbag.gridx = 0;
		gridbag.gridy = 1;
		gridbag.gridwidth = 2;
		gridbag.weightx = 2.0;
		gridbag.insets = new RMInsets( 0, 5, 5, 5 );
		panel.add( new ReportSeparator( SwingConstants.CENTER ), gridbag );
		
		/*
		 * Add the search terms to the next row in the grid bag.
		 */		
		JPanel correctionsPanel = new JPanel();
		correctionsPanel.setLayout( new RanchManagerGridBagLayout() );
		gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1.0;
		gridbag.weighty = 0.0;
		gridbag.fill = gridbag.HORIZONTAL;
		gridbag.anchor = GridBagConstraints.NORTH;
		Vector searchTerms = ((ScaleImportGuideBook)m_guideBook).getSearchTerms();
		Hashtable searchResults = ((ScaleImportGuideBook)m_guideBook).getSearchResults();

		/*
		 * Loop over the terms in the search.
		 */
		gridbag.insets = new RMInsets( 2, 5, 2, 5 );
		for( int loopTerms = 0; loopTerms < searchTerms.size(); loopTerms++ )
		{
			gridbag.gridx = 0;
			String term = searchTerms.get(loopTerms).toString();
			JLabel studTermLabel = new JLabel( term + "----->", SwingConstants.RIGHT );
			correctionsPanel.add( studTermLabel, gridbag );

			gridbag.gridx = 1;
			// Each selector lists animals as of the import date.
			AutoCompleteTextField animalSelCB = new AutoCompleteTextField( 1, new ManagedAnimalsTableModel( ((ScaleImportGuideBook)m_guideBook).m_date ) );
			// The same trimmed, lowercased key is used as in isComplete. When there is no holder
			// the field is left blank, and a holder with no animal shows as unknown.
			SearchResultHolder holder = (SearchResultHolder)searchResults.get( term.trim().toLowerCase() );
			if( holder != null )
			{
				if( holder.m_animal != null )
				{
					animalSelCB.setText( holder.m_animal.getUniqueDisplayName() );
				}
				else
				{
					animalSelCB.setText( UIMainConstants.loadString("S_UNKNOWN") );
				}
			}
			correctionsPanel.add( animalSelCB, gridbag );
			m_animalSelections.add( animalSelCB );
			gridbag.gridy = gridbag.gridy + 1;
		}
		
		/*
		 * Setup a filler component.
		 */		
		gridbag.gridwidth = 2;
		gridbag.weighty = 2.0;
		gridbag.weightx = 2.0;
		// A filler with vertical weight pushes the rows to the top of the scroll pane.
		gridbag.fill = gridbag.BOTH;
		JPanel emptyPanel = new JPanel();
		correctionsPanel.add( emptyPanel, gridbag );
	
		/*
		 * Place the corrections panel into a JScrollPane.
		 */
		JScrollPane correctionsScrollPane = new JScrollPane( correctionsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		gridbag.gridx = 0;
		gridbag.gridy = 2;
		gridbag.weightx = 2.0;
		gridbag.weighty = 1.0;
		gridbag.gridwidth = 2;
		gridbag.fill = GridBagConstraints.BOTH;
		gridbag.insets = new RMInsets( 5, 0, 5, 0 );
		panel.add( correctionsScrollPane, gridbag );
		
		/*
		 * Set the page status to visited.
		 */
		m_pageVisited = true;
	}

	/**
	 * Indicates if the page must be visited.  In some guide pages, steps
	 * are optional.  In cases where they are not, this returns true.
	 *
	 * @return boolean -- Must visit indicator.
	 */
	public boolean pageMustBeVisited()
	{
		/*
		 * This is an important page.  All the data that will be dumped
		 * to the animal list will be initiated here.
		 */
		return true;
	}

	/**
	 * Indicates if the page has been visited.
	 *
	 * @return boolean -- Visited indicator.
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	protected boolean m_pageVisited = false;	// Indicates if this page was visited.
	protected boolean m_processingComplete = false;	// Indicates if processing was completed
	protected Vector<AutoCompleteTextField> m_animalSelections = new Vector<>( 5, 3 );	// The animal selections.
}
