/*
 * Builds a read-only table of the beef animals sold in the application's current year, along with
 * per-seller sale totals for a bar graph and running totals for the whole table. The constructor
 * walks every id in the beef category, keeps the sold animals, counts owned and managed ones, and
 * sums each seller's sale prices before handing the animals to populateInitialData. Each row is a
 * BeefAnimalTableHolder whose toString builds a sort key from the shared m_sortMember, so changing
 * the sort column or direction rebuilds m_sortedData and then restores the user's selection.
 * Selection and reselection go through the JTable passed in, which must stay in step with
 * m_sortedData.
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

/**
 * The table data model for the animal sales summary for a given year.
 */
public class AnimalSalesSummaryTableModel implements RanchManagerTableModel, PrintableTableModel
{

    /**
     * Loads the animals sold in the current year and builds the per-seller sales totals.
     */
    public AnimalSalesSummaryTableModel(JTable table)
    {
    	// The year is read once here for the sale lookups, while filterAnimal and the holder
    	// methods each reread it from the application frame.
    	int currentYear= RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JProgressBar progressModel= RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_SALES_SUMMARY"));
		
		m_table= table;
	
		m_tableChangeListeners= new Vector(5, 3);
		
		m_sortedData= new SortedVector();
	
		
		DataCategory beefCategory= RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		Vector animals= new Vector<BeefAnimal>(50, 25);
		Enumeration beefIds= beefCategory.getEntityIds();
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		// The progress range covers every id in the category, not just the sold animals, because
		// the bar advances on each enumerated id.
		progressModel.setMaximum(beefCategory.getCount());
		int count= 1;
		Hashtable totalsMap= new Hashtable();
		int ownerCount= 0;
		m_ownedCount= 0;
		m_managedCount= 0;
		m_totalCount= 0;
		while(beefIds.hasMoreElements())
		{
			String id= (String)beefIds.nextElement();
			// only animals sold in the current year are kept
			if(!AnimalSalesSummaryTableModel.filterAnimal(id))
			{
				BeefAnimal animal=(BeefAnimal) beefCategory.loadEntity(id);
				animals.add(animal);
				
				// Only an owner whose unique id is "0" counts as owned; a null owner or any other
				// id counts as managed, so owned plus managed always equals m_totalCount.
				if(animal.getOwner()!=null && animal.getOwner().getUniqueId().equals("0"))
					m_ownedCount++;
				else
					m_managedCount++;
				m_totalCount++;
				
				// An animal may carry several sale events in the year, and each one adds to its
				// seller's total.
				SaleEvent[] events= animal.getSoldEventsForYear(currentYear);
					
				for(int idx= 0; idx < events.length; idx++)
				{
					try
					{
						// Totals are keyed by the seller's display name, so two sellers with the
						// same name share one bar.
						String owner= events[idx].getSeller().getDisplayName();
						Float value= (Float)totalsMap.get(owner);
						if(value != null)
							value= new Float(value.floatValue() + Float.parseFloat(events[idx].getSalePrice()));
						else
						{
							// The price is parsed before ownerCount is incremented, so a failed
							// parse adds no key and ownerCount stays equal to the number of keys
							// in totalsMap.
							value= new Float( Float.parseFloat(events[idx].getSalePrice()));
							ownerCount++;
						}
						totalsMap.put(owner, value);
						
					}	
					catch (NumberFormatException nfe)
					{
					}
					catch (Throwable exc)
					{
					   // Any other failure, such as a sale with no seller, is logged and that
					   // event is skipped while the loop carries on.
					   LogService.error(this, exc, "Error constructing AnimalSalesSummaryTableModel.");
					}
				}
			}
			// The bar is only redrawn on every tenth id: when count is 10 the value is set to 10
			// and count moves to 11.
			if(count%10 == 0)
				progressModel.setValue(count++);
			else
				count++;
		}
		
		// Building the rows also fills m_tableTotals through each holder's constructor.
		populateInitialData(animals);

		// The arrays are sized by the number of distinct sellers counted above.
		m_barModel.xAxisValues= new String[ownerCount];
		m_barModel.yAxisValues= new int[ownerCount];
		
		// Bars come out in the Hashtable's enumeration order, not sorted by name or amount.
		Enumeration owners= totalsMap.keys();
		int idx= 0;
		while(owners.hasMoreElements())
		{
			String owner= (String)owners.nextElement();
			Float value= (Float)totalsMap.get(owner);
			m_barModel.xAxisValues[idx]= owner;
			// Totals are rounded up to whole units, so a sum of 1250.2 becomes 1251.
			m_barModel.yAxisValues[idx]= (int)Math.ceil(value.floatValue());
			idx++;
		}
		
		// Resets the shared progress bar and status text once loading finishes.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
    }
    
    
	/**
	 * Returns true when the animal should be left out: an animal sold in the current year gives
	 * false, any other gives true. Each call loads the entity again from the data category.
	 */
	public static boolean filterAnimal(String id)
	{
		int currentYear= RanchManagerApplication.getApplicationFrame().getCurrentYear();
		DataCategory beefCategory= RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");

		BeefAnimal animal=(BeefAnimal) beefCategory.loadEntity(id);
		if (animal.isSoldInYear(currentYear))
			return false;
		return true;
	}
    
    
    public void addTableModelListener(javax.swing.event.TableModelListener l)
    {
    	m_tableChangeListeners.addElement(l);
    }
    
