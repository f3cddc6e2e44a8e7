/*
 * Builds a read-only Swing table of stocker beef animals for the application's current year, with
 * support for sorting, selection, herd counts and print layout. The constructor walks every entity
 * in the beef animal category and keeps the animals that pass the stocker, managed-for-year and
 * in-herd checks. It wraps each kept animal in a BeefAnimalTableHolder, tallies owned, managed and
 * total counts, and advances the shared progress bar as it goes. Each holder formats its nine cell
 * strings up front through getValue, and its toString builds a sort key for whichever column the
 * outer m_sortMember names. Choosing a sort column, or switching to direction 1 or 2, saves the
 * selected holders, rebuilds m_sortedData through resort, notifies listeners, and then restores
 * the selection by object identity. Throughout the class, column index n matches the holder's
 * SORT_* constant n.
 */
package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Serves both as the table model for the stockers screen and as the printable model used by
 * reports. Rows are stored in m_sortedData as BeefAnimalTableHolder objects, never as raw animals,
 * so getObjectAt and getAllItems unwrap each holder's value field for callers that need the
 * BeefAnimal.
 */
public class StockersTableModel implements RanchManagerTableModel, PrintableTableModel
{
    /**
     * Runs the whole load and filter before it returns. The progress bar and status text it drives
     * belong to the application, and both are reset to 0 and an empty string at the end.
     */
    public StockersTableModel(JTable table)
    {
        JProgressBar progressModel;
        progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_STOCKERS"));
        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        //
        // prepare the important variables...
        //
        DataCategory    beefCategory;
        Vector              data;
        Enumeration         beefIds;
        String              id;
        BeefAnimal           animal;

        beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
        data = new Vector(50, 25);
        beefIds = beefCategory.getEntityIds();

        //
        // load and prepare the data that will be used to initialize
        // our SortedVector...
        //
        int                 year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        RanchCalculator.calendarToDate(new GregorianCalendar());
        BeefAnimal          item;
        //
        // launch the progress bar...
        //
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        // The maximum is the total entity count, not the number of stockers, because the counter
        // advances once for every loaded entity whether or not it passes the filter. With 40 beef
        // animals the bar ends at 40 even if only 12 are stockers.
        progressModel.setMaximum(beefCategory.getCount());
        int counter = 1;

        while(beefIds.hasMoreElements())
        {
            id = (String)beefIds.nextElement();
            animal = (BeefAnimal)beefCategory.loadEntity(id);
            //
            // do a bit of pre-screening here...
            //
            if (animal.isStocker() && animal.isManagedForYear(year) && animal.isInHeard(year))
            {
                item = animal;
                // Creating the holder already formats all of its display strings through getValue.
                // Each kept animal therefore pays for its weight, price and input lookups here,
                // not later when cells are drawn.
                data.add(new BeefAnimalTableHolder(item));
                // An animal counts as owned only when its owner for this year has the unique id
                // "0", the same id held in m_ownerId. An animal with no owner for the year, or
                // with any other owner, counts as managed. For example, 10 kept stockers of which
                // 4 have owner id "0" give owned 4, managed 6 and total 10.
                if (item.getOwnerForYear(year) != null && item.getOwnerForYear(year).getUniqueId().equals("0"))
                {
                    m_ownedCount++;
                }
                else
                {
                    m_managedCount++;
                }
                m_totalCount++;
            }
            // counter starts at 1, so the bar shows n after the nth entity has been loaded.
            progressModel.setValue(counter++);
        }
        // The holders arrive in category order, and populateInitialData puts them into sorted
        // order. That method fires no change event itself.
        populateInitialData(data);
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * Listeners are kept in a Vector that allows duplicates, so a listener added twice is notified
     * twice by fireTableChangeEvent. Vector.removeElement removes only the first matching entry.
     */
    public void addTableModelListener(TableModelListener listener)
    {
        m_tableChangeListeners.addElement(listener);
    }

    public void removeTableModelListener(TableModelListener listener)
    {
        m_tableChangeListeners.removeElement(listener);
    }

    /**
     * Fixed at 9 to match the nine SORT_* constants and the nine-slot caches in
     * BeefAnimalTableHolder. Adding a column means extending getColumnName, getHelpID,
     * getColumnWidth, getValue, toString and both sort-column mappers together.
     */
    public int getColumnCount()
    {
        return 9;
    }

    public int getRowCount()
    {
        return m_sortedData.size();
    }

    /**
     * Every cell is read-only, so JTable never starts an editor and the empty setValueAt below is
     * never reached through editing.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Every column reports the holder class, so JTable looks up the one renderer registered for
     * BeefAnimalTableHolder for all nine columns. That renderer receives the whole holder together
     * with the column index.
     */
    public Class getColumnClass(int col)
    {
        return BeefAnimalTableHolder.class;
    }

    /**
     * Returns the same holder for every column of a row, so col is ignored here; the text for each
     * column is available from the holder's getValue. row indexes m_sortedData directly, so it
     * must be a model row in the current sort order.
     */
    public Object getValueAt(int row, int col)
    {
        BeefAnimalTableHolder    itemHolder;

        itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);

        return itemHolder;
    }

