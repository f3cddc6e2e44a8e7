package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EntityTableModel;

import java.util.Hashtable;

/**
 * Two-column table of wildlife animals (name, birth year), limited by filter to entities whose gender
 * code is 1. That matches the S_FEMALE entry in GenderTableModel.
 */
public class DamTableModel 
	extends EntityTableModel
{

	// ***********************************************
	// * Constructor(s)								
	// ***********************************************
	public DamTableModel()
	{
		super( RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"), UIConstants.loadString("S_DAM_LABEL"), true, true ); 
	}
	
	public DamTableModel( boolean  useEntitySort )
	{
		// Same as the no-argument form except useEntitySort is also passed on.
		super( RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"), UIConstants.loadString("S_DAM_LABEL"), true, true , useEntitySort); 
	}


	// ************************
	// Methods from AbstractCustomTableModel
	// ************************
	// Retrieve the column count.
	public int getColumnCount()
	{
		// Column 0 is the dam's name and column 1 her birth year.
		return( 2 ); 
	}

	// Retrieve the column name.
	public String getColumnName( int col )
	{
		// Any column other than 0 gets the year label, matching the else branch in getValueAt.
		if( col == 0 )
			return( m_title );
		else
			return( UIConstants.loadString("S_YEAR_LABEL") ); 
	}

	// Retrieve the value for the specified row and col indicies.
	public Object getValueAt( int row, int col )
	{
		// Declare local variables.
		String retval = ""; 

		if( col == 0 )
		{
			try
			{
				// Retrieve the item.
				EntityItem item = (EntityItem) m_data.elementAt( row );
				// Keys are the entity id converted to a string. Display names are cached after the
				// first lookup, so a later rename is not seen until a new model is built.
				String display = (String) m_nameTable.get(item.entityId + ""); 
				if( display == null )
				{
					// The entity is loaded only on a cache miss. Any failure, including a failed
					// cast or a null entity, falls to the catch block and shows S_UNKNOWN.
					WildlifeAnimal sire = (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(item.entityId);
					display = sire.getDisplayName();  
					m_nameTable.put(item.entityId + "", display); 
				}
				retval = display;
			}
			catch( Throwable exc )
			{
				// Nothing is cached on failure, so a failed name lookup is retried on every paint
				// of that cell.
				retval = UIConstants.loadString("S_UNKNOWN");
			}
			return( retval );
		}
		else
		{
			try
			{
				// Retrieve the item.
				EntityItem item = (EntityItem) m_data.elementAt( row );
				// The year has its own cache, separate from the name cache, so the first paint of
				// a row can load the same entity twice, once per column.
				String year = (String) m_yearTable.get(item.entityId + ""); 
				if( year == null )
				{
					WildlifeAnimal sire = (WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(item.entityId);
					// A birth year of 0 means no date was recorded and is shown as S_NA_LABEL. The
					// result string is cached just like a real year.
					year = (sire.getBirthDate().getYear() == 0) ? UIConstants.loadString("S_NA_LABEL") : sire.getBirthDate().getYear() + ""; 
					m_yearTable.put(item.entityId + "", year); 
				}
				retval = year; 
			}
			catch( Throwable exc )
			{
				// Any failure in the year lookup shows S_NA_LABEL and caches nothing, so the next
				// paint of that cell tries the load again.
				retval = UIConstants.loadString("S_NA_LABEL");
			}
			return( retval );
		}
	}

	
	// ***********************************************
	// * Protected Methods								
	// ***********************************************
	// This method is overriden so we can filter out only dams from our list.
	protected boolean filter(Entity entity) 
	{
		// If this is the first element, let the user know this could take awhile.
		if( m_count == 1 )
		{
			// Load the catalog.
			DataCategory catalog = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"); 
			// The progress bar is reset when m_count equals 1, which depends on the counter's
			// starting value in the superclass. m_countMax is taken from the whole category count,
			// not from the number of matches.
			RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_FEMALE_SELECTIONS")); 
			
			// Update the progress dialog.
			progressModel.setValue(0); 
			progressModel.setMinimum(0); 
			progressModel.setMaximum(catalog.getCount()); 
			// For a category of 25 animals, starting with m_count at 1, the bar moves at counts 10
			// and 20 and is cleared once m_count reaches 25.
			m_countMax = catalog.getCount(); 			
		}
		
		// Declare local variables.
		WildlifeAnimal animal = (WildlifeAnimal) entity; 
		// The return value is discarded; this call has no effect on the filtering result.
		RanchManagerApplication.getApplicationFrame().getCurrentYear(); 

		// Update our progress every 10 times.
		if( (m_count % 10) == 0 )
			progressModel.setValue(m_count++); 
		else
			m_count++; 
		
		// If we are finished...
		if( m_count >= m_countMax )
		{
			// Once m_count reaches the category count, the progress bar and status text are
			// cleared. If fewer entities pass through filter than that count, this clearing never
			// happens.
			progressModel.setValue(0); 
			RanchManagerApplication.setStatusText(""); 			
		}
		
		// Only females are accepted.
		if( animal.getGender() == 1 )
			return( true ); 

		// If we made it to this point, return the value.
		return( false );
	}


	// ***********************************************
	// * Attributes								
	// ***********************************************
	protected Hashtable m_yearTable = new Hashtable(); 
	/**
	 * Both caches are keyed by the entity id as a string and live as long as this model.
	 */
	protected Hashtable m_nameTable = new Hashtable(); 

}
