/*
 * Builds a read-only Swing table model of the beef animals sold in the application's current year.
 * It also builds a bar graph of sale sums per seller and running column totals. The constructor
 * scans every entity in the beef animal category and keeps those that filterAnimal passes. It
 * tallies owned and managed counts and per-seller sale sums, then wraps each kept animal in a
 * BeefAnimalTableHolder inside m_sortedData. Each holder adds its animal into the shared
 * m_tableTotals when created, and its toString builds a key string chosen by the outer
 * m_sortMember. setSortDirection and setSortingColumn rebuild m_sortedData through resort, notify
 * listeners and restore the JTable selection by holder identity.
 */
package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SaleEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AnimalSalesSummaryTableModel implements RanchManagerTableModel, PrintableTableModel
{
	public AnimalSalesSummaryTableModel( JTable table )
	{
		// The year is read once here for loading, but holders and filterAnimal read it again on
		// each call, so keys and totals always use the year current at that moment.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_SALES_SUMMARY"));
		m_table = table;
		m_tableChangeListeners = new Vector(5,3);
		m_sortedData = new SortedVector();
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" );
		// Collect the animals for later use
		Vector animals = new Vector( 50, 25 );
		Enumeration eIds = category.getEntityIds();
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum( category.getCount() );
		// i counts every id visited, kept or filtered, starting at 1, so the progress bar advances
		// at each tenth id toward a maximum of the category count.
		int i = 1;
		Hashtable valueTable = new Hashtable();
		int ownerCount = 0;
		m_ownedCount = 0; m_managedCount = 0; m_totalCount = 0;
		while( eIds.hasMoreElements() )
		{
			String id = (String) eIds.nextElement();
			if (AnimalSalesSummaryTableModel.filterAnimal(id) == false)
			{
				BeefAnimal animal =  (BeefAnimal) category.loadEntity( id );
				animals.add( animal );
				// An owner whose unique id is "0" counts as owned; a missing owner or any other id
				// counts as managed, and m_totalCount is always the sum of both.
				if (animal.getOwner() == null || animal.getOwner().getUniqueId().equals("0") == false)
				{
					m_managedCount++;
				}
				else
					m_ownedCount++;
				m_totalCount++;
				// Sale prices are summed per seller display name across all of the animal's sale
				// events in the year, feeding the bar graph built below.
				SaleEvent[] events = animal.getSoldEventsForYear(currentYear);
				for(int j=0; j<events.length; j++)
				{
					// Save all the values for easy manipulation later
					try
					{
						// A price that fails Float.parseFloat is skipped without logging; any
						// other failure, such as a null seller, is logged and only that event is
						// skipped.
						String owner = events[j].getSeller().getDisplayName();
						Float val = (Float) valueTable.get(owner);
						// ownerCount rises only when a seller gets its first entry, and only after
						// its price has parsed, so it equals the number of keys in valueTable and
						// sizes the bar arrays exactly.
						if (val != null)
							val = new Float(val+ Float.parseFloat(events[j].getSalePrice()));
						else
						{
							val = new Float( Float.parseFloat(events[j].getSalePrice()) );
							ownerCount++;
						}
						valueTable.put( owner, val );
					}
					catch(NumberFormatException ex){}
					catch(Throwable ex)
					{
						LogService.error( this, ex, "Error constructing AnimalSalesSummaryTableModel." );
					}
				}
			}
			if( i % 10 == 0 )
			{
				progressModel.setValue(i);
				i++;
			}
			else
				i++;
		}
		// Building the holders also fills m_tableTotals, which already exists here because field
		// initializers run before the constructor body.
		populateInitialData( animals );
		// Bars follow Hashtable key enumeration, which has no defined order, so seller order in
		// the graph is not sorted.
		m_barModel.xAxisValues = new String[ownerCount];
		m_barModel.yAxisValues = new int[ownerCount];
		// Re-format the values for the model
		Enumeration eOwners = valueTable.keys();
		int index = 0;
		while(eOwners.hasMoreElements())
		{
			String owner = (String) eOwners.nextElement();
			Float val = (Float) valueTable.get( owner );
			m_barModel.xAxisValues[index] = owner;
			// Sums are rounded up to whole units, e.g. sales of 800.25 and 400 by one seller give
			// 1200.25, plotted as 1201.
			m_barModel.yAxisValues[index] = (int)Math.ceil( val.floatValue() );
			index++;
		}
		progressModel.setValue( 0 );
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * Removes extraneous animals.
	 * @return true if the animal was not sold in the current year and should be left out of the table.
	 */
	public static boolean filterAnimal( String id )
	{
		// Loads the entity itself to test isSoldInYear, so the constructor calls loadEntity again
		// for each animal it keeps.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		DataCategory category =  RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" );
		BeefAnimal animal = (BeefAnimal)category.loadEntity(id);
		if( animal.isSoldInYear( currentYear ) )
			return false;
		return true;
	}
	
	//Begin implementation of RanchManagerTableModel
	// -------------------------------------------------
	public void addTableModelListener( TableModelListener listener )
	{
		m_tableChangeListeners.addElement( listener );
	}
	
	public void removeTableModelListener( TableModelListener listener )
	{
		m_tableChangeListeners.removeElement( listener );
	}
	
	public int getColumnCount()
	{
		// Nine columns, matching the labels in getColumnName and the cases in getColumnWidth.
		return 9;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	
	public Class getColumnClass( int columnIndex )
	{
		return BeefAnimal.class;
	}
	
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	public Object getValueAt( int row, int col )
	{
		// Every cell returns the whole BeefAnimal whatever the column, which is why getColumnClass
		// reports BeefAnimal for all columns.
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt( row );
		return itemHolder.value;
	}
	
	/**
	 * The model is read-only: this, insertObject, updateObject and deleteRows do nothing, and
	 * isCellEditable is always false.
	 */
	public void setValueAt( Object value, int row, int col ){}
	
	public String getColumnName( int column )
	{
		if( column == 0 )
		{
			return UIConstants.loadString( "S_BUYER_LABEL" );
		}
		else if( column == 1 )
		{
			return UIConstants.loadString( "S_ID_LABEL" );
		}
		else if( column == 2 )
		{
			return UIConstants.loadString( "S_SALE_DATE_LABEL" );
		}
		else if( column == 3 )
		{
			return UIConstants.loadString( "S_SALE_PRICE_LABEL" );
		}
		else if( column == 4 )
		{
			return UIConstants.loadString( "S_SALE_WEIGHT_LABEL" );
		}
		else if( column == 5 )
		{
			return UIConstants.loadString( "S_PURCH_DATE_LABEL" );
		}
		else if( column == 6 )
		{
			return UIConstants.loadString( "S_AGE_LABEL" );
		}
		else if( column == 7 )
		{
			return UIConstants.loadString( "S_BREED_LABEL" );
		}
		else if( column == 8 )
		{
			return UIConstants.loadString( "S_GENDER_LABEL" );
		}
		else
			return "-?-";
	}
	
	public void insertObject( Object object ){}
	
	public void populateInitialData( Vector data )
	{
		// Old holders are cleared but m_tableTotals is not, so each call adds its animals on top
		// of earlier totals.
		if( m_sortedData != null )
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		
		// Add elements to sorted data
		for( int i=0; i<data.size(); i++ )
		{
			BeefAnimal item = (BeefAnimal) data.elementAt( i );
			BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder( item );
			// Each holder's constructor adds to m_tableTotals; its key starts from SORT_ID, the
			// initial m_sortMember.
			m_sortedData.addSortedElement( animalHolder );
		}
	}

	public void updateObject( Object value ){}

	public void deleteRows( int[] rows ){}

	/**
	 * Nothing is ever edited, so the new, deleted and updated lists are all null.
	 */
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

	public void setSortDirection( int sortDirection )
	{
		// Direction 0 only records the value without reordering; 1 and 2 resort while keeping the
		// selection; any other value is stored as is, and isSorting reports true for it.
		if( sortDirection == m_sortDirection ) return;
		
		switch( sortDirection )
		{
		case 0:
		{
			m_sortDirection = sortDirection;
			break;
		}
		case 1:
		{
			m_sortDirection = sortDirection;
			// Selected holders are captured before resort replaces m_sortedData, because row
			// indexes change with the order.
			Vector selectedRows = getSelectedRows();
			this.resort();
			reselectRows( selectedRows );
			break;
		}
		case 2:
		{
			m_sortDirection = sortDirection;
			Vector selectedRows = getSelectedRows();
			this.resort();
			reselectRows( selectedRows );
			break;
		}
		default:
			m_sortDirection = sortDirection;
		}
	}
	
	public int getSortDirection(){ return m_sortDirection; }
	
	public void setSortingColumn( String columnName )
	{
		// Matched against the localized labels; a name matching none leaves m_sortMember unchanged
		// but still resorts. SORT_ codes are not column indexes, e.g. column 3, sale price, maps
		// to SORT_SALE_PRICE, which is 2.
		if( getColumnName(0).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
		}
		else if(  getColumnName(1).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_ID;
		}
		else if(  getColumnName(2).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_DATE;
		}
		else if( getColumnName(3).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_PRICE;
		}
		else if( getColumnName(4).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_WEIGHT;
		}
		else if( getColumnName(5).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_PURCHASE_DATE;
		}
		else if( getColumnName(6).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_AGE;
		}
		else if( getColumnName(7).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_BREED;
		}
		else if( getColumnName(8).equals( columnName ) )
		{
			m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
		}
	
		Vector selectedRows = getSelectedRows();
		this.resort();
		reselectRows( selectedRows );
	}
	
	public boolean isColumnSortable( String columnName )
	{
		return true;
	}
	
	public boolean isSorting()
	{
		if( m_sortDirection != 0 )
			return true;
		return false;
	}
	
	public Vector getAllItems()
	{
		// Returns the animals, not their holders, in current display order, the same list
		// getOrderedAnimals gives.
		Vector results = new Vector( m_sortedData.size()+1 );
		for( int i=0; i<m_sortedData.size(); i++ )
		{
			results.add(((BeefAnimalTableHolder)m_sortedData.get(i)).value);
		}
		return results;
	}
	
	public Object getObjectAt( int row )
	{
		return ((BeefAnimalTableHolder)m_sortedData.elementAt( row )).value;
	}
	// -------------------------------------------------
	//End implementation of RanchManagerTableModel
	
	/**
	 * Returns a Vector of all the animals in the model
	 * in the order that they were sorted.
	 */
	public Vector getOrderedAnimals()
	{
		Vector result = new Vector( m_sortedData.size() );
		int sizeValue = m_sortedData.size();
		for( int i=0; i<sizeValue; i++ )
		{
			result.add( ((BeefAnimalTableHolder)m_sortedData.elementAt(i)).value );
		}
		return result;
	}
	
	public int getOwnedCount()
	{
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
		// A TableModelEvent built from the source alone tells listeners that all rows may have
		// changed.
		TableModelEvent event = new TableModelEvent( this );
		for( int i=0; i<m_tableChangeListeners.size(); i++ )
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt( i );
			listener.tableChanged( event );
		}
	}
	
	protected void resort()
	{
		// Direction 1 re-adds every holder into a fresh SortedVector; 2 does the same and then
		// copies it back to front, so rows a, b, c read c, b, a. Direction 0 skips reordering but
		// listeners are still notified.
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
			
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for( int i=0; i<size; i++ )
			{
				newSortedData.add( m_sortedData.elementAt( size - i - 1 ) );
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent();
	}
	
	/**
	 * Returns a vector of the selected rows in the table.
	 */
	protected Vector getSelectedRows()
	{
		// Turns the JTable's selected indexes into holder objects so each selection can be found
		// again after the order changes.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector( 5, 3 );
		for( int i=0; rows != null && i<rows.length; i++ )
		{
			selectedRows.addElement( m_sortedData.elementAt( rows[i] ) );
		}
		
		return selectedRows;
	}
	
	protected void reselectRows( Vector selectedRows )
	{
		// Re-Select the rows that had been selected before the sort change
		int[] rows = new int[selectedRows.size()];
		// Matches by reference, not equals, locating each captured holder at its new index; n
		// selections against m rows cost n times m comparisons.
		for( int i=0; i<selectedRows.size(); i++ )
		{
			for( int j=0; j<m_sortedData.size(); j++ )
			{
				if( selectedRows.elementAt(i) == m_sortedData.elementAt(j) )
					rows[i] = j;
			}
		}
		
		if( rows.length != 0 )
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for( int i=0; i<rows.length; i++ )
			{
				// The first row replaces any existing selection and the rest are added to it; an
				// empty list clears the selection instead.
				if( i == 0 )
					selectionModel.setSelectionInterval( rows[i], rows[i] );
				else
					selectionModel.addSelectionInterval( rows[i], rows[i] );
			}
		}
		else
			m_table.clearSelection();
	}
	
	/**
	 * Inner, non-static class because it reads the outer m_sortMember for its key and writes the
	 * outer m_tableTotals when built.
	 */
	public class BeefAnimalTableHolder
	{
		public BeefAnimalTableHolder( Object item )
		{
			value = (BeefAnimal) item;
			updateTotals(m_tableTotals);
		}
		
		/**
		 * Each entry is a double[2] of {sum, count}, keyed by "Female", "Male" or a column label.
		 * Gender code 1 counts as Female, anything else as Male; [0] counts that gender and [1]
		 * counts every animal, so 3 females and 1 male give Female {3, 4} and Male {1, 4}.
		 */
		public void updateTotals(Hashtable valueTable)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			double values[] = null;
			NumberFormat numFormat = new DecimalFormat("#.#");
			if (value.getGender() == 1)
			{
				values = (double[]) valueTable.get("Female");
				if (values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] += 1;
					values[1] += 1;
					valueTable.put("Female", values);
					values = (double[]) valueTable.get("Male");
					if (values == null)
					{
						values = new double[2];
						values[0] = 0;
						values[1] = 0;
					}
					values[1] += 1;
					valueTable.put("Male", values);
				}
				catch(Throwable ex) {}
			}
			else
			{
				values = (double[]) valueTable.get("Male");
				if (values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] += 1;
					values[1] += 1;
					valueTable.put("Male", values);
					values = (double[]) valueTable.get("Female");
					if (values == null)
					{
						values = new double[2];
						values[0] = 0;
						values[1] = 0;
					}
					values[1] += 1;
					valueTable.put("Female", values);
				}
				catch(Throwable ex) {}
			}
			// Age
			int age = value.getAgeForYear(currentYear);
			// Age is added only when the birth year is nonzero, so animals without one are left
			// out of both sum and count.
			if (value.getBirthDate().getYear() != 0)
			{
				values = (double[]) valueTable.get(AnimalSalesSummaryTableModel.this.getColumnName(6));
				if (values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] += age;
					values[1] += 1;
					valueTable.put(AnimalSalesSummaryTableModel.this.getColumnName(6), values);
				}
				catch(Throwable ex) {}
			}
			
			SaleEvent events[] = value.getSoldEventsForYear( currentYear );
			// Only the first sale event of the year feeds price and weight. Parsing with the #.#
			// pattern runs before the count is bumped, so an unparsable value adds nothing; prices
			// 950 and 1200.5 give {2150.5, 2}.
			if (events.length != 0)
			{
				// Sale Price
				values = (double[]) valueTable.get(AnimalSalesSummaryTableModel.this.getColumnName(3));
				if (values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] += numFormat.parse(events[0].getSalePrice()).doubleValue();
					values[1] += 1;
					valueTable.put(AnimalSalesSummaryTableModel.this.getColumnName(3), values);
				}
				catch(Throwable ex) {}
				
				// Sale Weight
				values = (double[]) valueTable.get(AnimalSalesSummaryTableModel.this.getColumnName(4));
				if (values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try{
					values[0] += numFormat.parse(events[0].getSaleWeight()).doubleValue();
					values[1] += 1;
					valueTable.put(AnimalSalesSummaryTableModel.this.getColumnName(4), values);
				}
				catch(Throwable ex) {}
			}
		}
		
		public String toString()
		{
			// The key fields are joined by char 0 with the unique id last, so two animals sharing
			// the leading field still give distinct strings.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			switch( m_sortMember )
			{
			case SORT_OWNER:
			{
				Owner owner = value.getOwnerForYear(currentYear);
				// An animal with no owner for the year uses "Z" in place of the owner name.
				String own = ( owner != null) ? owner.getDisplayName() : "Z";
				StringBuffer buffer = new StringBuffer(150);
				buffer.append(own);
				String ownerId = ( value.getOwner() == null ) ? "Z" : value.getOwner().getUniqueId() + "";
				String sVal = RanchCalculator.getNumericValue( value.getDisplayName() ) + (char)0 + value.getDisplayName() + (char)0 + 
				ownerId + (char)0 + value.getUniqueId(); 
				buffer.append(sVal);
				return buffer.toString();
			}
			case SORT_ID:
			{
				String sVal = value.getDisplayName();
				StringBuffer buffer = new StringBuffer(100);
				buffer.append( RanchCalculator.getNumericValue( value.getDisplayName() ) ).append( (char)0 );
				buffer.append( sVal );
				buffer.append( (char)0 ).append( value.getBirthDate().getYear() + "" ).append( (char)0 ).append( value.getUniqueId() + "" );
				return buffer.toString();
			}
			case SORT_SALE_PRICE:
			{
				SaleEvent events[] = value.getSoldEventsForYear(currentYear);
				// With no sale this year the key is the bare "N/A", shared by every such animal.
				if (events.length != 0)
				{
					String sVal = events[0].getSalePrice() + "";
					sVal = RanchCalculator.getNumericValue( sVal );
					StringBuffer buffer = new StringBuffer(11);
					// Left-pads to ten characters so equal-length strings line up by magnitude: a
					// numeric value of 950 becomes 0000000950, ahead of 0000001200 in character
					// order. Ten or more characters get no padding.
					for( int i=0; i<(10-sVal.length()); i++ )
					{
						buffer.append("0");
					}
					buffer.append(sVal);
					return buffer.toString()+value.getDisplayName() + (char)0 + value.getUniqueId();
				}
				else
					return "N/A";
			}
			case SORT_SALE_WEIGHT:
			{
				SaleEvent events[] = value.getSoldEventsForYear(currentYear);
				if (events.length != 0)
				{
					String sVal = events[0].getSaleWeight() + "";
					sVal = RanchCalculator.getNumericValue( sVal );
					StringBuffer buffer = new StringBuffer(11);
					for( int i=0; i<(10-sVal.length()); i++ )
					{
						buffer.append("0");
					}
					buffer.append( sVal );
					return buffer.toString()+value + (char)0 + value.getUniqueId();
				}
				else
					return "N/A";
			}
			case SORT_AGE:
			{
				String own = ( value.getOwner() == null ) ? "Z" : value.getOwner().getUniqueId() + "";
				// Age leads, then the owner id, or "Z" when there is no owner, then the unique id.
				return value.getAgeForYear(currentYear) + "\0" + own + (char)0 + value.getUniqueId();
			}
			case SORT_BREED:
			{
				Breed breed = value.getBreed();
				// A missing breed gives "z" followed by the unique id.
				if( breed == null )
					return "z" + value.getUniqueId();
				else
					return breed.getDisplayName() + RanchCalculator.getNumericValue( value.getDisplayName() ) + (char)0 +
						value.getDisplayName() + (char)0 + value.getUniqueId();
			}
			case SORT_GENDER:
			{
				return value.getGender() + "\0" + value.getUniqueId();
			}
			case SORT_SALE_DATE:
			{
				SaleEvent events[] = value.getSoldEventsForYear( currentYear );
				if (events.length != 0)
				{
					String sVal = events[0].getEventDate() + "";
					return sVal + value.getDisplayName() + (char)0 + value.getUniqueId();
				}
				else
					return "N/A";
			}
			case SORT_PURCHASE_DATE:
			{
				Date purchDate = value.getLastPurchaseDate();
				// A purchase date whose year is 0 is treated as no date and yields "N/A".
				if( purchDate != null && purchDate.getYear() != 0 )
				{
					String sVal = purchDate + "";
					return sVal + value.getDisplayName() + (char)0 + value.getUniqueId();
				}
				else
					return "N/A";
			}
			default:
				return "";
			}
		}

		public BeefAnimal value = null;
		/**
		 * Codes stored in the outer m_sortMember; their order differs from column positions.
		 */
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_SALE_PRICE = 2;
		public static final int SORT_SALE_WEIGHT = 3;
		public static final int SORT_AGE = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_GENDER = 6;
		public static final int SORT_SALE_DATE = 7;
		public static final int SORT_PURCHASE_DATE = 8;
	}
	
	// PrintableTableModel Interface
	public int getColumnWidth( int column, int pageWidth )
	{
		// Buyer, ID and breed columns share the leftover page width; the others size to their
		// labels, and pageWidth is not read.
		switch( column )
		{
			case 0:
				return SHARE_REMAINING_WIDTH;
			case 1:
				return SHARE_REMAINING_WIDTH;
			case 2:
				return SIZE_TO_COLUMN_NAME;
			case 3:
				return SIZE_TO_COLUMN_NAME;
			case 4:
				return SIZE_TO_COLUMN_NAME;
			case 5:
				return SIZE_TO_COLUMN_NAME;
			case 6:
				return SIZE_TO_COLUMN_NAME;
			case 7:
				return SHARE_REMAINING_WIDTH;
			case 8:
				return SIZE_TO_COLUMN_NAME;
			default:
				return SIZE_TO_COLUMN_NAME;
		}
	}
	
	public String getHelpID( int column )
	{
		return null;
	}

	public BarGraphModel getBarGraphModel()
	{
		return m_barModel;
	}
	
	/**
	 * Listeners stored here are notified only through fireTableChangeEvent, which resort calls.
	 */
	private Vector m_tableChangeListeners = null;
	
	private JTable m_table = null;
	
	private SortedVector m_sortedData = null;
	/**
	 * 0 means unsorted, 1 keeps SortedVector's order and 2 reverses it; it starts at 2.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	
	private BarGraphModel m_barModel = new BarGraphModel();

	/**
	 * Running {sum, count} totals, filled as a side effect of every holder constructed and never
	 * reset by this class.
	 */
	private java.util.Hashtable m_tableTotals = new java.util.Hashtable();
	
	public boolean hasTotalsSupport() { return true; }
	
	public Hashtable getTableTotals()
	{
		return m_tableTotals;
	}
	
	public Hashtable getSelectedTotals()
	{
		// Rebuilds totals from scratch for the selected holders only, in a new table so
		// m_tableTotals stays untouched; returns null when nothing is selected.
		Vector selectedItems = getSelectedRows();
		if( selectedItems != null && selectedItems.size() > 0)
		{
			Hashtable totals = new Hashtable();
			for (int i=0;i< selectedItems.size();i++)
			{
				((BeefAnimalTableHolder)selectedItems.get(i)).updateTotals( totals );
			}
			return totals;
		}
		return null;
	}

}