    /**
     * Header text comes from localized strings through UIConstants, and setSortingColumn compares
     * incoming labels against these same strings. If two columns loaded identical text, a label
     * would map to the first of them. An index outside 0 to 8 returns "-?-".
     */
    public String getColumnName(int column)
    {
        if (column == 0)
        {
            return UIConstants.loadString("S_OWNER_TITLE");
        }
        else if (column == 1)
        {
            return UIConstants.loadString("S_ID_LABEL");
        }
        else if (column == 2)
        {
            return UIConstants.loadString("S_LAST_WEIGHT_LABEL");
        }
        else if (column == 3)
        {
            return UIConstants.loadString("S_STOCK_SALE_WEIGHT_LABEL");
        }
        else if (column == 4)
        {
            return UIConstants.loadString("S_TOTAL_GAIN_LABEL");
        }
        else if (column == 5)
        {
            return UIConstants.loadString("S_STOCK_SALE_PRICE_LABEL");
        }
        else if (column == 6)
        {
            return UIConstants.loadString("S_TOTAL_INPUTS_LABEL");
        }
        else if (column == 7)
        {
            return UIConstants.loadString("S_COST_PER_POUND_LABEL");
        }
        else if (column == 8)
        {
            return UIConstants.loadString("S_COST_PER_GAIN_LABEL");
        }
        else
        {
            return "-?-";
        }
    }

