/*
 * Two-column table model over the sheep animal category, showing each animal's display name and
 * birth year. The base EntityTableModel supplies the rows in m_data, the title in m_title and the
 * event date in m_eventDate. Through filter, only animals managed on that event date are kept.
 * Cell values are loaded from the data model the first time a row is asked for and cached per
 * entity id. Any failure shows a fallback label instead of throwing.
 */
package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EntityTableModel;

import java.util.Hashtable;

/**
 * Table of sheep animals managed on the event date, shown as a display name column and a birth year
 * column.
 */
public class ManagedAnimalsTableModel extends EntityTableModel
{
    public ManagedAnimalsTableModel( Date eventDate )
    {
        super( 
			RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ),
			UIConstants.loadString( "S_ANIMAL_LABEL" ),
			true,
			true,
			false,
			eventDate );
    }
    public int getColumnCount()
    {
        return 2;
    }
    
    /**
     * Every column other than 0 gets the year label, matching the two columns from getColumnCount.
     */
    public String getColumnName( int col )
    {
        if ( col == 0 )
            return m_title;
        else
            return UIConstants.loadString( "S_YEAR_LABEL" );
    }
    
    public Object getValueAt( int row, int col )
    {
        if ( col == 0 )
        {
            try
            {
				EntityItem item = ( EntityItem ) m_data.elementAt( row );
                // Cached under the entity id as a string, so each animal is loaded once and later
                // changes to its name are not seen while this model lives.
                String name = ( String ) m_nameTable.get( item.entityId + "" );
                if ( name == null )
                {
                    SheepAnimal animal = ( SheepAnimal )RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( item.entityId );
                    name = animal.getDisplayName();
                    m_nameTable.put( item.entityId + "", name );
                }
				
                return name;
            }
            catch ( Throwable exc )
            {
                // Any failure, such as a bad row or a failed load or cast, gives the unknown label
                // and caches nothing, so the next call tries the load again.
                return UIConstants.loadString( "S_UNKNOWN" );
            }
        }
        else
        {
            try
            {
                EntityItem item = ( EntityItem ) m_data.elementAt( row );
                String year = ( String ) m_yearTable.get( item.entityId + "" );
                if ( year == null )
                {
                    SheepAnimal animal = ( SheepAnimal )RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( item.entityId );
                    
					
                    // A birth year of 0 is shown and cached as the N/A label; a year of 2004 is
                    // cached as the text "2004".
                    year = ( animal.getBirthDate().getYear() == 0 ) ? 
                                                            UIConstants.loadString( "S_NA_LABEL" ) : 
                                                            animal.getBirthDate().getYear() + "";
                    m_yearTable.put( item.entityId + "", year );
                }
                return year;
            }
            catch ( Throwable exc )
            {
                // On failure nothing is cached, so the year is retried on the next call.
                return UIConstants.loadString( "S_NA_LABEL" );
            }
        }
    }
	
    protected boolean filter( Entity entity )
    {
        // Every entity passed in is assumed to be a SheepAnimal; any other type throws a
        // ClassCastException.
        SheepAnimal animal = ( SheepAnimal )entity;
        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        return animal.isManagedOn( m_eventDate );
    }
	
	/**
	 * Neither cache is ever cleared here, so entries last as long as the model.
	 */
	protected Hashtable m_yearTable = new Hashtable();
    protected Hashtable m_nameTable = new Hashtable();
}
