package com.renriRo.ranchManager.ui.camelid.herdSteers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class HerdSteerTableModel implements RanchManagerTableModel, PrintableTableModel
{
	public HerdSteerTableModel ( JTable table )
	{
		this( table , 0 , false , true );
	}

	/** @inheritDoc */
	public boolean hasTotalsSupport ( )
	{
		return false;
	}

	/** @inheritDoc */
	public Hashtable getTableTotals ( )
	{
		return null;
	}

	/** @inheritDoc */
	public Hashtable getSelectedTotals ( )
	{
		return null;
	}

	public HerdSteerTableModel ( JTable table , int filterEnum , boolean includeStockers , boolean includeLambs )
	{
		m_filterEnum = filterEnum;
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText( UIConstants.loadString( "S_STATUS_LOADING_HERD_STEERS" ) );
		m_table = table;
		m_tableChangeListeners = new Vector<TableModelListener>( 5 , 3 );
		m_sortedData = new SortedVector();
		DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidAnimalCategory" );
		Vector animals = new Vector<CamelidAnimal>( 50 , 25 );
		Enumeration camelidIds = camelidCategory.getEntityIds();
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date today = new Date();
		today.initializeToToday();
		Date endOfYear = new Date();
		endOfYear.setYear( currentYear );
		endOfYear.setMonth( 12 );
		endOfYear.setDay( 31 );
		progressModel.setValue( 0 );
		progressModel.setMinimum( 0 );
		progressModel.setMaximum( camelidCategory.getCount() );
		int count = 1;
		while ( camelidIds.hasMoreElements() )
		{
			String id = (String) camelidIds.nextElement();
			CamelidAnimal animal = (CamelidAnimal) camelidCategory.loadEntity( id );
			if ( m_filterEnum == 0 )
			{
				if ( animal.getGender() == 2 )
				{
					if ( animal.isManagedForYear( currentYear ) && animal.isInHeard( currentYear ) )
					{
						if ( ( !includeStockers && !animal.isStocker() ) || ( includeStockers ) )
						{
							if ( !animal.isSoldInYear( currentYear ) || animal.getOwnerForDate( endOfYear ).isManaged() )
							{
								if ( !animal.hasDiedInYear( currentYear ) )
								{
									if ( includeLambs || animal.isAdult( today ) || ( currentYear > today.getYear() ) )
									{
										animals.add( animal );
										if ( animal.getOwnerForYear( currentYear ) == null || !animal.getOwnerForYear( currentYear ).getUniqueId().equals( "0" ) )
										{
											m_managedCount++;
										} else
										{
											m_ownedCount++;
										}
										m_totalCount++;
									}
								}
							}
						}
					}
				}
			} else if ( m_filterEnum == 1 )
			{
				if ( animal.getGender() == 2 )
				{
					if ( animal.hasDiedInYear( currentYear ) || animal.isSoldInYear( currentYear ) )
					{
						if ( ( !includeStockers && !animal.isStocker() ) || ( includeStockers ) )
						{
							if ( includeLambs || animal.isAdult( today ) || ( currentYear > today.getYear() ) )
							{
								animals.add( animal );
								if ( animal.getOwnerForYear( currentYear ) == null || !animal.getOwnerForYear( currentYear ).getUniqueId().equals( "0" ) )
								{
									m_managedCount++;
								} else
								{
									m_ownedCount++;
								}
								m_totalCount++;
							}
						}
					}
				}
			} else if ( m_filterEnum == 2 )
			{
				if ( animal.getGender() == 2 && animal.isManagedForYear( currentYear ) )
				{
					if ( animal.isInHeard( currentYear ) )
					{
						if ( ( !includeStockers && !animal.isStocker() ) || ( includeStockers ) )
						{
							if ( includeLambs || animal.isAdult( today ) || ( currentYear > today.getYear() ) )
							{
								animals.add( animal );
								if ( animal.getOwnerForYear( currentYear ) == null || !animal.getOwnerForYear( currentYear ).getUniqueId().equals( "0" ) )
								{
									m_managedCount++;
								} else
								{
									m_ownedCount++;
								}
								m_totalCount++;
							}
						}
					}
				}
			}
			if ( ( count % 10 ) == 0 )
			{
				progressModel.setValue( count++ );
			} else
			{
				count++;
			}
		}
		populateInitialData( animals );
		progressModel.setValue( 0 );
		RanchManagerApplication.setStatusText( "" );
	}

	public void addTableModelListener ( TableModelListener listener )
	{
		m_tableChangeListeners.addElement( listener );
	}

	public void removeTableModelListener ( TableModelListener listener )
	{
		m_tableChangeListeners.removeElement( listener );
	}

	public int getColumnCount ( )
	{
		return 7;
	}

	public int getRowCount ( )
	{
		return m_sortedData.size();
	}

	public boolean isCellEditable ( int row , int col )
	{
		return false;
	}

	public Class getColumnClass ( int col )
	{
		return CamelidAnimal.class;
	}

	public Object getValueAt ( int row , int col )
	{
		CamelidAnimalTableHolder itemHolder = (CamelidAnimalTableHolder) m_sortedData.elementAt( row );
		return itemHolder.value;
	}

	public String getColumnName ( int column )
	{
		if ( column == 0 )
		{
			return UIConstants.loadString( "S_OWNER_TITLE" );
		} else if ( column == 1 )
		{
			return UIConstants.loadString( "S_ID_LABEL" );
		} else if ( column == 2 )
		{
			return UIConstants.loadString( "S_BIRTH_WEIGHT_HEADER" );
		} else if ( column == 3 )
		{
			return UIConstants.loadString( "S_BIRTH_DATE_LABEL" );
		} else if ( column == 4 )
		{
			return UIConstants.loadString( "S_YEAR_LABEL" );
		} else if ( column == 5 )
		{
			return UIConstants.loadString( "S_BREED_LABEL" );
		} else if ( column == 6 )
		{
			return UIConstants.loadString( "S_MARK_LABEL" );
		}
		return "-?-";
	}

	public void populateInitialData ( Vector data )
	{
		if ( m_sortedData != null )
		{
			m_sortedData.removeAllElements();
		} else
		{
			m_sortedData = new SortedVector();
		}
		for ( int idx = 0; idx < data.size(); idx++ )
		{
			CamelidAnimal item = (CamelidAnimal) data.elementAt( idx );
			CamelidAnimalTableHolder animalHolder = new CamelidAnimalTableHolder( item );
			m_sortedData.addSortedElement( animalHolder );
		}
	}

	/** @inheritDoc */
	public void setSortDirection ( int direction )
	{
		if ( direction != m_sortDirection )
		{
			m_sortDirection = direction;
			switch ( m_sortDirection )
			{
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
			case 0:
			{
				break;
			}
			}
		}
	}

	/** @inheritDoc */
	public int getSortDirection ( )
	{
		return m_sortDirection;
	}

	public void setSortingColumn ( String columnName )
	{
		if ( getColumnName( 0 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
		} else if ( getColumnName( 1 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_ID;
		} else if ( getColumnName( 2 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_BIRTH_WEIGHT;
		} else if ( getColumnName( 3 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_BIRTH_DATE;
		} else if ( getColumnName( 4 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_YEAR;
		} else if ( getColumnName( 5 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_BREED;
		} else if ( getColumnName( 6 ).equals( columnName ) )
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_MARK;
		}
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows( selectedRows );
	}

	public String getSortingColumn ( )
	{
		if ( m_sortMember == CamelidAnimalTableHolder.SORT_OWNER )
		{
			return getColumnName( 0 );
		} else if ( m_sortMember == CamelidAnimalTableHolder.SORT_ID )
		{
			return getColumnName( 1 );
		} else if ( m_sortMember == CamelidAnimalTableHolder.SORT_BIRTH_WEIGHT )
		{
			return getColumnName( 2 );
		} else if ( m_sortMember == CamelidAnimalTableHolder.SORT_BIRTH_DATE )
		{
			return getColumnName( 3 );
		} else if ( m_sortMember == CamelidAnimalTableHolder.SORT_YEAR )
		{
			return getColumnName( 4 );
		} else if ( m_sortMember == CamelidAnimalTableHolder.SORT_BREED )
		{
			return getColumnName( 5 );
		} else if ( m_sortMember == CamelidAnimalTableHolder.SORT_MARK )
		{
			return getColumnName( 6 );
		}
		return getColumnName( 1 );
	}

	/** @inheritDoc */
	public boolean isColumnSortable ( String columnName )
	{
		return true;
	}

	/** @inheritDoc */
	public boolean isSorting ( )
	{
		if ( m_sortDirection != 0 )
		{
			return true;
		}
		return false;
	}

	/** @inheritDoc */
	public void insertObject ( Object object )
	{
		// NOP
	}

	/** @inheritDoc */
	public void setValueAt ( Object value , int row , int col )
	{
		// NOP
	}

	public void updateObject ( Object value )
	{
		// NOP
	}

	/** @inheritDoc */
	public void deleteRows ( int rows[] )
	{
		// NOP
	}

	/** @inheritDoc */
	public Vector getNewItems ( )
	{
		return null;
	}

	/** @inheritDoc */
	public Vector getDeletedItems ( )
	{
		return null;
	}

	/** @inheritDoc */
	public Vector getUpdatedItems ( )
	{
		return null;
	}

	/** @inheritDoc */
	public Vector getAllItems ( )
	{
		Vector results = new Vector( m_sortedData.size() + 1 );
		for ( int idx = 0; idx < m_sortedData.size(); idx++ )
		{
			results.add( ( (CamelidAnimalTableHolder) m_sortedData.get( idx ) ).value );
		}
		return results;
	}

	/** @inheritDoc */
	public Object getObjectAt ( int row )
	{
		return ( (CamelidAnimalTableHolder) m_sortedData.elementAt( row ) ).value;
	}

	public int getOwnedCount ( )
	{
		return m_ownedCount;
	}

	public int getManagedCount ( )
	{
		return m_managedCount;
	}

	public int getTotalCount ( )
	{
		return m_totalCount;
	}

	protected void fireTableChangeEvent ( )
	{
		TableModelEvent tableModelEvent = new TableModelEvent( this );
		for ( int idx = 0; idx < m_tableChangeListeners.size(); idx++ )
		{
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt( idx );
			listener.tableChanged( tableModelEvent );
		}
	}

	protected void resort ( )
	{
		if ( m_sortDirection == 1 )
		{
			SortedVector newSortedData = new SortedVector( 0 );
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
		} else if ( m_sortDirection == 2 )
		{
			SortedVector newSortedData = new SortedVector( 1 );
			newSortedData.addSortedElements( m_sortedData );
			m_sortedData = newSortedData;
		}
		fireTableChangeEvent();
	}

	/** Returns the row holders that are selected in the table */
	protected Vector getSelectedRows ( )
	{
		int rows[] = m_table.getSelectedRows();
		Vector selectedRows = new Vector<CamelidAnimalTableHolder>( 5 , 3 );
		for ( int idx = 0; rows != null && idx < rows.length; idx++ )
		{
			selectedRows.addElement( m_sortedData.elementAt( rows[ idx ] ) );
		}
		return selectedRows;
	}

	/** Selects the rows that hold the given row holders, matched by identity */
	protected void reselectRows ( Vector selectedRows )
	{
		int rows[] = new int[ selectedRows.size() ];
		for ( int idx = 0; idx < selectedRows.size(); idx++ )
		{
			for ( int idx1 = 0; idx1 < m_sortedData.size(); idx1++ )
			{
				if ( selectedRows.elementAt( idx ) == m_sortedData.elementAt( idx1 ) )
				{
					rows[ idx ] = idx1;
				}
			}
		}
		if ( rows.length != 0 )
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for ( int idx = 0; idx < rows.length; idx++ )
			{
				if ( idx == 0 )
				{
					selectionModel.setSelectionInterval( rows[ idx ] , rows[ idx ] );
				} else
				{
					selectionModel.addSelectionInterval( rows[ idx ] , rows[ idx ] );
				}
			}
		} else
		{
			m_table.clearSelection();
		}
	}

	/**
	 * Gets the help id associated with the given column
	 * 
	 * @param column
	 *            Index of the column whose help is to be retrieved
	 * @return Help key
	 */
	public String getHelpID ( int column )
	{
		switch ( column )
		{
		case 0:
		{
			return "camelid.herdSteers.csh.table.ownerColumn";
		}
		case 1:
		{
			return "camelid.herdSteers.csh.table.idColumn";
		}
		case 2:
		{
			return "camelid.herdSteers.csh.table.birthWeightColumn";
		}
		case 3:
		{
			return "camelid.herdSteers.csh.table.birthDateColumn";
		}
		case 4:
		{
			return "camelid.herdSteers.csh.table.yearColumn";
		}
		case 5:
		{
			return "camelid.herdSteers.csh.table.breedColumn";
		}
		case 6:
		{
			return "camelid.herdSteers.csh.table.notesColumn";
		}
		}
		return null;
	}

	/**
	 * Gets the width of the data column requested
	 * 
	 * @param column
	 *            Index of the column
	 * @param pageWidth
	 *            Width of a page (imageable width) in the current orientation
	 * @return Width of the column
	 */
	public int getColumnWidth ( int column , int pageWidth )
	{
		switch ( column )
		{
		case 0:
		{
			return SHARE_REMAINING_WIDTH;
		}
		case 1:
		{
			return SHARE_REMAINING_WIDTH;
		}
		case 2:
		{
			return SIZE_TO_COLUMN_NAME;
		}
		case 3:
		{
			return SIZE_TO_COLUMN_NAME;
		}
		case 4:
		{
			return SIZE_TO_COLUMN_NAME;
		}
		case 5:
		{
			return SHARE_REMAINING_WIDTH;
		}
		case 6:
		{
			return 110;
		}
		}
		return SIZE_TO_COLUMN_NAME;
	}

	public class CamelidAnimalTableHolder
	{
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BIRTH_WEIGHT = 2;
		public static final int SORT_BIRTH_DATE = 3;
		public static final int SORT_YEAR = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_MARK = 6;

		public CamelidAnimalTableHolder ( Object item )
		{
			value = (CamelidAnimal) item;
		}

		public String toString ( )
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			switch ( m_sortMember )
			{
			case SORT_OWNER:
			{
				Owner owner = value.getOwnerForYear( currentYear );
				String ownerString = owner != null ? owner.getDisplayName() : "Z";
				StringBuffer buffer = new StringBuffer( 150 );
				buffer.append( ownerString );
				String ownerID;
				ownerID = value.getOwnerForYear( currentYear ) == null ? "Z" : "" + value.getOwnerForYear( currentYear ).getUniqueId();
				buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) + '\u0000' + value.getDisplayName() + '\u0000' + ownerID + '\u0000' + value.getUniqueId() );
				return buffer.toString();
			}
			case SORT_ID:
			{
				String stringVal = value.getDisplayName();
				StringBuffer buffer = new StringBuffer( 100 );
				buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) ).append( '\u0000' );
				buffer.append( stringVal );
				buffer.append( '\u0000' ).append( "" + value.getBirthDate().getYear() ).append( '\u0000' ).append( "" + value.getUniqueId() );
				return buffer.toString();
			}
			case SORT_BIRTH_WEIGHT:
			{
				String stringVal = RanchCalculator.getNumericValue( "" + value.getBirthWeight() );
				StringBuffer buffer = new StringBuffer( 11 );
				for ( int idx = 0; idx < ( 10 - stringVal.length() ); idx++ )
				{
					buffer.append( "0" );
				}
				buffer.append( stringVal );
				return buffer.toString() + '\u0000' + value.getUniqueId();
			}
			case SORT_BIRTH_DATE:
			{
				String owner;
				owner = value.getOwnerForYear( currentYear ) == null ? "Z" : "" + value.getOwnerForYear( currentYear ).getUniqueId();
				return value.getBirthDate() + "\u0000" + owner + "\u0000" + value.getUniqueId();
			}
			case SORT_YEAR:
			{
				return RanchCalculator.getCamelidLetterForYear( value.getBirthDate().getYear() ) + RanchCalculator.getNumericValue( value.getDisplayName() ) + "\u0000" + value.getDisplayName() + "\u0000"
						+ value.getUniqueId();
			}
			case SORT_BREED:
			{
				Breed breed = value.getBreed();
				if ( breed == null )
				{
					return "z" + value.getUniqueId();
				}
				return breed.getDisplayName() + RanchCalculator.getNumericValue( value.getDisplayName() ) + '\u0000' + value.getDisplayName() + '\u0000' + value.getUniqueId();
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
				CamelidAnimal animal = value;
				if ( animal.isAlive( currentYear + 1 ) == false )
				{
					alive = false;
				}
				if ( animal.hasLambedInYear( currentYear ) )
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
				{
					marked = true;
				}
				if ( animal.isTwin() )
				{
					twin = true;
				}
				return "" + alive + calved + treated + purchased + sold + marked + '\u0000' + RanchCalculator.getNumericValue( value.getDisplayName() ) + twin + '\u0000' + value.getDisplayName() + value.getUniqueId();
			}
			}
			return "";
		}

		public CamelidAnimal value = null;
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	private int m_sortDirection = 2;
	private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private int m_filterEnum = 0;
}
