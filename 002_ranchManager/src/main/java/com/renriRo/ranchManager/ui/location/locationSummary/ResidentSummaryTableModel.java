/*
 * Builds a read-only Swing table model that lists the residents of fenced locations over a date
 * range, optionally narrowed to one area and one fenced location. The constructor walks the
 * location data category, gathers the matching residents and passes them to populateInitialData.
 * That method wraps each resident in a ResidentSummaryTableHolder, stores the holders in a
 * SortedVector, and calls resort to apply the current direction. Each holder's toString builds a
 * key from the outer model's m_sortMember, so choosing a sort column changes every holder's key at
 * once. Each re-sort saves the selected holders first and selects them again by identity
 * afterwards, then sends listeners a whole-table change event. The model also reports column
 * widths and help ids for the printing and table interfaces it implements; editing and totals are
 * not supported.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Every row is one Resident, and the model never changes the data through the table.
 */
public class ResidentSummaryTableModel
	implements RanchManagerTableModel, PrintableTableModel
{
	//----------------------------------------------------------------------------------------------------
	public ResidentSummaryTableModel( JTable table )
	{
		// Passing "-1" for both ids takes every area and every fenced location. Both range ends
		// are today's date, converted from the current time by RanchCalculator.calendarToDate.
		this( table, "-1", "-1", RanchCalculator.calendarToDate( new GregorianCalendar()), RanchCalculator.calendarToDate( new GregorianCalendar()));
	}

	//----------------------------------------------------------------------------------------------------
	public ResidentSummaryTableModel
	(	JTable table,
		String areaId,
		String fencedLocationId,
		Date   startDate,
		Date   endDate
	)
	{
		super();

		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		m_table          = table;

		m_tableChangeListeners = new Vector( 5, 3 );
		// Because the vector is created here, populateInitialData always takes its clear branch
		// when called from a constructor.
		m_sortedData           = new SortedVector();

		// Each entity id in this category is treated as an area id, and loading one yields a
		// Location that holds its fenced locations.
		DataCategory locCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" );
		Vector       residents   = new Vector(50, 25);

		Enumeration enumAreas = locCategory.getEntityIds();
		while( enumAreas.hasMoreElements() )
		{
			String areaIdCur = (String)enumAreas.nextElement();
			// "-1" selects all areas / all fenced locations
			if( !areaId.equals( "-1" ) && !areaIdCur.equals( areaId )) continue;

			// Only areas that pass the filter above are loaded. With a specific area id, at most
			// that one entity is read.
			Location          location       = (Location)locCategory.loadEntity( areaIdCur );
			FencedLocation[]  fencedLocArray = location.getFencedLocations();

			for( int i = 0; i < fencedLocArray.length; i++ )
			{
				if
				(	fencedLocationId.equals( "-1" ) ||
					fencedLocArray[i].getUniqueId().equals( fencedLocationId )
				)
				{
					// The date range is passed unchanged to each fenced location, and that
					// location decides which residents fall inside it.
					Resident[] resArray = fencedLocArray[i].getResidentsForDates( startDate, endDate );
					for( int j = 0; j < resArray.length; j++ )
					{
						residents.add( resArray[j] );
					}
				}
			}
		}

		// Residents from all matching locations are gathered into one list first, so sorting and
		// the change event happen once rather than per location.
		this.populateInitialData( residents );
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public void addTableModelListener( TableModelListener listener )
	{
		m_tableChangeListeners.addElement( listener );
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public void removeTableModelListener( TableModelListener listener )
	{
		m_tableChangeListeners.removeElement( listener );
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public int getColumnCount()
	{
		return( 7 );
	}

	//----------------------------------------------------------------------------------------------------
	public int getRowCount()
	{
		return( m_sortedData.size() );
	}

	//----------------------------------------------------------------------------------------------------
	public boolean isCellEditable( int row, int col )
	{
		return( false );
	}

	//----------------------------------------------------------------------------------------------------
	public Class getColumnClass( int col )
	{
		return( Resident.class );
	}

	//----------------------------------------------------------------------------------------------------
	public Object getValueAt( int row, int col )
	{
		// The same Resident is returned for every column of a row, and getColumnClass reports
		// Resident for all of them. Choosing which field to show in each column is left to
		// whatever renders Resident values.
		ResidentSummaryTableHolder itemHolder = (ResidentSummaryTableHolder)m_sortedData.elementAt( row );
		return( itemHolder.value );
	}

	//-----------------------------------------------------------------------
	public String getColumnName( int column )
	{
		// The column order set here (type, id, area, location, start, end, gender) matches the
		// SORT_ constants 0 to 6 and the cases in getHelpID and getColumnWidth. Any column outside
		// 0 to 6 gets the "-?-" label.
		if( column == 0 )
		{
			return( UIConstants.loadString( "S_ANIMAL_TYPE_LABEL" ));
		}
		else if( column == 1 )
		{
			return( UIConstants.loadString( "S_ID_LABEL" ));
		}
		else if( column == 2 )
		{
			return( UIConstants.loadString( "S_AREA_LABEL" ));
		}
		else if( column == 3 )
		{
			return( UIConstants.loadString( "S_LOCATION_LABEL" ));
		}
		else if( column == 4 )
		{
			return( UIConstants.loadString( "S_START_DATE_LABEL" ));
		}
		else if( column == 5 )
		{
			return( UIConstants.loadString( "S_END_DATE_LABEL" ));
		}
		else if( column == 6 )
		{
			return( UIConstants.loadString( "S_GENDER_LABEL" ));
		}
		return( "-?-" );
	}

	//----------------------------------------------------------------------------------------------------
	public void populateInitialData( Vector rawData )
	{
		RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// Clearing the existing vector keeps the same SortedVector object. The null branch covers
		// a call made before any vector exists.
		if( m_sortedData != null )
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}

		for( int i = 0; i < rawData.size(); i++ )
		{
			Resident                 item           = (Resident)rawData.elementAt( i );
			ResidentSummaryTableModel.ResidentSummaryTableHolder animalHolder = new ResidentSummaryTableModel.ResidentSummaryTableHolder(item);
			try
			{
				// A resident whose animal is null is dropped quietly. If getAnimal throws, the
				// resident is logged and skipped, so one broken reference does not stop the whole
				// load.
				if( item.getAnimal() != null )
				{
					m_sortedData.addSortedElement( animalHolder );
				}
			}
			catch( Throwable exc )
			{
				LogService.warning( this, exc, "Resident refers to deleted entity...ignoring." );
			}
		}
		// Each holder was added in sorted position above. resort then applies the direction; with
		// the default direction 2, the initial display is reversed.
		this.resort();
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public void setSortDirection( int direction )  
	{
		// Setting the direction that is already active does nothing at all: no re-sort and no
		// event. Choosing 0 keeps the current order and fires no event.
		if( direction != m_sortDirection ) 
		{
			m_sortDirection = direction;

			switch( m_sortDirection )
			{
				case 0 :
					break;
				case 1  :
					Vector selectedRows = this.getSelectedRows();
					this.resort();
					this.reselectRows( selectedRows );
					// falls through
				case 2 :
					selectedRows = this.getSelectedRows();
					this.resort();
					this.reselectRows( selectedRows );
					break;
			}
		}
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public int getSortDirection( )
	{
		return( m_sortDirection );
	}

	//----------------------------------------------------------------------------------------------------
	public void setSortingColumn( String columnName )
	{
		// The match is made against the localized column labels, so callers must pass the exact
		// text that getColumnName returns. An unknown name leaves m_sortMember as it is, but the
		// table is still re-sorted below.
		if( this.getColumnName( 0 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_ANIMAL_TYPE;
		}
		else if( this.getColumnName( 1 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_ID;
		}
		else if( this.getColumnName( 2 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_AREA;
		}
		else if( this.getColumnName( 3 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_LOCATION;
		}
		else if( this.getColumnName( 4 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_START_DATE;
		}
		else if( this.getColumnName( 5 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_END_DATE;
		}
		else if( this.getColumnName( 6 ).equals( columnName ))
		{
			m_sortMember = ResidentSummaryTableHolder.SORT_GENDER;
		}

		// m_sortMember must be set before resort, because every holder's toString reads it to
		// build its key.
		Vector selectedRows = this.getSelectedRows();
		this.resort();
		this.reselectRows( selectedRows );
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public String getSortingColumn()
	{
		if( m_sortMember == ResidentSummaryTableHolder.SORT_ANIMAL_TYPE )
		{
			return( this.getColumnName( 0 ));
		}
		else if( m_sortMember == ResidentSummaryTableHolder.SORT_ID )
		{
			return( this.getColumnName( 1 ));
		}
		else if( m_sortMember == ResidentSummaryTableHolder.SORT_AREA )
		{
			return( this.getColumnName( 2 ));
		}
		else if( m_sortMember == ResidentSummaryTableHolder.SORT_LOCATION )
		{
			return( this.getColumnName( 3 ));
		}
		else if( m_sortMember == ResidentSummaryTableHolder.SORT_START_DATE )
		{
			return( this.getColumnName( 4 ));
		}
		else if( m_sortMember == ResidentSummaryTableHolder.SORT_END_DATE )
		{
			return( this.getColumnName( 5 ));
		}
		else if( m_sortMember == ResidentSummaryTableHolder.SORT_GENDER )
		{
			return( this.getColumnName( 6 ));
		}
		else
		{
			// If m_sortMember holds a value outside the seven constants, the area column's name is
			// reported.
			return( this.getColumnName( 2 ));
		}
	}

	//----------------------------------------------------------------------------------------------------
	public boolean isColumnSortable( String columnName )
	{
		return( true );
	}

	//----------------------------------------------------------------------------------------------------
	public boolean isSorting( )
	{
		// Direction 0 means the rows stay in whatever order they had when sorting stopped.
		return (m_sortDirection != 0);
	}

	//----------------------------------------------------------------------------------------------------
	public void insertObject( Object obj )
	{
		// Not implemented
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public void setValueAt( Object value, int row, int col )
	{
		// Not implemented
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public void updateObject( Object obj )
	{
		// Not implemented
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public void deleteRows( int[] rowArray )
	{
		// Not implemented
		return;
	}

	//----------------------------------------------------------------------------------------------------
	public Vector getNewItems()
	{
		return( null );
	}

	//----------------------------------------------------------------------------------------------------
	public Vector getDeletedItems()
	{
		return( null );
	}

	//----------------------------------------------------------------------------------------------------
	public Vector getUpdatedItems()
	{
		return( null );
	}

	//----------------------------------------------------------------------------------------------------
	public Vector getAllItems()
	{
		// The Resident objects are returned in the current display order. The extra slot of
		// capacity has no effect on the contents.
		Vector results = new Vector( m_sortedData.size() + 1 );
		for( int i = 0; i < m_sortedData.size(); i++ )
		{
			ResidentSummaryTableHolder holder = (ResidentSummaryTableHolder)m_sortedData.get( i );
			results.add( holder.value );
		}
		return( results );
	}

	//----------------------------------------------------------------------------------------------------
	public Object getObjectAt( int row )
	{
		// Like getValueAt, this takes a model index into the current order and returns the wrapped
		// Resident rather than the holder.
		return((ResidentSummaryTableHolder)m_sortedData.elementAt( row )).value;
	}

	//----------------------------------------------------------------------------------------------------
	public Vector getOrderedAnimals( )
	{
		// This returns the same ordered Resident list as getAllItems.
		Vector result = new Vector( m_sortedData.size());
		for( int i = 0; i < m_sortedData.size(); i++ )
		{
			ResidentSummaryTableHolder animalHolder = (ResidentSummaryTableHolder)m_sortedData.elementAt( i );
			result.add( animalHolder.value );
		}
		return( result );
	}

	//----------------------------------------------------------------------------------------------------
	protected void fireTableChangeEvent()
	{
		// A TableModelEvent built from the source alone tells listeners that all rows may have
		// changed. JTable then reloads the entire table, which suits a full reorder.
		TableModelEvent tableModelEvent = new TableModelEvent( this );

		for( int i = 0; i < m_tableChangeListeners.size(); i++ )
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged( tableModelEvent );
		}
		return;
	}

	//----------------------------------------------------------------------------------------------------
	protected void resort()
	{
		// The holders are put into a new SortedVector rather than reordered in place, so each
		// one's new position comes from its key as it is now.
		if( m_sortDirection == 1 )
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
		}
		else if( m_sortDirection == 2 )
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
			// After sorting, the holders are copied in reverse order with plain add, which keeps
			// that order. For example, with a sorted [A, B, C] and size 3, positions 0, 1 and 2
			// receive indices 2, 1 and 0, giving [C, B, A].
			newSortedData = new SortedVector();

			int size = m_sortedData.size();
			for( int newPointer = 0; newPointer < size; newPointer++ )
			{
				newSortedData.add( m_sortedData.elementAt( (size - newPointer) - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		// The event is fired for every direction, including 0, where the order is unchanged.
		this.fireTableChangeEvent();
		return;
	}

	//----------------------------------------------------------------------------------------------------
	protected Vector getSelectedRows()
	{
		// Selected rows are read as indices into the current m_sortedData and turned into holder
		// objects. This must happen before resort replaces the vector, or those indices would
		// point at other rows.
		int []rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector( 5, 3 );
		for( int i = 0; (rows != null && i < rows.length); i++ ) selectedRows.addElement( m_sortedData.elementAt( rows[i] ));
		return( selectedRows );
	}

	//----------------------------------------------------------------------------------------------------
	protected void reselectRows( Vector selectedRows )
	{
		int rows[] = new int[selectedRows.size()];

		for( int i = 0; i < selectedRows.size(); i++ )
		{
			for( int j = 0; j < m_sortedData.size(); j++ )
			{
				// The comparison is by object identity, which works because resort moves the same
				// holder objects into the new vector. A match sets rows[i] to that holder's new
				// position.
				if( selectedRows.elementAt(i) == m_sortedData.elementAt(j) ) rows[i] = j;
			}
		}

		// The first interval replaces any existing selection and the others add to it. An empty
		// saved selection clears the table's selection instead.
		if( rows.length != 0 )
		{
			ListSelectionModel listSelectionModel = m_table.getSelectionModel();

			for( int i = 0; i < rows.length; i++ )
			{
				if( i == 0 )
				{
					listSelectionModel.setSelectionInterval( rows[i], rows[i] );
				}
				else
				{
					listSelectionModel.addSelectionInterval( rows[i], rows[i] );
				}
			}
		}
		else
		{
			m_table.clearSelection();
		}
		return;
	}

	//-----------------------------------------------------------------------
	public String getHelpID( int column )
	{
		String answer = null;

		// Columns outside 0 to 6 get a null help id.
		switch( column )
		{
			case 0:
				answer = "location.summary.residentSummary.csh.table.animalTypeColumn";
				break;
			case 1:
				answer = "location.summary.residentSummary.csh.table.idColumn";
				break;
			case 2:
				answer = "location.summary.residentSummary.csh.table.areaColumn";
				break;
			case 3:
				answer = "location.summary.residentSummary.csh.table.locationColumn";
				break;
			case 4:
				answer = "location.summary.residentSummary.csh.table.startDateColumn";
				break;
			case 5:
				answer = "location.summary.residentSummary.csh.table.endDateColumn";
				break;
			case 6:
				answer = "location.summary.residentSummary.csh.table.genderColumn";
				break;
		}
		return( answer );
	}

	//-----------------------------------------------------------------------
	public int getColumnWidth( int columnToCheck, int totalPageWidth )
	{
		// SHARE_REMAINING_WIDTH and SIZE_TO_COLUMN_NAME are not declared in this class, so they
		// come from the implemented interfaces. Only the animal type column has a fixed width of
		// 75. The id, area and location columns share the remaining width, and the three date and
		// gender columns are sized to their names.
		int width = SHARE_REMAINING_WIDTH;

		switch( columnToCheck )
		{
			case 0:
				width = 75;
				break;
			case 1:
				width = SHARE_REMAINING_WIDTH;
				break;
			case 2:
				width = SHARE_REMAINING_WIDTH;
				break;
			case 3:
				width = SHARE_REMAINING_WIDTH;
				break;
			case 4:
				width = SIZE_TO_COLUMN_NAME;
				break;
			case 5:
				width = SIZE_TO_COLUMN_NAME;
				break;
			case 6:
				width = SIZE_TO_COLUMN_NAME;
				break;
			default:
				width = SIZE_TO_COLUMN_NAME;
				break;
		}
		return( width );
	}

	//-----------------------------------------------------------------------
	public boolean hasTotalsSupport()
	{
		return( false );
	}

	//-----------------------------------------------------------------------
	public Hashtable getTableTotals()
	{
		return( null );
	}

	//-----------------------------------------------------------------------
	public Hashtable getSelectedTotals()
	{
		return( null );
	}

	//----------------------------------------------------------------------------------------------------
	private Vector m_tableChangeListeners = null;
	private JTable      m_table           = null;
	private SortedVector           m_sortedData      = null;
	/**
	 * Direction 2 is the reversed order, so a new model starts out showing its rows in reverse.
	 */
	private int                    m_sortDirection   = 2;
	/**
	 * The id column is the default sort key until setSortingColumn chooses another.
	 */
	private int                    m_sortMember      = ResidentSummaryTableHolder.SORT_ID;

	//----------------------------------------------------------------------------------------------------
	public class ResidentSummaryTableHolder
	{
        /**
         * These values match the column indices used by getColumnName. Because this is an inner
         * class, its holders read the outer model's m_sortMember directly.
         */
        public static final int SORT_ANIMAL_TYPE       = 0;
        public static final int SORT_ID                = 1;
        public static final int SORT_AREA              = 2;
        public static final int SORT_LOCATION          = 3;
        public static final int SORT_START_DATE        = 4;
        public static final int SORT_END_DATE          = 5;
        public static final int SORT_GENDER            = 6;
        
		/**
		 * The item is cast to Resident, so passing any other type throws a ClassCastException
		 * here.
		 */
		public ResidentSummaryTableHolder( Object item )
		{
			super();
			value = (Resident)item;
			return;
		}

		public Resident value = null;

		/**
		 * Every key except the animal type key ends with the resident's unique id, so two
		 * residents with equal field values still get different keys. The fields are joined with
		 * "\0", the lowest character, so a shorter field ranks before a longer one that starts the
		 * same way. For example, "Ab\0x" comes before "Abc\0y" because '\0' is less than 'c' at
		 * index 2.
		 */
		public String toString()
		{
			// The animal is fetched again on every call, and the id, type and gender keys use it.
			AnimalType animal = value.getAnimal();

            if( m_sortMember == SORT_ANIMAL_TYPE )
			{
				// The tie-breaker here is the animal's unique id, not the resident's.
				return( value.getAnimalType() + "\0" + animal.getUniqueId());
			}
			else if( m_sortMember == SORT_ID )
			{
				// The key has three parts. First comes the numeric value that RanchCalculator
				// derives from the display name, then the name itself, then the resident id.
				return( RanchCalculator.getNumericValue( animal.getDisplayName()) + "\0" + animal.getDisplayName() + "\0" + value.getUniqueId());
			}
			else if( m_sortMember == SORT_AREA )
			{
				// The area and location keys come from the resident's current location, not from
				// the location it was collected from in the constructor.
				return( value.getCurrentLocation().getLocation().getDisplayName() + "\0" + value.getUniqueId());
			}
			else if( m_sortMember == SORT_LOCATION )
			{
				return( value.getCurrentLocation().getFencedLocation().getDisplayName() + "\0" + value.getUniqueId());
			}
			else if( m_sortMember == SORT_START_DATE )
			{
				return( value.getStartDate().toString() + "\0" + value.getUniqueId());
			}
			else if( m_sortMember == SORT_END_DATE )
			{
				// an open end date (year 0) sorts after every real date
				if( value.getEndDate().getYear() == 0 )
				{
					// Only the year is set on the substitute date, and the resident id is still
					// appended so that ties break the same way as for real dates.
					Date compareDate = new Date();
					compareDate.setYear( 9999 );
					return( compareDate.toString() + "\0" + value.getUniqueId());
				}
				else
				{
					return( value.getEndDate().toString() + "\0" + value.getUniqueId());
				}
			}
			else if( m_sortMember == SORT_GENDER )
			{
				return( animal.getGender() + "\0" + value.getUniqueId());
			}
			else
			{
				return( "" );
			}
		}
	}
}
