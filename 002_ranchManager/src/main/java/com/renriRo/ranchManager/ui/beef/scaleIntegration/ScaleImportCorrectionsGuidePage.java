/*
 * Second page of the scale import guide. It lists each search term from the uploaded scale data
 * beside an auto-complete picker of animals managed on the import date. Each picker is preset to
 * the animal matched earlier. On completion the scale values are written into the chosen animals.
 * For each row with a chosen animal, the weight is recorded as a weigh event on the import date
 * and may fill the weaning or yearling weight. An electronic ID record may also be added, as the
 * guide book's option flags allow. Changed animals are saved in one batch, a change event fires,
 * the transaction commits, and the list goes to the guide book for the summary page. Terms,
 * results, columns and date all come from the shared ScaleImportGuideBook. Pickers are matched to
 * terms by index, so pageSelected must run before isComplete.
 */
package com.renriRo.ranchManager.ui.beef.scaleIntegration;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ScaleImportCorrectionsGuidePage extends GuidePage
{
	public ScaleImportCorrectionsGuidePage( GuideBook guideBook )
	{
		super( 
            guideBook, 
            UIConstants.loadString( "S_SCALE_IMPORT_CORRECTIONS_PAGE_TITLE" ), 
            UIConstants.loadString( "S_SCALE_IMPORT_PAGE_CORRECTIONS_DESC" ) );
	}
	
	/**
	 * The import runs once. After a successful pass m_processingComplete stays true, so going back
	 * and forward again returns true without writing anything a second time. On any exception the
	 * error is shown, a message is set and the method returns false, which keeps the user on this
	 * page.
	 */
	public boolean isComplete( MessageHolder messageHolder )
	{
        if ( m_processingComplete )
            return true;

        try
        {
            
            /******************************************
               Actually update database with the data from the 
               auto completes
            ********************************************/
            System.out.println( "Going once!" );
            Vector searchTerms = (( ScaleImportGuideBook )m_guideBook).getSearchTerms();
            Hashtable searchResults = (( ScaleImportGuideBook )m_guideBook).getSearchResults();
            Vector modifiedAnimals = new Vector( 5, 3 );
            
            for ( int idx = 0; idx < searchTerms.size(); idx++ )
            {
                // Results may be stored under the trimmed term or its lower-case form, so both
                // keys are tried; " Ab12 " is looked up as "Ab12", then "ab12".
                String searchTerm = searchTerms.get( idx ).toString().trim();                
                SearchResultHolder result = ( SearchResultHolder ) searchResults.get( searchTerm );
                if ( result == null )
                    result = ( SearchResultHolder ) searchResults.get( searchTerm.toLowerCase() );
                // Relies on m_animalSelections holding one picker per search term in the same
                // order, as built by pageSelected.
                AutoCompleteTextField selectionValue = m_animalSelections.get( idx );                                
                EntityItem item = ( EntityItem )selectionValue.getCurrentlySelectedRow();

                // the result could be null when the search term had no match; the user
                // picked an animal manually, so build a holder from the search row and
                // the selected animal
                if ( item != null && result == null )
                {
                    BeefAnimal matchedAnimal = ( BeefAnimal )RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).loadEntity( item.entityId );
                    Vector searchRow = (( ScaleImportGuideBook )m_guideBook).getSearchRow( idx );                    
                    result = new SearchResultHolder( searchRow, matchedAnimal );
                }

                // make sure the user has associated an animal with the search row if the search
                // results actually match the user's search term
                if ( item != null && !item.entityId.equals( "-1" ) && result != null )
                {
                    // Rows with no selection, no result or a selected id of "-1" are passed over.
                    // Otherwise the chosen animal is loaded as the one to update.
                    BeefAnimal targetAnimal = ( BeefAnimal )RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).loadEntity( item.entityId );

                    // Each scale value below falls back to an empty string when its column index
                    // is -1 (unset) or out of range for this row. An empty value turns that part
                    // of the import off for the row.
                    String eidValue = "";
                    try
                    {
                        eidValue = result.m_searchRow.get( (( ScaleImportGuideBook )m_guideBook).m_eidColumn ).toString().trim();
                    }
                    catch( Throwable e )
                    {}

                    String eidCountry = "";
                    try
                    {
                        eidCountry = (( ScaleImportGuideBook )m_guideBook).m_eidCountry;
                    }
                    catch( Throwable e )
                    {}

                    String weightValue = "";
                    try
                    {
                        weightValue = result.m_searchRow.get( (( ScaleImportGuideBook )m_guideBook).m_weightColumn ).toString().trim();
                    }
                    catch( Throwable e ){}
                    // Import date held in the guide book; every new weigh event and ID record gets
                    // this date.
                    Date eventDate = (( ScaleImportGuideBook )m_guideBook).m_date;

                    // if the animal was modified in one way or another, add it to the
                    // modified animal list
                    boolean modifiedAnimal = false;
                    
                    // check to see if need to do an animal weight import
                    if ( !weightValue.equals( "" ) )
                    {
                        boolean isNew = false;

                        // An existing weigh event on the same date is reused, so importing the
                        // same day again overwrites its weight instead of adding a second event.
                        WeighAnimalEvent weighEvent = targetAnimal.getWeightEventForDate( eventDate );

                        if ( weighEvent == null )
                        {
                            isNew = true;
                            weighEvent = new WeighAnimalEvent();
                        }
                        
                        weighEvent.setAnimalWeight( weightValue );
                        // Only a new event needs its date set and must be inserted; an existing
                        // one is already in the animal's history.
                        if ( isNew )
                        {
                            weighEvent.setEventDate( eventDate );
                            targetAnimal.insertEvent( weighEvent );
                        }
                        
                        // for all processed animals, set the weaning and yearling date if it hasn't been set yet, but
                        // the date falls within the threshold range of the weaning and yearling period
                        int daysBetween = RanchCalculator.getDaysBetween( targetAnimal.getBirthDate(), eventDate );
                        // Weaning is filled only when no weaning weight is recorded yet and the
                        // animal's age in days at the event lies strictly within 60 days of the
                        // breed's weaning period. With a period of 205 days, ages 146 through 264
                        // qualify. The yearling check below works the same way against the
                        // yearling period.
                        if ( ( daysBetween > ( targetAnimal.getBreed().getWeaningPeriod() - 60 ) ) && 
                             ( daysBetween < ( targetAnimal.getBreed().getWeaningPeriod() + 60 ) ) && 
                             ( ( targetAnimal.getWeaningWeight() == null ) || 
                               ( targetAnimal.getWeaningWeight().trim().equals( "" ) ) ) )
                        {
                            // The date is cloned, so the weaning date is its own object and not
                            // the guide book's shared date.
                            targetAnimal.setWeaningDate( eventDate.cloneDate() );
                            targetAnimal.setWeaningWeight( weightValue );
                        }
                        if ( ( daysBetween > ( targetAnimal.getBreed().getYearlingPeriod() - 60 ) ) && 
                             ( daysBetween < ( targetAnimal.getBreed().getYearlingPeriod() + 60 ) ) && 
                             ( ( targetAnimal.getYearlingWeight() == null ) || 
                               ( targetAnimal.getYearlingWeight().trim().equals( "" ) ) ) )
                        {
                            targetAnimal.setYearlingDate( eventDate.cloneDate() );
                            targetAnimal.setYearlingWeight( weightValue );
                        }                        
                        
                        
                        // Any non-empty weight counts as a change, even if the stored weight was
                        // already the same.
                        modifiedAnimal = true;
                    }
                    
                    if ( !eidValue.trim().equals( "" ) )
                    {
                        // The ID record in effect on the import date, or null, decides between
                        // adding a first record and adding a replacement.
                        AnimalIDRecord eidRecord = targetAnimal.getAnimalIDForDate( eventDate );

                        // create a record to cover the scenario where one needs to be created and
                        // to cover the scenario where one simply needs to be replaced
                        AnimalIDRecord newEID = new AnimalIDRecord();
                        newEID.setCountry( eidCountry );
                        newEID.setStartDate( eventDate );
                        newEID.setID( eidValue );
                        // Premise ids and owner come from the owner on the import date. These
                        // lookups run before the add decision, so an exception from them reaches
                        // the outer catch and the batch save below is not reached.
                        newEID.setFederalPremiseID( targetAnimal.getOwnerForDate( eventDate ).getFederalPremiseID() );
                        newEID.setLocalPremiseID( targetAnimal.getOwnerForDate( eventDate ).getLocalPremiseID() );
                        newEID.setOwner( targetAnimal.getOwnerForDate( eventDate ).getUniqueId() );
                        
                        // Add when no record exists and m_addIfNotPresent is set. Also add when
                        // the existing record's normalized id differs from the uploaded one,
                        // compared in lower case, and m_addIfNotMatchedValue is set. An equal id
                        // adds nothing.
                        boolean addEID = false;

                        // if the eid record isn't currently present, add it if the user says so
                        if ( eidRecord == null )
                        {
                            if ( (( ScaleImportGuideBook )m_guideBook).m_addIfNotPresent )
                            {
                                addEID = true;
                            }
                        }
                        // if the eid record is currently present and it doesn't match the
                        // value associated with the uploaded record, replace if the user
                        // says to do so
                        else if ( ( eidRecord != null ) && 
                                  ( !eidRecord.getNormalizedIDStripped().toLowerCase().equals( 
                                          AnimalIDRecord.normalizeIDStripped( eidValue.toLowerCase() ) ) ) &&
                                  (( ScaleImportGuideBook )m_guideBook).m_addIfNotMatchedValue )
                        {
                            addEID = true;
                        }
                        
                        if ( addEID )
                        {
                            // Inserted as a new record starting on the import date; the existing
                            // record is not edited here.
                            targetAnimal.insertAnimalIDRecord( newEID );
                            modifiedAnimal = true;
                        }                        
                    }

                    if ( modifiedAnimal )
                    {                        
                        modifiedAnimals.add( targetAnimal );
                    }
                }
            }

            // If no animal changed, nothing is saved or committed and the guide book's modified
            // list stays unset.
            if ( modifiedAnimals.size() > 0 )
            {
                // Entities are written first, then listeners are told of the change, then the
                // transaction is committed with the import heading as its label.
                RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).updateEntities( modifiedAnimals );
                RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).fireCategoryChangeEvent();
                TransactionManager.commitTransaction( UIConstants.loadString( "S_IMPORT_FROM_SCALE_HEAD" ) );
                (( ScaleImportGuideBook )m_guideBook).setModifiedAnimals( modifiedAnimals );
            }
            
            // Set only after every step succeeded, so a failed pass can be retried from this page.
            m_processingComplete = true;
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            messageHolder.setMessage( "Application Error!" );
            return false;
        }
        
		return true;
	}
	
	/**
	 * Rebuilds the page each time it is shown. The top holds a header row with the two column
	 * labels and a separator. Below it is a scrolling panel with one row per search term: the term
	 * with an arrow, then its animal picker.
	 */
	public void pageSelected()
	{
        ( ( ScaleImportGuideBook ) m_guideBook ).enablePreviousButton();

        JPanel contentPanel = getContentPanel();
        // Old components are removed first so returning to this page does not stack a second set
        // of rows.
        contentPanel.removeAll();
        // selectors are rebuilt below and must line up with the search term indexes
        m_animalSelections.clear();
		contentPanel.setLayout( new RanchManagerGridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets( 5, 5, 2, 5 );
        // The header names the kind of search held in the guide book's m_searchType.
        String searchLabelValue = UIConstants.loadString( "S_SEARCH_LABEL" ) + " (" + (( ScaleImportGuideBook )m_guideBook).m_searchType + ")";
        JLabel searchLabel = new JLabel( searchLabelValue, SwingConstants.CENTER );
        contentPanel.add( searchLabel, gc );
        gc.gridx++;
        JLabel animalFoundLabel = new JLabel( UIConstants.loadString( "S_ANIMAL_MATCHED_LABEL" ), SwingConstants.CENTER );
        contentPanel.add( animalFoundLabel, gc );
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 2;
        gc.weightx = 2.0;
        gc.insets = new Insets( 0, 5, 5, 5 );
        contentPanel.add( new ReportSeparator( SwingConstants.CENTER ), gc );        
        
        JPanel dataPanel = new JPanel();
        dataPanel.setLayout( new RanchManagerGridBagLayout() );        
        gc = new GridBagConstraints();        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;

        Vector searchTerms = (( ScaleImportGuideBook )m_guideBook).getSearchTerms();
        Hashtable searchResults = (( ScaleImportGuideBook )m_guideBook).getSearchResults();
        
        gc.insets = new Insets( 2, 5, 2, 5 );        
        for ( int idx = 0; idx < searchTerms.size(); idx++ )
        {
            gc.gridx = 0;
            String searchTerm = searchTerms.get( idx ).toString();
            JLabel termLabel = new JLabel( searchTerm + "----->", SwingConstants.RIGHT );
            dataPanel.add( termLabel, gc );
            gc.gridx = 1;
            // Each row gets its own table model, so each picker keeps its own name and year
            // caches, listing only animals managed on the import date.
            AutoCompleteTextField animalSelector = new AutoCompleteTextField( 1, new ManagedAnimalsTableModel( (( ScaleImportGuideBook )m_guideBook).m_date ) );
            // The lower-case key is tried first, then the trimmed term: the reverse of the order
            // isComplete uses.
            SearchResultHolder searchHolder = ( SearchResultHolder ) searchResults.get( searchTerm.trim().toLowerCase() );
            if ( searchHolder == null )
                searchHolder = ( SearchResultHolder ) searchResults.get( searchTerm.trim() );
            // A term with no stored result leaves the picker blank. A stored result with no animal
            // shows the unknown label. In either case the user can pick an animal by hand.
            if ( searchHolder != null )
            {
                if ( searchHolder.m_animal != null )
                    animalSelector.setText( searchHolder.m_animal.getUniqueDisplayName() );
                else
                    animalSelector.setText( UIMainConstants.loadString( "S_UNKNOWN" ) );
            }

            dataPanel.add( animalSelector, gc );
            m_animalSelections.add( animalSelector );
            gc.gridy++;
        }
        
		// An empty panel with vertical weight takes the spare height in the last row so the term
		// rows stay packed at the top.
		gc.gridwidth = 2;
		gc.weighty = 2.0;
		gc.weightx = 2.0;
		gc.fill = GridBagConstraints.BOTH;
		dataPanel.add( new JPanel(), gc );
        
        JScrollPane scrollPane = new JScrollPane( dataPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        gc.gridx = 0;
        // Row 2 sits below the header labels in row 0 and the separator in row 1.
        gc.gridy = 2;
        gc.weightx = 2.0;
        gc.weighty = 1.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;   
        gc.insets = new Insets( 5, 0, 5, 0 );
        contentPanel.add( scrollPane, gc );            

		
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
    /**
     * One picker per search term, in the same order as getSearchTerms; cleared and refilled by
     * pageSelected and read by index in isComplete.
     */
    protected Vector<AutoCompleteTextField> m_animalSelections = new Vector<AutoCompleteTextField>( 5, 3  );    
    protected boolean m_processingComplete = false;
}