    public void removeTableModelListener(javax.swing.event.TableModelListener l)
    {
    	m_tableChangeListeners.removeElement(l);
    }
    
    public int getColumnCount()
    {
    	// The nine columns match the indexes handled by getColumnName, setSortingColumn and
    	// getColumnWidth.
    	return 9;
    }
    
    
    public int getRowCount()
    {
      return m_sortedData.size();
    }
    
    public boolean isCellEditable(int row, int col)
    {
    	return false;
    }
    
    public Class getColumnClass(int col)
    {
	 return com.renriRo.ranchManager.data.beef.BeefAnimal.class;
    }
    
    public Object getValueAt(int row, int col)
    {
    	// The row indexes straight into m_sortedData, so rows appear in the current sort order.
    	// Every column returns the same BeefAnimal, in line with getColumnClass.
    	BeefAnimalTableHolder itemHolder=
    							(BeefAnimalTableHolder) m_sortedData.elementAt(row);
    	return itemHolder.value;
    }
    
    public String getColumnName(int column)
    {
		if(column==0)
			return UIConstants.loadString("S_BUYER_LABEL");
		if(column==1)
			return UIConstants.loadString("S_ID_LABEL");
		if(column==2)
			return UIConstants.loadString("S_SALE_DATE_LABEL");
		if(column==3)
			return UIConstants.loadString("S_SALE_PRICE_LABEL");
		if(column==4)
			return UIConstants.loadString("S_SALE_WEIGHT_LABEL");
		if(column==5)
			return UIConstants.loadString("S_PURCH_DATE_LABEL");
		if(column==6)
			return UIConstants.loadString("S_AGE_LABEL");
		if(column==7)
			return UIConstants.loadString("S_BREED_LABEL");
		if(column==8)
			return UIConstants.loadString("S_GENDER_LABEL");
		// Placeholder header for any index outside 0 to 8.
		return "-?-";
    }
    
    
    /**
     * Clears any existing rows and inserts each animal through addSortedElement. m_tableTotals is
     * not cleared here, so every call adds the new rows' counts onto the totals already held.
     */
    public void populateInitialData(Vector data)
    {
    	
    	if(m_sortedData!=null)
    		m_sortedData.removeAllElements();
    	else
    		m_sortedData= new SortedVector();
    	
    	for(int idx=0; idx<data.size(); idx++)
    	{
    		BeefAnimal item= (BeefAnimal)data.elementAt(idx);
    		BeefAnimalTableHolder animalHolder= new BeefAnimalTableHolder(item);
    		m_sortedData.addSortedElement(animalHolder);
    	}
    }
    