    /**
     * Empties the existing sorted container, or creates one if there is none, then inserts the
     * holders one at a time through addSortedElement, so the final order follows the container's
     * own ordering. Every element of data must be a BeefAnimalTableHolder or the cast throws
     * ClassCastException. An empty vector leaves the table with no rows.
     */
    public void populateInitialData(Vector data)
    {
        BeefAnimalTableHolder    temp;

        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }
        for (int idx = 0; idx < data.size(); idx++)
        {
             temp = (BeefAnimalTableHolder)data.elementAt(idx);
             m_sortedData.addSortedElement(temp);
        }
    }

    /**
     * Adding, updating, deleting and editing are all no-ops. The set of rows changes only when a
     * new model is built.
     */
    public void insertObject(Object icon)
    {
        //
        //Do nothing
        //
    }

    public void setValueAt(Object value, int row, int col)
    {
        //
        //Do nothing
        //
    }

    public void updateObject(Object icon)
    {
        //
        //Do nothing
        //
    }

    public void deleteRows(int rows[])
    {
        //
        //Do nothing
        //
    }

    /**
     * Direction 0 only records the value and leaves the current order and selection in place;
     * directions 1 and 2 trigger a resort. A request for the direction already in effect returns
     * early, so it neither resorts nor fires a change event.
     */
    public void setSortDirection(int direction)
    {
        if (direction == m_sortDirection)
        {
            return;
        }
        // The new direction is stored before resorting because resort reads m_sortDirection to
        // choose which container to build.
        m_sortDirection = direction;
        switch(m_sortDirection)
        {
            case 0:
            {
                break;
            }
            case 1:
            {
                Vector  selectedRows = null;

                // The selection is saved as holder objects before resort replaces m_sortedData,
                // because after the order changes the row indexes no longer point at the same
                // animals.
                selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            }
            case 2:
            {
                Vector  selectedRows = null;

                selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
                break;
            }
        }
    }

    public int getSortDirection()
    {
        return m_sortDirection;
    }


    /**
     * Maps a header label back to a SORT_* constant by comparing it with the current name of each
     * column. A label that matches no column leaves m_sortMember unchanged, but the rows are still
     * resorted and listeners are still notified.
     */
    public void setSortingColumn(String sortColumn)
    {
        if (getColumnName(0).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        }
        else if (getColumnName(1).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        }
        else if (getColumnName(2).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_LAST_WEIGHT;
        }
        else if (getColumnName(3).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_SALE_WEIGHT;
        }
        else if (getColumnName(4).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_TOTAL_GAIN;
        }
        else if (getColumnName(5).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_SALE_PRICE;
        }
        else if (getColumnName(6).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_TOTAL_INPUTS;
        }
        else if (getColumnName(7).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_COST_PER_POUND;
        }
        else if (getColumnName(8).equals(sortColumn))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_COST_PER_GAIN;
        }
        Vector  selectedRows = null;

        selectedRows = getSelectedRows();
        // resort uses the current m_sortDirection. When that direction is 0, the order stays as it
        // is and only a change event is fired.
        resort();
        reselectRows(selectedRows);
    }

    /**
     * Reverses the mapping in setSortingColumn. The final branch returns column 1's name because
     * SORT_ID is 1, so any m_sortMember outside 0 to 8 reports the ID column.
     */
    public String getSortingColumn()
    {
        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
        {
            return getColumnName(0);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_ID)
        {
            return getColumnName(1);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_LAST_WEIGHT)
        {
            return getColumnName(2);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_SALE_WEIGHT)
        {
            return getColumnName(3);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_TOTAL_GAIN)
        {
            return getColumnName(4);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_SALE_PRICE)
        {
            return getColumnName(5);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_TOTAL_INPUTS)
        {
            return getColumnName(6);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_COST_PER_POUND)
        {
            return getColumnName(7);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_COST_PER_GAIN)
        {
            return getColumnName(8);
        }
        else
        {
            return getColumnName(BeefAnimalTableHolder.SORT_ID);
        }
    }

    /**
     * Wraps one BeefAnimal together with two nine-slot string caches indexed by the SORT_*
     * constants: displayValues holds formatted cell text and values holds numeric sort keys. It is
     * a non-static inner class because it reads the outer model's m_ownerId and m_sortMember.
     * Neither cache is ever cleared, so a holder keeps returning the strings it computed the first
     * time.
     */
    public class BeefAnimalTableHolder
    {
        /**
         * Each constant equals the index of the column it sorts, so getValue and toString can use
         * the same numbers as switch cases and as cache slots.
         */
        public static final int SORT_OWNER = 0;
        public static final int SORT_ID = 1;
        public static final int SORT_LAST_WEIGHT = 2;
        public static final int SORT_SALE_WEIGHT = 3;
        public static final int SORT_TOTAL_GAIN = 4;
        public static final int SORT_SALE_PRICE = 5;
        public static final int SORT_TOTAL_INPUTS = 6;
        public static final int SORT_COST_PER_POUND = 7;
        public static final int SORT_COST_PER_GAIN = 8;

        /**
         * Read directly by getObjectAt and getAllItems to hand callers the wrapped animal.
         */
        public BeefAnimal value = null;

        /**
         * Slots 0 and 1 of both arrays stay null. Owner and ID cells have no cached display text,
         * and their sort keys are rebuilt on every toString call.
         */
        protected String values[] = new String[9];
        protected String displayValues[] = new String[9];

        //
        //constructor
        //
        public BeefAnimalTableHolder(Object item)
        {
            // item must be a BeefAnimal or this cast throws ClassCastException. The loop then
            // calls getValue for every column so that all display text is formatted once, up
            // front.
            value = (BeefAnimal)item;
            for (int idx = 0; idx < displayValues.length; idx++)
            {
                getValue(idx);
            }
        }

        //
        // Various get methods...
        //
        public String getValue(int column)
        {
            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            Owner               owner = null;
            // The owner is loaded on every call, including calls whose text is already cached.
            // This owner is the one whose id is the outer m_ownerId, and every weight, price and
            // input figure below is taken relative to that owner, not to each animal's own owner.
            DataCategory        ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");

            owner = (Owner)ownerCategory.loadEntity(m_ownerId);
            switch(column)
            {
                // Columns 0 and 1 return null and cache nothing, so owner and ID text cannot come
                // from this method.
                case 0:
                    return null;

                case 1:
                    return null;

                case 2:
                {
                    // The text is formatted once and cached in displayValues, and a negative
                    // weight shows as the NA label. DecimalFormat uses the default locale's
                    // pattern with at most two fraction digits, so in a US locale 1234.567 becomes
                    // "1,234.57".
                    if (displayValues[SORT_LAST_WEIGHT] == null)
                    {
                        double  dataValue = 0.0;

                        dataValue = value.getLastNonSaleWeight(owner);
                        if (dataValue < 0.0)
                        {
                            displayValues[SORT_LAST_WEIGHT] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            DecimalFormat    formatter = new DecimalFormat();

                            formatter.setMaximumFractionDigits(2);
                            displayValues[SORT_LAST_WEIGHT] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_LAST_WEIGHT];
                }

                case 3:
                {
                    // Follows the same pattern as column 2, using the sale weight relative to the
                    // owner. A weight of exactly 0 is shown as "0", not NA, because only negative
                    // values are treated as missing.
                    if (displayValues[SORT_SALE_WEIGHT] == null)
                    {
                        double  dataValue = 0.0;

                        dataValue = value.getSaleWeightRelativeToOwner(owner);
                        if (dataValue < 0.0)
                        {
                            displayValues[SORT_SALE_WEIGHT] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            DecimalFormat    formatter = new DecimalFormat();

                            formatter.setMaximumFractionDigits(2);
                            displayValues[SORT_SALE_WEIGHT] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_SALE_WEIGHT];
                }

                case 4:
                {
                    if (displayValues[SORT_TOTAL_GAIN] == null)
                    {
                        double  dataValue = 0.0;

                        // Total gain is sale weight minus last non-sale weight. For example, 900 -
                        // 650 = 250. A loss or a missing (negative) weight is shown as NA.
                        dataValue = value.getSaleWeightRelativeToOwner(owner) -
                                         value.getLastNonSaleWeight(owner);
                        // The two weights are read again because a gain computed from missing
                        // weights can still come out non-negative. For example, a missing sale
                        // weight of -1 and a missing last weight of -1 give a gain of 0, which
                        // these extra checks turn into NA.
                        if (dataValue < 0.0 || value.getSaleWeightRelativeToOwner(owner) < 0.0 ||
                            value.getLastNonSaleWeight(owner) < 0.0)
                        {
                            displayValues[SORT_TOTAL_GAIN] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            DecimalFormat    formatter = new DecimalFormat();

                            formatter.setMaximumFractionDigits(2);
                            displayValues[SORT_TOTAL_GAIN] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_TOTAL_GAIN];
                }

                case 5:
                {
                    // Money columns use a US-locale currency formatter whatever the default locale
                    // is, so 1234.5 always shows as "$1,234.50". Negative amounts show as NA.
                    if (displayValues[SORT_SALE_PRICE] == null)
                    {
                        double  dataValue = 0.0;

                        dataValue = value.getSalePriceRelativeToOwner(owner);
                        if (dataValue < 0.0)
                        {
                            displayValues[SORT_SALE_PRICE] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);

                            displayValues[SORT_SALE_PRICE] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_SALE_PRICE];
                }

                case 6:
                {
                    // Total inputs relative to the owner, following the same NA and currency rules
                    // as the sale price.
                    if (displayValues[SORT_TOTAL_INPUTS] == null)
                    {
                        double  dataValue = 0.0;

                        dataValue =  value.getTotalInputsRelativeToOwner(owner);
                        if (dataValue < 0.0)
                        {
                            displayValues[SORT_TOTAL_INPUTS] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);

                            displayValues[SORT_TOTAL_INPUTS] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_TOTAL_INPUTS];
                }

                case 7:
                {
                    if (displayValues[SORT_COST_PER_POUND] == null)
                    {
                        // dataValue starts at -1, so any case that skips the division ends up as
                        // NA. The division runs only when the sale weight is above zero. For
                        // example, inputs of 450 over a sale weight of 900 give "$0.50", while a
                        // sale weight of 0, or a missing one, shows NA.
                        double  dataValue = -1.0;
                        double  saleWeight = value.getSaleWeightRelativeToOwner(owner);

                        if (!(saleWeight == 0.0) && !(saleWeight < 0))
                        {
                            dataValue = value.getTotalInputsRelativeToOwner(owner) /
                                saleWeight;
                        }
                        if (dataValue < 0.0)
                        {
                            displayValues[SORT_COST_PER_POUND] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);

                            displayValues[SORT_COST_PER_POUND] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_COST_PER_POUND];
                }

                case 8:
                {
                    if (displayValues[SORT_COST_PER_GAIN] == null)
                    {
                        double  saleWeight = value.getSaleWeightRelativeToOwner(owner);
                        double  lastWeight = value.getLastNonSaleWeight(owner);
                        // The inputs figure comes from the overload that also takes the last
                        // non-sale date and the sale date, and it is divided by the weight gained.
                        // For example, 300 of inputs over 900 - 650 = 250 pounds gives "$1.20". A
                        // zero gain, or either weight missing, skips the division, and a negative
                        // gain with positive inputs gives a negative quotient, so all of these
                        // show NA.
                        double  dataValue = -1.0;

                        if (!((saleWeight - lastWeight) == 0.0) && !(saleWeight < 0) && !(lastWeight < 0))
                        {
                            dataValue = (value.getTotalInputsRelativeToOwner(owner,
                                                                              value.getLastNonSaleDate(owner),
                                                                              value.getSaleDateRelativeToOwner(owner)) /
                                          (saleWeight - lastWeight));
                        }
                        if (dataValue < 0.0)
                        {
                            displayValues[SORT_COST_PER_GAIN] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);

                            displayValues[SORT_COST_PER_GAIN] = formatter.format(dataValue);
                        }
                    }
                    return displayValues[SORT_COST_PER_GAIN];
                }

                // Any column outside 0 to 8 gets an empty string and nothing is cached.
                default:
                    return "";
            }
        }

        public String toString()
        {
            // Returns this holder's sort key for the column named by the outer m_sortMember, so
            // the same holder gives a different string whenever the sort column changes. Fields
            // are joined with NUL characters, which sort below every other character, and each key
            // ends with the animal's unique id so that two animals with identical figures still
            // get distinct keys.
            int                 currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            Owner               owner = null;
            DataCategory        ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");

            owner = (Owner)ownerCategory.loadEntity(m_ownerId);

            switch(m_sortMember)
            {
                case SORT_OWNER:
                {
                    // The owner key uses each animal's own owner for the current year, read at
                    // call time, not the m_ownerId owner loaded above. An animal with no owner for
                    // the year gets "Z" in both its owner-name and owner-id fields.
                    owner = value.getOwnerForYear(currentYear);

                    String      ownerString  = (owner != null) ? owner.getDisplayName() : "Z";
                    StringBuffer    buffer = new StringBuffer(150);
                    String          ownerID = (value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "");

                    // The owner's display name is followed directly, with no separator, by
                    // RanchCalculator's numeric value of the animal's display name. The animal
                    // name, owner id and unique id follow, each preceded by a NUL.
                    buffer.append(ownerString);
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" +
                        value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());

                    return buffer.toString();
                }

                case SORT_ID:
                {
                    String      stringVal = value.getDisplayName();
                    StringBuffer buffer = new StringBuffer(100);

                    // ID keys order first by RanchCalculator's numeric value of the display name,
                    // then by the name itself, then by the birth date's getYear value, and finally
                    // by the unique id.
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
                    buffer.append(stringVal);
                    buffer.append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId() + "");
                    return buffer.toString();
                }

                case SORT_LAST_WEIGHT:
                {
                    // The key is cached in values after it is first built. The leading 'z' or 'a'
                    // places every positive figure after every zero or negative one, because 'a'
                    // sorts before 'z', before the padded number is compared at all.
                    if (values[SORT_LAST_WEIGHT] == null)
                    {
                        double  dataValue = 0.0;

                        dataValue = value.getLastNonSaleWeight(owner);
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        // Left-pads the whole-number part with zeros to 10 digits so that plain
                        // string order matches numeric order. For example, 512.5 becomes
                        // "z0000000512.5", while 1200.0 becomes "z0000001200.0". A whole-number
                        // part of 10 or more digits gets no padding.
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_LAST_WEIGHT] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_LAST_WEIGHT];
                }

                case SORT_SALE_WEIGHT:
                {
                    if (values[SORT_SALE_WEIGHT] == null)
                    {
                        double  dataValue = 0.0;

                        // Uses the same key scheme as the last-weight key, applied to the sale
                        // weight relative to the owner.
                        dataValue = value.getSaleWeightRelativeToOwner(owner);
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_SALE_WEIGHT] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_SALE_WEIGHT];
                }

                case SORT_TOTAL_GAIN:
                {
                    if (values[SORT_TOTAL_GAIN] == null)
                    {
                        double  dataValue = 0.0;

                        // The gain key uses the raw difference without the missing-weight checks
                        // that getValue applies. For example, two weights of -1 produce a key
                        // built from 0.0 with the 'a' prefix.
                        dataValue = value.getSaleWeightRelativeToOwner(owner) -
                                         value.getLastNonSaleWeight(owner);
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_TOTAL_GAIN] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_TOTAL_GAIN];
                }

                case SORT_SALE_PRICE:
                {
                    if (values[SORT_SALE_PRICE] == null)
                    {
                        double  dataValue = 0.0;

                        // The key is built from the raw sale price as a double, not from the
                        // currency text shown in the cell.
                        dataValue = value.getSalePriceRelativeToOwner(owner);
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_SALE_PRICE] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_SALE_PRICE];
                }

                case SORT_TOTAL_INPUTS:
                {
                    if (values[SORT_TOTAL_INPUTS] == null)
                    {
                        double  dataValue = 0.0;

                        dataValue = value.getTotalInputsRelativeToOwner(owner);
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_TOTAL_INPUTS] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_TOTAL_INPUTS];
                }

                case SORT_COST_PER_POUND:
                {
                    if (values[SORT_COST_PER_POUND] == null)
                    {
                        // The key is built from the raw quotient of total inputs over sale weight,
                        // using the same operands as column 7 in getValue.
                        double  dataValue = value.getTotalInputsRelativeToOwner(owner) /
                                          value.getSaleWeightRelativeToOwner(owner);
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_COST_PER_POUND] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_COST_PER_POUND];
                }

                case SORT_COST_PER_GAIN:
                {
                    if (values[SORT_COST_PER_GAIN] == null)
                    {
                        // Uses the same date-bounded inputs overload and weight difference as
                        // column 8 in getValue, and builds the key from the raw quotient.
                        double  dataValue = (value.getTotalInputsRelativeToOwner(owner,
                                                                              value.getLastNonSaleDate(owner),
                                                                              value.getSaleDateRelativeToOwner(owner)) /
                                          (value.getSaleWeightRelativeToOwner(owner) -
                                           value.getLastNonSaleWeight(owner)));
                        String              stringValue = dataValue + "";
                        StringBuffer        buffer = new StringBuffer();

                        if (dataValue > 0.0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[SORT_COST_PER_GAIN] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    return values[SORT_COST_PER_GAIN];
                }

                default:
                    return "";
            }
        }
    }

    /**
     * Any direction other than 0 counts as sorting, so with the default direction of 2 this
     * reports true from construction onward.
     */
    public boolean isSorting()
    {
        if (m_sortDirection != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns null, not an empty Vector, because this model never collects new, deleted or updated
     * items.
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

    /**
     * Returns the wrapped animals in the current sorted order inside a new Vector, so callers can
     * change the list without affecting the model. The elements are the model's own animal
     * objects.
     */
    public Vector getAllItems()
    {
        Vector  results = new Vector(m_sortedData.size() + 1);

        for (int idx = 0; idx < m_sortedData.size(); idx++)
        {
            results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
        }
        return results;
    }

    /**
     * Unwraps the holder at the given model row to its BeefAnimal. The row follows the current
     * sort order, so the same index can name a different animal after a resort.
     */
    public Object getObjectAt(int row)
    {
        return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
    }

    /**
     * Every column, including any label that matches no column, is reported as sortable.
     */
    public boolean isColumnSortable(String columnName)
    {
        return true;
    }

    /**
     * Totals are not provided: both totals methods return null and hasTotalsSupport reports false,
     * which gives callers a way to check before asking for totals.
     */
    public Hashtable getTableTotals()
    {
        return null;
    }

    public Hashtable getSelectedTotals()
    {
        return null;
    }

    /**
     * The three counts are fixed when the model is built. Each kept animal adds to exactly one of
     * owned or managed, so owned + managed always equals total.
     */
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

    public boolean hasTotalsSupport()
    {
        return false;
    }

    //
    // protected methods...
    //
    protected void fireTableChangeEvent()
    {
        // A TableModelEvent built from only its source tells listeners that any row may have
        // changed, so they requery the row count and all cells. Listeners are called in the order
        // they were added.
        TableModelEvent     tableModelEvent = new TableModelEvent(this);
        TableModelListener  listener;

        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }

    /**
     * Builds a fresh SortedVector, passing 0 for direction 1 and 1 for direction 2, fills it from
     * the current rows with addSortedElements, and swaps it in; the old container is discarded
     * rather than reordered. The change event fires even for direction 0, where the order is left
     * alone.
     */
    protected void resort()
    {
        if (m_sortDirection == 1)
        {
            SortedVector    newSortedData = new SortedVector(0);

            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            SortedVector    newSortedData = new SortedVector(1);

            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        fireTableChangeEvent();
    }

    /**
     * Reads the view's selected rows and maps them straight onto m_sortedData, which assumes view
     * row n is model row n. It must run before resort so the indexes still match the rows the user
     * picked. The loop condition tolerates a null selection array.
     */
    protected Vector getSelectedRows()
    {
        int         rows[] = m_table.getSelectedRows();
        Vector      selectedRows = new Vector(5, 3);

        for (int idx = 0; rows != null && idx < rows.length; idx++)
        {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }

    /**
     * Finds each saved holder in the new order by reference, not by equals, so it works only with
     * the same holder objects that getSelectedRows captured. The first row found replaces the
     * current selection and each later row is added to it. An empty saved list clears the
     * selection instead.
     */
    protected void reselectRows(Vector selectedRows)
    {
        int     rows[] = new int[selectedRows.size()];

        for (int idx = 0; idx < selectedRows.size(); idx++)
        {
            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
                {
                    rows[idx] = idx1;
                }
            }
        }
        if (rows.length != 0)
        {
            ListSelectionModel  selectionModel = m_table.getSelectionModel();

            for (int idx = 0; idx < rows.length; idx++)
            {
                if (idx == 0)
                {
                    selectionModel.setSelectionInterval(rows[idx], rows[idx]);
                }
                else
                {
                    selectionModel.addSelectionInterval(rows[idx], rows[idx]);
                }
            }
        }
        else
        {
            m_table.clearSelection();
        }
    }

    /**
     * Maps each column, in column order, to a context-help id string. Any index outside 0 to 8
     * returns null.
     */
    public String getHelpID(int column)
    {
        switch(column)
        {
            case 0:
            {
                return "beef.stockers.csh.table.ownerColumn";
            }

            case 1:
            {
                return "beef.stockers.csh.table.idColumn";
            }

            case 2:
            {
                return "beef.stockers.csh.table.lastWeightColumn";
            }

            case 3:
            {
                return "beef.stockers.csh.table.saleWeightColumn";
            }

            case 4:
            {
                return "beef.stockers.csh.table.totalGainColumn";
            }

            case 5:
            {
                return "beef.stockers.csh.table.salePriceColumn";
            }

            case 6:
            {
                return "beef.stockers.csh.table.totalInputsColumn";
            }

            case 7:
            {
                return "beef.stockers.csh.table.costPerPoundColumn";
            }

            case 8:
            {
                return "beef.stockers.csh.table.costPerGainColumn";
            }

            default:
            {
                return null;
            }
        }
    }

    /**
     * Returns -1 for the owner and ID columns and -2 for every other index, including indexes out
     * of range. pageWidth does not change the result.
     */
    public int getColumnWidth(int column, int pageWidth)
    {
        switch(column)
        {
            case 0:
            {
            	return -1;
            }

            case 1:
            {
            	return -1;
            }

            case 2:
            {
            	return -2;
            }

            case 3:
            {
            	return -2;
            }

            case 4:
            {
            	return -2;
            }

            case 5:
            {
            	return -2;
            }

            case 6:
            {
            	return -2;
            }

            case 7:
            {
            	return -2;
            }

            case 8:
            {
            	return -2;
            }

            default:
            {
            	return -2;
            }
        }
    }

    /**
     * Listener list filled by addTableModelListener and walked by fireTableChangeEvent.
     */
    private Vector m_tableChangeListeners = null;
    /**
     * The table whose selection getSelectedRows reads and reselectRows restores. It is set once,
     * in the constructor.
     */
    private JTable m_table = null;
    /**
     * Rows in display order. resort replaces this reference rather than reordering it, so a
     * reference held across a resort still points at the old order.
     */
    private SortedVector    m_sortedData = null;
    /**
     * 0 leaves the order unchanged, and 1 and 2 choose the two SortedVector configurations built
     * in resort. It starts at 2.
     */
    private int         m_sortDirection = 2;
    /**
     * The column whose key every holder's toString builds. It starts at the ID column.
     */
    private int         m_sortMember = BeefAnimalTableHolder.SORT_ID;
    private int         m_ownedCount = 0;
    private int         m_managedCount = 0;
    private int         m_totalCount = 0;
    private String      m_areaId = "-1";
    private String      m_locationId = "-1";
    /**
     * Owner id that every holder uses when it loads the owner for its weight, price and input
     * figures. This class never reassigns it, so all of those figures are relative to the owner
     * with id "0".
     */
    private String      m_ownerId = "0";
}
