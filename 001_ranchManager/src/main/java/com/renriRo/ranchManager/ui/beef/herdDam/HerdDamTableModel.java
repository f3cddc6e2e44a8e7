/*
 * Builds a read-only Swing table of the current year's herd dams and keeps it ordered for display
 * and printing. The constructor reads every beef animal id, drops those that filterAnimal rejects
 * for the chosen filter mode, and counts the kept animals as owned or managed while advancing the
 * shared progress bar. Kept animals are wrapped in BeefAnimalTableHolder objects inside a
 * SortedVector. Each holder's toString builds a key from the outer m_sortMember, so changing the
 * sort column changes every key at once. Every cell returns the whole BeefAnimal for its row.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class HerdDamTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Defaults to filter mode 2 with stockers left out.
	 */
	public HerdDamTableModel( JTable table )
	{
		this( table, 2, false );
	}

	public HerdDamTableModel( JTable table, int filterEnum, boolean includeStockers )
	{
		super();

		// Must be assigned before the loop below, because filterAnimal reads m_filterEnum for each
		// id.
		m_filterEnum = filterEnum;

		// The year is read once here for the owned/managed counts; filterAnimal reads it again on
		// its own.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();

		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS")) ;
		m_table = table;
		m_tableChangeListeners = new Vector<TableModelListener>(5,3);
		m_sortedData = new SortedVector( );

		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" );
		Vector animals = new Vector<BeefAnimal>(50, 25);

        // The progress bar runs from 0 to the category count and is only updated on every tenth
        // id: count starts at 1, so after the tenth id the bar shows 10, then 20, and so on.
        Enumeration beefIds = beefCategory.getEntityIds();
        progressModel.setValue( 0 );
        progressModel.setMinimum( 0 );
        progressModel.setMaximum( beefCategory.getCount() );
        int count = 1;
        while ( beefIds.hasMoreElements() )
		{
		    String id = (String)beefIds.nextElement();

	        if ( !filterAnimal( id, includeStockers) )
	        {
	            BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity( id );
	            animals.add( animal );
	            // An animal counts as owned only when its owner for the current year has unique id
	            // "0"; any other owner, or no owner, counts as managed, so owned plus managed
	            // always equals m_totalCount.
	            if ( animal.getOwnerForYear( currentYear ) != null &&
	                 animal.getOwnerForYear( currentYear ).getUniqueId().equals( "0" ) )
	                m_ownedCount++;
	            else
	                m_managedCount++;
	            m_totalCount++;
	        }

	        if ( count % 10 == 0)
	        {
		        progressModel.setValue( count++ );
		    }
			else
			    count++;
        }

        // Replaces whatever rows the SortedVector holds with holders for the kept animals, keyed
        // by the default sort column.
        populateInitialData( animals );

        // Resets the shared progress bar and clears the status text once loading ends.
        progressModel.setValue( 0 );
        RanchManagerApplication.setStatusText("");
	}

	// Returns true when the animal is to be left out of the table.
	public boolean filterAnimal( String id, boolean includeStockers )
	{
	    // Dec 31 of the current year is used only by mode 0, to check who owns a sold animal at
	    // year end.
	    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date endOfYear = new Date();
        endOfYear.setYear( currentYear );
        endOfYear.setMonth( 12 );
        endOfYear.setDay( 31 );


        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" );
        BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity( id );


        // Mode 0 keeps gender 1 animals that are managed, in the herd and not born this year, that
        // have not died this year, and that are either unsold or still owned by a managed owner at
        // Dec 31.
        if ( m_filterEnum == 0 )
        {
	        if ( animal.getGender() == 1 &&
	             animal.isManagedForYear( currentYear ) &&
	             animal.isInHeard( currentYear ) &&
	             !animal.isBornInYear( currentYear ) &&
	             ((!includeStockers && !animal.isStocker())|| includeStockers) &&
				 (!animal.isSoldInYear( currentYear ) || animal.getOwnerForDate( endOfYear ).isManaged()) &&
	             !animal.hasDiedInYear( currentYear ) )
	        {
	            return false;
	        }
        }
        else if ( m_filterEnum == 1 )
        {
        	// Mode 1 keeps gender 1 managed animals, not born this year, that died or were sold
        	// this year. In every mode the stocker clause reduces to: a stocker is kept only when
        	// includeStockers is true.
        	if ( animal.getGender() == 1 &&
                    animal.isManagedForYear( currentYear ) &&
                    (animal.hasDiedInYear( currentYear ) || animal.isSoldInYear( currentYear )) &&
                    !animal.isBornInYear( currentYear ) &&
        			((!includeStockers && !animal.isStocker())|| includeStockers))
        	{
        		return false;
        	}
        }
        else if ( m_filterEnum == 2 )
        {
            // Mode 2 keeps gender 1 animals that are managed, in the herd and not born this year,
            // whatever their sale or death status.
            if ( animal.getGender() == 1 &&
                    animal.isManagedForYear( currentYear ) &&
                    animal.isInHeard( currentYear ) &&
                    !animal.isBornInYear( currentYear ) &&
        			((!includeStockers && !animal.isStocker())|| includeStockers))
        	{
        		return false;
        	}
	    }

        // Reached when no mode's test passes, so any filterEnum other than 0, 1 or 2 leaves out
        // every animal.
        return true;
	}

	public void addTableModelListener( TableModelListener listener )
	{
		// Listeners are notified in the order they were added, by fireTableChangeEvent.
		m_tableChangeListeners.addElement( listener );
	}

	public void removeTableModelListener( TableModelListener listener )
	{
		m_tableChangeListeners.removeElement( listener );
	}

	public int getColumnCount()
	{
		// Seven columns, matching the indexes used by getColumnName, the sort constants and
		// getHelpID.
		return 7;
	}

	public int getRowCount()
	{
		return m_sortedData.size();
	}

	public boolean isCellEditable( int row, int col )
	{
		return false;
	}

	public Class getColumnClass( int col )
	{
		// Every column reports BeefAnimal, so renderers get the whole animal and pick the field to
		// show.
		return BeefAnimal.class;
	}

	public Object getValueAt( int row, int col )
	{
		// The column index is ignored; each column of a row returns the same animal object.
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt( row );
		return itemHolder.value;
	}

	/**
	 * Edits are dropped; isCellEditable already refuses them.
	 */
	public void setValueAt( Object value, int row, int col )
	{

	}

	public String getColumnName( int column )
	{
		// Headers come from localized strings; any index outside 0 to 6 gets the "-?-" text.
		if ( column == 0 )
			return UIConstants.loadString("S_OWNER_TITLE");
		else if ( column == 1 )
			return UIConstants.loadString("S_ID_LABEL");
		else if ( column == 2 )
			return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
		else if ( column == 3 )
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		else if ( column == 4 )
			return UIConstants.loadString("S_YEAR_LABEL");
		else if ( column == 5 )
			return UIConstants.loadString("S_BREED_LABEL");
		else if ( column == 6 )
			return UIConstants.loadString("S_MARK_LABEL");
		else
			return "-?-"; //$NON-NLS-1$
	}

	/**
	 * Each element of data must be a BeefAnimal, or the cast below throws ClassCastException.
	 */
	public void populateInitialData( Vector data )
	{
        // Make sure that no data is already in the model.
        if ( m_sortedData != null )
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }

        // Now add in all of the passed in data.
        for ( int i = 0; i < data.size(); ++i )
        {
            BeefAnimal item = (BeefAnimal)data.elementAt( i );
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder( item );
            m_sortedData.addSortedElement( animalHolder );
        }
    }

	public void insertObject( Object object )
	{
	}

	public void updateObject( Object value )
	{
	}

	/**
	 * direction 0 leaves the current order alone, 1 and 2 rebuild it; the selected rows are
	 * captured as holder objects before resort and reselected by identity afterwards.
	 */
	public void setSortDirection( int direction )
	{
		// Nothing happens when the requested direction equals the current one.
		if ( direction != m_sortDirection )
		{
			m_sortDirection = direction;
			switch ( m_sortDirection )
			{
				case 0:
				{
					break;
				}
				case 1:
				{
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows( selectedRows );
				}
				case 2:
				{
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows( selectedRows );
					break;
				}
				default:
				{
				}
			}
		}
	}

    public int getSortDirection()
    {
        return m_sortDirection;
    }

	/**
	 * The column is matched by its localized header text; an unmatched name keeps the previous
	 * sort member, but the rows are still resorted.
	 */
	public void setSortingColumn( String columnName )
	{
		if ( getColumnName( 0 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
		else if ( getColumnName( 1 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_ID;
		else if ( getColumnName( 2 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
		else if ( getColumnName( 3 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
		else if ( getColumnName( 4 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
		else if ( getColumnName( 5 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_BREED;
		else if ( getColumnName( 6 ).equals( columnName ) )
			m_sortMember = BeefAnimalTableHolder.SORT_MARK;
		// Holders, not indexes, are captured, so the same animals stay selected after their rows
		// move.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows( selectedRows );
	}

	public String getSortingColumn()
	{
		if ( m_sortMember == BeefAnimalTableHolder.SORT_OWNER )
			return getColumnName( 0 );
		else if ( m_sortMember == BeefAnimalTableHolder.SORT_ID )
			return getColumnName( 1 );
		else if ( m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT )
			return getColumnName( 2 );
		else if ( m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE )
			return getColumnName( 3 );
		else if ( m_sortMember == BeefAnimalTableHolder.SORT_YEAR )
			return getColumnName( 4 );
		else if ( m_sortMember == BeefAnimalTableHolder.SORT_BREED )
			return getColumnName( 5 );
		else if ( m_sortMember == BeefAnimalTableHolder.SORT_MARK )
			return getColumnName( 6 );
        // Falls back to the ID column when m_sortMember holds none of the seven constants.
        return getColumnName( 1 );
	}

	public boolean isColumnSortable( String columnName )
	{
		return true;
	}

	public boolean isSorting()
	{
		// Any direction other than 0 counts as sorting.
		if ( m_sortDirection != 0 )
			return true;
		return false;
	}

    public void deleteRows( int[] rows )
    {
    }

	public Vector getNewItems()
	{
		return null;
	}

	public Vector getDeletedItems()
	{
		return null;
	}

	public Vector getUpdatedItems()
	{
		return null;
	}

    public Vector getAllItems()
    {
        // Returns the animals in current row order, not in load order.
        Vector results = new Vector( m_sortedData.size() + 1 );
        for ( int i = 0; i < m_sortedData.size(); i++ )
        {
            results.add( ((BeefAnimalTableHolder)m_sortedData.get( i )).value );
        }
        return results;
    }

    public Object getObjectAt( int row )
    {
        return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
    }

	public Vector getOrderedAnimals()
	{
		// Same result as getAllItems: the animals in the order now shown.
		Vector result = new Vector( m_sortedData.size() );
		int sizeValue = m_sortedData.size();

        for ( int i = 0; i < sizeValue; i++ )
            result.add( ((BeefAnimalTableHolder)m_sortedData.elementAt(i)).value );

		return result;
	}

	public int getOwnedCount()
	{
		// These counts are set only by the constructor and do not change with later resorting.
		return m_ownedCount;
	}

	public int getManagedCount()
	{
		return m_managedCount;
	}

	public int getTotalCount()
	{
		return m_totalCount;
	}

	protected void fireTableChangeEvent()
	{
		// An event with only a source tells listeners that all row data may have changed.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for ( int i = 0; i < m_tableChangeListeners.size(); i++ )
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt( i );
			listener.tableChanged( tableModelEvent );
		}
	}

	/**
	 * Direction 1 rebuilds the SortedVector through addSortedElements; direction 2 does the same
	 * and then copies it back to front, so an order A, B, C becomes C, B, A. Direction 0 keeps the
	 * order. The event is fired in every case.
	 */
	protected void resort()
	{
		if ( m_sortDirection == 1 )
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
		}
		else if ( m_sortDirection == 2 )
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for ( int i = 0; i < size; i++ )
			{
				// Plain add keeps the reversed copy exactly in the order it is built.
				newSortedData.add( m_sortedData.elementAt( size - i - 1 ) );
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent();
	}

	protected Vector getSelectedRows()
	{
		// Selected view indexes are turned into the holder objects at those rows, while
		// m_sortedData still has the old order.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for ( int i = 0; rows != null && i < rows.length; i++ )
		{
			selectedRows.addElement( m_sortedData.elementAt( rows[i] ) );
		}
		return selectedRows;
	}

	protected void reselectRows( Vector selectedRows )
	{
		int[] rows = new int[selectedRows.size()];
		for ( int i = 0; i < selectedRows.size(); i++ )
		{
			for ( int j = 0; j < m_sortedData.size(); j++ )
			{
				// Comparison is by reference; resort keeps the same holder objects, so each
				// selected holder is found at its new index.
				if ( selectedRows.elementAt( i ) == m_sortedData.elementAt( j ) )
				{
					rows[i] = j;
				}
			}
		}

		if ( rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for ( int i = 0; i < rows.length; i++ )
			{
				// The first row replaces any existing selection and the later rows are added to
				// it.
				if ( i == 0 )
					selectionModel.setSelectionInterval( rows[i], rows[i] );
				else
					selectionModel.addSelectionInterval( rows[i], rows[i] );
			}
		}
		else
		{
			// An empty selection before resorting stays empty afterwards.
			m_table.clearSelection();
		}
	}

	/**
	 * Inner, non-static class: toString reads the enclosing model's m_sortMember, so every
	 * holder's key follows the current sort column.
	 */
	public class BeefAnimalTableHolder
	{
		/**
		 * These values equal the column indexes used by getColumnName.
		 */
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BIRTH_WEIGHT = 2;
		public static final int SORT_BIRTH_DATE = 3;
		public static final int SORT_YEAR = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_MARK = 6;

		public BeefAnimal value = null;
		public BeefAnimalTableHolder( Object item )
		{
			this.value = (BeefAnimal)item;
		}

		public String toString()
		{
            // The year is read on each call, so keys reflect the year current at that time.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			switch ( m_sortMember )
			{
				case SORT_OWNER:
				{
                    // A missing owner is keyed as "Z".
                    Owner owner = value.getOwnerForYear( currentYear );
                    String ownerString;
                    if ( owner != null )
                    {
                        ownerString = owner.getDisplayName();
                    }
                    else
                    {
                        ownerString = "Z"; //$NON-NLS-1$
                    }
                    StringBuffer buffer = new StringBuffer( 150 );
					buffer.append( ownerString );

                    String ownerID;
                    if ( value.getOwnerForYear(currentYear) == null )
                        ownerID = "Z";
                    else
                        ownerID = "" + value.getOwnerForYear(currentYear).getUniqueId(); //$NON-NLS-1$

					// Owner name is followed by the animal's numeric id value, display name, owner
					// id ("Z" when none) and unique id, separated by '\0' characters; the unique
					// id at the end separates animals whose other parts match.
					buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) + '\0' + value.getDisplayName() + '\0' + ownerID + '\0' + value.getUniqueId() );
					return buffer.toString();
				}
				case SORT_ID:
				{
					String stringVal = value.getDisplayName();
					StringBuffer buffer = new StringBuffer( 100 );
					// Key is the numeric value of the display name, the name itself, the birth
					// year and the unique id, separated by '\0'.
					buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) ).append( '\0' );
					buffer.append( stringVal );
					buffer.append( '\0' ).append( value.getBirthDate().getYear() + "" ).append( '\0' ).append( value.getUniqueId() + "" );
					return buffer.toString();
				}
				case SORT_BIRTH_WEIGHT:
				{
					// getNumericValue returns a String here, which also makes the concatenations
					// in the other keys string joins.
					String stringVal = RanchCalculator.getNumericValue( value.getBirthWeight() + "" ); //$NON-NLS-1$
					StringBuffer buffer = new StringBuffer( 11 );
					// Left-pads to 10 characters so string order follows number order: a value
					// "85" becomes "0000000085". A value of 10 or more characters gets no padding.
					for ( int i = 0; i < 10 - stringVal.length(); i++ )
					{
						buffer.append( "0" ); //$NON-NLS-1$
					}
					buffer.append( stringVal );
					// The animal's own string form and its unique id follow the padded weight.
					return buffer.toString() + value + '\0' + value.getUniqueId();
				}
				case SORT_BIRTH_DATE:
				{
                    String owner;
                    if ( value.getOwnerForYear(currentYear) == null )
                        owner = "Z";
                    else
                        owner = "" + value.getOwnerForYear(currentYear).getUniqueId(); //$NON-NLS-1$
					// Uses the birth date's string form, then the owner id ("Z" when none) and the
					// unique id.
					return value.getBirthDate() + "\0" + owner + '\0' + value.getUniqueId(); //$NON-NLS-1$
				}

				case SORT_YEAR:
				{
					// Prefixes the letter RanchCalculator assigns to the birth year, then the
					// numeric id, name and unique id.
					return RanchCalculator.getCattleLetterForYear( value.getBirthDate().getYear() ) + RanchCalculator.getNumericValue( value.getDisplayName() ) + '\0' + value.getDisplayName() + '\0' + value.getUniqueId(); //$NON-NLS-1$
				}
				case SORT_BREED:
				{
					Breed breed = value.getBreed();
					if ( breed == null )
					{
						// An animal without a breed is keyed as "z" plus its unique id.
						return "z" + value.getUniqueId(); //$NON-NLS-1$
					}
					return breed.getDisplayName() + RanchCalculator.getNumericValue( value.getDisplayName() ) + '\0' + value.getDisplayName() + '\0' + value.getUniqueId();
				}
				case SORT_MARK:
				{
					boolean alive = true;
					boolean calved = false;
					boolean purchased = false;
					boolean sold = false;
					boolean marked = false;
					boolean treated = false;
					boolean twin = false;

					BeefAnimal animal = value;

					// Alive is tested for the year after the current one.
					if (!animal.isAlive( currentYear + 1 ) )
					{
						alive = false;
					}

					if ( animal.hasCalvedInYear( currentYear ) )
					{
						calved = true;
					}

					if ( animal.wasTreatedInYear( currentYear ) )
					{
						treated = true;
					}

					if ( animal.isPurchasedInYear( currentYear ) )
					{
						purchased = true;
					}

					if ( animal.isSoldInYear( currentYear ) )
					{
						sold = true;
					}

					if ( animal.getMarkAnimal() )
						marked = true;

					if ( animal.isTwin() )
						twin = true;

					// Each flag is appended as "true" or "false", in the order alive, calved,
					// treated, purchased, sold, marked, then '\0', the numeric id, the twin flag,
					// '\0', and the name directly followed by the unique id.
					return alive + "" + calved + treated + purchased + sold + marked + '\0' + RanchCalculator.getNumericValue( value.getDisplayName() ) + twin + '\0' + value.getDisplayName() + value.getUniqueId();
				}
				default:
				{
				    // An unknown sort member gives every holder the same empty key.
				    return ""; //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Listener list kept by add/removeTableModelListener and walked by fireTableChangeEvent.
	 */
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	/**
	 * Holds BeefAnimalTableHolder objects in display order; resort replaces it with a new
	 * instance.
	 */
	private SortedVector m_sortedData = null;
	/**
	 * Starts at 2, so resort reverses the rebuilt order until the direction changes.
	 */
	private int m_sortDirection = 2;
	/**
	 * Starts at the ID column, so the initial load is keyed by ID.
	 */
	private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	/**
	 * Selects which test filterAnimal applies: 0, 1 or 2.
	 */
	private int m_filterEnum = 0;

    /**
     * No totals rows are offered, so both totals methods return null.
     */
    public boolean hasTotalsSupport()
    {
        return false;
    }

    public Hashtable getTableTotals()
    {
        return null;
    }

    public Hashtable getSelectedTotals()
    {
        return null;
    }

    public String getHelpID(int column)
    {
        // Help ids exist for columns 0 to 6; any other index returns null.
        switch (column)
        {
            case 0:
                return "beef.herdDams.csh.table.ownerColumn";
            case 1:
                return "beef.herdDams.csh.table.idColumn";
            case 2:
                return "beef.herdDams.csh.table.birthWeightColumn";
            case 3:
                return "beef.herdDams.csh.table.birthDateColumn";
            case 4:
                return "beef.herdDams.csh.table.yearColumn";
            case 5:
                return "beef.herdDams.csh.table.breedColumn";
            case 6:
                return "beef.herdDams.csh.table.notesColumn";
        }

        return null;
    }

    public int getColumnWidth( int column, int pageWidth )
    {
        // pageWidth is not used; only the Mark column gets a fixed width of 110, and Owner, ID and
        // Breed return SHARE_REMAINING_WIDTH.
        switch (column)
        {
            case 0: // Owner
                return SHARE_REMAINING_WIDTH;

            case 1: // ID
                return SHARE_REMAINING_WIDTH;

            case 2: // Birth Wt
                return SIZE_TO_COLUMN_NAME;

            case 3: // Birth Date
                return SIZE_TO_COLUMN_NAME;

            case 4: // Year
                return SIZE_TO_COLUMN_NAME;

            case 5: // Breed
                return SHARE_REMAINING_WIDTH;

            case 6: // Mark
                return 110;

            default:
                return SIZE_TO_COLUMN_NAME;
        }
    }
}