    /**
     * Row wrapper for an animal; its toString supplies the sort key for the current sort member.
     */
    public class BeefAnimalTableHolder
    {
    	public BeefAnimal value=null;
    	/**
    	 * These constants do not equal the column indexes (the sale date column is 2 but
    	 * SORT_SALE_DATE is 7); setSortingColumn maps from column header to constant.
    	 */
    	public static final int SORT_OWNER= 0;
    	public static final int SORT_ID= 1;
    	public static final int SORT_SALE_PRICE= 2;
    	public static final int SORT_SALE_WEIGHT= 3;
    	public static final int SORT_AGE= 4;
    	public static final int SORT_BREED= 5;
    	public static final int SORT_GENDER= 6;
    	public static final int SORT_SALE_DATE= 7;
    	public static final int SORT_PURCHASE_DATE= 8;
    	
    	
    	public BeefAnimalTableHolder(Object item) 
    	{
    		this.value=(BeefAnimal)item;
			// Every new holder adds its animal into the outer model's m_tableTotals, which is
			// already created by its field initializer before the outer constructor body runs.
			updateTotals(m_tableTotals);
    	}
    	
		/**
		 * Adds this animal into valueTable, where each entry holds a two-element array: a running
		 * sum or count in slot 0 and a count of contributing animals in slot 1.
		 */
		public void updateTotals(Hashtable valueTable)
		{
			int currentYear= RanchManagerApplication.getApplicationFrame().getCurrentYear();
			double[] values=null;
    		NumberFormat numFormat= new DecimalFormat("#.#");

			// Gender 1 counts as female and any other value as male. Each gender entry keeps that
			// gender's count in slot 0 and the count of all animals in slot 1, so 3 females and 2
			// males give Female {3,5} and Male {2,5}.
			if(value.getGender()==1)
			{
				values=(double[])valueTable.get("Female");
				if(values==null)
				{
				 	values=new double[2];
					values[0]=0;
					values[1]=0;
				}
				try
				{
					values[0]++;
					values[1]++;
					valueTable.put("Female", values);

					values=(double[])valueTable.get("Male");
					if(values==null)
					{
					 	values=new double[2];
						values[0]=0;
						values[1]=0;
					}
					values[1]++;
					valueTable.put("Male", values);
					
				}
				catch(Throwable t){}

			}
			else
			{
				values=(double[])valueTable.get("Male");
				if(values==null)
				{
				 	values=new double[2];
					values[0]=0;
					values[1]=0;
				}
				try
				{
					values[0]++;
					values[1]++;
					valueTable.put("Male", values);

					values=(double[])valueTable.get("Female");
					if(values==null)
					{
					 	values=new double[2];
						values[0]=0;
						values[1]=0;
					}
					values[1]++;
					valueTable.put("Female", values);
				}
				catch(Throwable t){}

			}
			
			int age=value.getAgeForYear(currentYear);
			// Animals whose birth year is 0 add nothing to the age totals, so the age sum and its
			// count cover only animals with a known birth year.
			if(value.getBirthDate().getYear()!=0)
			{
				// The age, price and weight entries are keyed by the localized column headers.
				values=(double[])valueTable.get(getColumnName(6));
				if(values==null)
				{
				 	values=new double[2];
					values[0]=0;
					values[1]=0;
				}
				try
				{
					values[0]+=age;
					values[1]++;
					valueTable.put(getColumnName(6), values);
				}
				catch(Throwable t){}
				
			}
			
			SaleEvent[] events= value.getSoldEventsForYear(currentYear);
			
			// Only the first sale event of the year adds to the price and weight totals.
			if(events.length!=0)
			{
				values=(double[])valueTable.get(getColumnName(3));
				if(values==null)
				{
				 	values=new double[2];
					values[0]=0;
					values[1]=0;
				}
				try
				{
					// A price that DecimalFormat cannot parse throws, skipping both the sum and
					// the count, so the two slots stay consistent.
					values[0]+=numFormat.parse(events[0].getSalePrice()).doubleValue();
					values[1]++;
					valueTable.put(getColumnName(3), values);
				}
				catch(Throwable t){}
				
				values=(double[])valueTable.get(getColumnName(4));
				if(values==null)
				{
				 	values=new double[2];
					values[0]=0;
					values[1]=0;
				}
				try
				{
					values[0]+=numFormat.parse(events[0].getSaleWeight()).doubleValue();
					values[1]++;
					valueTable.put(getColumnName(4), values);
				}
				catch(Throwable t){}
				
			}
		}
    	

    	/**
    	 * The key always ends with the unique id, so animals that agree on every other field still
    	 * get different keys.
    	 */
    	public String toString()
    	{
    		int currentYear= RanchManagerApplication.getApplicationFrame().getCurrentYear();
    		switch(m_sortMember)
    		{
			case SORT_OWNER:
				Owner owner= value.getOwnerForYear(currentYear);
				// Animals with no owner this year take "Z" in place of a name.
				String ownerString=(owner!=null?owner.getDisplayName():"Z");
				StringBuffer buffer= new StringBuffer(150);
				buffer.append(ownerString);
				String ownerID= (value.getOwner()==null?"Z":""+value.getOwner().getUniqueId());
				// The NUL character separates fields; being the lowest character it keeps a
				// shorter field ahead of a longer one that shares its prefix when keys are
				// compared as strings.
				buffer.append(""+com.renriRo.ranchManager.utils.RanchCalculator.getNumericValue(value.getDisplayName())+"\000"+
				   				value.getDisplayName() + "\000" +ownerID+"\000"+value.getUniqueId());
				return buffer.toString();
			case SORT_AGE:
   				ownerID= (value.getOwner()==null?"Z":""+value.getOwner().getUniqueId());
				return value.getAgeForYear(currentYear)+"\000"+ownerID +"\000"+ value.getUniqueId();

			case SORT_BREED:
				Breed breed= value.getBreed();
				if(breed == null)
					return "z"+value.getUniqueId();
				else
					return (breed.getDisplayName()+""+com.renriRo.ranchManager.utils.RanchCalculator.getNumericValue(value.getDisplayName())+"\000"+
									value.getDisplayName() + "\000" + value.getUniqueId());
			case SORT_SALE_PRICE:
				SaleEvent[] events= value.getSoldEventsForYear(currentYear);
				if(events.length!= 0)
				{	
					String stringVal= com.renriRo.ranchManager.utils.RanchCalculator.getNumericValue(events[0].getSalePrice()+"");
					StringBuffer buff= new StringBuffer(11);
					// Left-pads to ten characters so numbers compare correctly as strings: a
					// three-character value such as 850 gets seven zeros and becomes 0000000850.
					// Values longer than ten characters are not padded.
					for(int idx=0; idx<10-stringVal.length(); idx++)
						buff.append("0");
					buff.append(stringVal);
					return buff.toString()+value.getDisplayName() + "\000" + value.getUniqueId();
				}
				else
					return "N/A";

			case SORT_GENDER:
				return value.getGender()+"\000"+value.getUniqueId();
				
			case SORT_SALE_WEIGHT:
				events= value.getSoldEventsForYear(currentYear);
				if(events.length!= 0)
				{	
					String stringVal= com.renriRo.ranchManager.utils.RanchCalculator.getNumericValue(events[0].getSaleWeight()+"");
					StringBuffer buff= new StringBuffer(11);
					for(int idx=0; idx<10-stringVal.length(); idx++)
						buff.append("0");
					buff.append(stringVal);
					return buff.toString()+value + "\000" + value.getUniqueId();
				}
				else
					return "N/A";
				
			case SORT_SALE_DATE:
				events= value.getSoldEventsForYear(currentYear);
				if(events.length!= 0 )
				{
					String stringVal= events[0].getEventDate()+"";
					return stringVal+value.getDisplayName() + "\000" + value.getUniqueId();
				}
				else
					return "N/A";
				
			case SORT_PURCHASE_DATE:
   				Date dateProxy= value.getLastPurchaseDate();
				// A missing purchase date or one with year 0 gives the shared "N/A" key.
				if(dateProxy==null || dateProxy.getYear()==0)
					return "N/A";
				else
				{
					String stringVal= dateProxy+"";
					return stringVal+value.getDisplayName() + "\000" + value.getUniqueId();
				}

    		case SORT_ID:
	    		{
					String stringVal= value.getDisplayName();
					
					StringBuffer idBuffer= new StringBuffer(100);
					idBuffer.append(com.renriRo.ranchManager.utils.RanchCalculator.getNumericValue(value.getDisplayName())).append("\000");
					idBuffer.append(stringVal);
					// Ties on the numeric part and name are broken by birth year, then by unique
					// id.
					idBuffer.append("\000").append(value.getBirthDate().getYear()+"").append("\000").append(value.getUniqueId()+"");
					return idBuffer.toString();
	    		}
	    	default:
	    		// An unknown sort member gives every row an empty key.
	    		return "";
    		}
    	}
    }
    
    /**
     * The model is read-only; the edit methods do nothing and the change-tracking getters return
     * null, so callers must expect null.
     */
    public void setValueAt(Object value, int row, int col)
    {
    	//Read only displayed...do nothing
    }

    public void updateObject(Object item)
    {
    }

    public void deleteRows(int[] rows)
    {
    }

    public void insertObject(Object newValue)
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

    public void setSortDirection(int direction)
    {
		// Setting the direction it already has returns at once with no resort or repaint.
		if(direction == m_sortDirection)
			return;
		
		m_sortDirection= direction;
		switch(m_sortDirection)
		{
		// Direction 0 leaves the rows in their current order.
		case 0:
			break;

		case 1:
    		// The selected holders are captured before resort because their row indexes change
    		// during it.
    		Vector selectedRows= this.getSelectedRows();
	    	resort();
			reselectRows(selectedRows);
    	
		case 2:
    		selectedRows= this.getSelectedRows();
			resort();
			reselectRows(selectedRows);
		}
		
    }

    public int getSortDirection()
    {
    	return m_sortDirection;
    }

    public void setSortingColumn(String colName)
    {
    	// Matches on the localized header text; a name that matches no column leaves m_sortMember
    	// unchanged but still resorts.
    	if(this.getColumnName(0).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_OWNER;
    	else if(this.getColumnName(1).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_ID;
    	else if(this.getColumnName(2).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_SALE_DATE;
    	else if(this.getColumnName(3).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_SALE_PRICE;
    	else if(this.getColumnName(4).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_SALE_WEIGHT;
    	else if(this.getColumnName(5).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_PURCHASE_DATE;
    	else if(this.getColumnName(6).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_AGE;
    	else if(this.getColumnName(7).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_BREED;
    	else if(this.getColumnName(8).equals(colName))
    		m_sortMember= BeefAnimalTableHolder.SORT_GENDER;
	
		Vector selectedRows= this.getSelectedRows();
    	resort();
		reselectRows(selectedRows);
    }
    
    
    
    public boolean isColumnSortable(String colName) 
    {
    	return true;
    }
    
    public boolean isSorting()
    {
		// Any direction other than 0 counts as sorting.
		if(m_sortDirection!= 0)
			return true;
		else
			return false;
    }
    
    public Object getObjectAt(int row)
    {
    	BeefAnimalTableHolder data= (AnimalSalesSummaryTableModel.BeefAnimalTableHolder)m_sortedData.elementAt(row);
    	return data.value;
    }
    
    public Vector getAllItems()
    {
    	// Both this and getOrderedAnimals return the animals in the current row order.
    	Vector results= new Vector(m_sortedData.size()+ 1);
    	for(int idx=0; idx < m_sortedData.size(); idx++)
    	{
    		results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
    	}
    	
    	return results;
    }
    
    
    
    public java.util.Vector getOrderedAnimals()
    {
    	Vector result= new Vector(m_sortedData.size());
    	int sizeValue= m_sortedData.size();
    	for(int idx=0; idx<sizeValue; idx++)
    			result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
    	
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
		// An event built from the model alone tells listeners the whole table may have changed.
		TableModelEvent ev = new TableModelEvent(this);

		for(int idx =0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener= (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(ev);
		}
	
    }
    
    protected void resort()
    {
		// Direction 1 re-inserts every holder through addSortedElements, which reads each key from
		// toString with the new sort member.
		if(m_sortDirection==1)
		{
		    SortedVector newSortedData= new SortedVector();
		    newSortedData.addSortedElements(m_sortedData);
		    m_sortedData= newSortedData;
		}
		else  if(m_sortDirection == 2)
		{
		    // Direction 2 builds the same order as direction 1 and then copies it back to front.
		    SortedVector newSortedData= new SortedVector();
		    
		    newSortedData.addSortedElements(m_sortedData);
		    m_sortedData= newSortedData;
		    newSortedData= new SortedVector();
		    int size= m_sortedData.size();
		    for(int idx=0;idx < size; idx++)
		    {
				// With three rows, index 0 takes element 2, index 1 takes element 1 and index 2
				// takes element 0.
				newSortedData.add(m_sortedData.elementAt(size-idx-1));
		    }
		    m_sortedData= newSortedData;
		    newSortedData= null;
		}	
		// Fired for every direction, including 0, where the order is left as it was.
		this.fireTableChangeEvent();
		
    }
    
    protected Vector getSelectedRows()
    {
    	// The JTable's selected rows are used as indexes into m_sortedData, so the view rows must
    	// match model rows one for one.
    	int[] rows= m_table.getSelectedRows();
    	
		Vector selectedRows= new Vector(5, 3);
		for(int idx=0; rows!=null && idx<rows.length; idx++)
		{
		
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		return selectedRows;
    		
    }
    
    protected void reselectRows(Vector selectedRows)
    {
		int[] rows= new int[selectedRows.size()];
		for(int idx=0;idx<selectedRows.size(); idx++)
		{
		    for(int idx1=0; idx1<m_sortedData.size(); idx1++)
		    {
				// Holders are matched by identity, which works because resort moves the same
				// holder objects into the new vector.
				if(selectedRows.elementAt(idx)==m_sortedData.elementAt(idx1))
				{
				    rows[idx]= idx1;
				}
		    }
		}
		if(rows.length!=0)
		{
			ListSelectionModel selectionModel= m_table.getSelectionModel();
			for(int idx=0;idx<rows.length; idx++)
			{
				// The first row replaces the old selection and the rest are added to it.
				if(idx==0)
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				else
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
		else
			m_table.clearSelection();
		
    }
    
    
    public int getColumnWidth(int column, int pageWidth)
	{
		// Only two values are ever returned: -1 for columns 0, 1 and 7, and -2 for the rest and
		// for any other index.
		switch(column)
		{
			case 0:
				return -1;
			case 1:
				return -1;
			
			case 2:
			case 3:
			case 4: 
			case 5:
			case 6:
				return -2;
			case 7:
				return -1;
			case 8:
			default:
				return -2;
		}
	}
	
	public String getHelpID(int column)
	{
		return null;
    }

    private Vector m_tableChangeListeners= null;
    private JTable m_table= null;
    private SortedVector m_sortedData= null;
    /**
     * Starts at 2, so the first setSortDirection(2) returns without resorting.
     */
    private int m_sortDirection= 2;
    /**
     * Read by every holder's toString, so changing it changes every row's sort key at once.
     */
    private int m_sortMember= BeefAnimalTableHolder.SORT_ID;
    private int m_ownedCount= 0;
    private int m_managedCount= 0;
    private int m_totalCount= 0;
    private BarGraphModel m_barModel= new BarGraphModel();
    /**
     * Filled only through holder constructors, summing every row loaded into the table.
     */
    private Hashtable m_tableTotals= new Hashtable();
    
    /**
     * For support of totals for the model
     * @return Hashtable
     */
    public Hashtable getSelectedTotals()
    {
		Vector selectedRows= this.getSelectedRows();
		if(selectedRows!=null && selectedRows.size()>0)
		{
			// A fresh Hashtable keeps the selection totals separate from m_tableTotals; with no
			// selection the method returns null.
			Hashtable totals= new Hashtable();
			for(int idx=0; idx<selectedRows.size(); idx++)
				((BeefAnimalTableHolder)selectedRows.get(idx)).updateTotals(totals);
			
			return totals;
		}
		else
			return null;
		
    }
    
    public BarGraphModel getBarGraphModel()
	{
		return m_barModel;
	}
    
    
    /**
     * Does the table model support totals.
     * @return boolean
     */
    public boolean hasTotalsSupport()
    {
    	return true;
    }


	public Hashtable getTableTotals()
	{
		// Returns the live Hashtable itself, so a caller that changes it changes the model's
		// totals.
		return m_tableTotals;
	}

}
