/*
 * Holds one lactation for a BeefAnimal: a lactation number, a DCR string, and two SortedVector
 * lists of MilkRecord and MilkTestRecord children, where each test record is linked back to its
 * owning LactationRecord. Query methods walk these lists to derive milking and sample dates, cost
 * totals by year, date range or owner, and milk, butterfat and protein totals weighted by test
 * samples. Edits set a dirty flag, and deletions push ListElementChangeRecord entries into a
 * ChangeHistory. writeObject adds insert and update entries while saving to a DataStream.
 * writeChangesXML and processChangesXML exchange those list changes as XML, asking the
 * ChangeHistory for a merge decision on each incoming change.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * readObject and writeObject must keep the same field order in the DataStream, and writeXML and
 * readXML must keep the same attribute and list order, or saved data will not read back.
 */
public class LactationRecord implements Serializable, RandomIOCapable, XMLSerializable
{
	/**
	 * Builds a deep copy: each child record is cloned rather than shared. Test records are cloned
	 * against the new object, so their back-reference points at the clone. The change history is
	 * cloned as well. m_isDirty is not copied and keeps its default of false.
	 */
	public LactationRecord cloneLactationRecord()
	{
		LactationRecord clone = new LactationRecord();
		clone.m_lactationNumber = this.m_lactationNumber;
		clone.m_dcr = this.m_dcr;
		// addElement rather than addSortedElement is used because the source list is already in
		// sorted order, and copying index by index keeps that order.
		clone.m_milkRecords = new SortedVector();
		for(int idx = 0; idx < this.m_milkRecords.size(); idx++)
			clone.m_milkRecords.addElement(((MilkRecord) m_milkRecords.elementAt(idx)).cloneMilkRecord());
		clone.m_testRecords = new SortedVector();
		for(int idx = 0; idx < this.m_testRecords.size(); idx++)
			clone.m_testRecords.addElement(((MilkTestRecord) m_testRecords.elementAt(idx)).cloneMilkTestRecord(clone));
		clone.m_uniqueId = this.m_uniqueId;
		clone.m_changeHistory = this.m_changeHistory.cloneChangeHistory();
		return clone;
	}
	
	/**
	 * Setting the id always marks the record dirty, even when the value is unchanged, unlike the
	 * other setters.
	 */
	public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
		m_isDirty = true;
	}

	public String getUniqueId()
	{
		return m_uniqueId;
	}

	public int getLactationNumber()
	{
		return m_lactationNumber;
	}
	
	/**
	 * Returns early when the number is unchanged, so the dirty flag is only raised by a real
	 * change.
	 */
	public void setLactationNumber(int lactationNumber)
	{
		if(m_lactationNumber == lactationNumber)
			return;
		m_lactationNumber = lactationNumber;
		m_isDirty = true;
	}

	/**
	 * Same as the single-argument setter, but also tells the animal. The field is assigned before
	 * updateLactationNumbers runs, so the animal sees the new number when it is handed this
	 * record.
	 */
	public void setLactationNumber(int lactationNumber, BeefAnimal animal)
	{
		if(m_lactationNumber == lactationNumber)
			return;
		m_lactationNumber = lactationNumber;
		animal.updateLactationNumbers(this);
		m_isDirty = true;
	}

	public String getDCR()
	{
		return m_dcr;
	}
	
	/**
	 * Returns early on an equal value so that re-entering the same DCR does not mark the record
	 * dirty.
	 */
	public void setDCR(String dcr)
	{
		if(m_dcr.equals(dcr))
			return;
		m_dcr = dcr;
		m_isDirty = true;
	}
	
	/**
	 * Returns the live list, not a copy; callers that add to it directly bypass sorted insertion
	 * and the dirty flag.
	 */
	public Vector getMilkRecords()
	{
		return m_milkRecords;
	}
	
	public Vector getTestRecords()
	{
		return m_testRecords;
	}
	
	public void insertMilkRecord(MilkRecord milkRecord)
	{
		m_milkRecords.addSortedElement(milkRecord);
		m_isDirty = true;
	}
	
	/**
	 * The back-reference is set before the sorted insert, so the test record is already linked to
	 * this lactation when it enters the list.
	 */
	public void insertTestRecord(MilkTestRecord testRecord)
	{
		testRecord.setLactationRecord(this);
		m_testRecords.addSortedElement(testRecord);
		m_isDirty = true;
	}

	/**
	 * The size check makes sure a DELETE change record is only pushed when removeElement actually
	 * removed something. Deleting a record that is not in the list still marks this object dirty
	 * but leaves the history untouched. The change description is the record's date, " at ", then
	 * its start time.
	 */
	public void deleteMilkRecord(MilkRecord milkRecord)
	{
		int startingCount = m_milkRecords.size();
		m_milkRecords.removeElement(milkRecord);
		if(m_milkRecords.size() < startingCount)
			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_milkRecords", milkRecord.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, milkRecord.getDate().toString() + " at " + milkRecord.getStartTime().toString()));
		m_isDirty = true;	
	}
	
	/**
	 * Same pattern as deleteMilkRecord, but the change description is only the test date.
	 */
	public void deleteTestRecord(MilkTestRecord testRecord)
	{
		int startingCount = m_testRecords.size();
		m_testRecords.removeElement(testRecord);
		if(m_testRecords.size() < startingCount)
			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_testRecords", testRecord.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, testRecord.getDate().toString()));
		m_isDirty = true;
	}
	
	/**
	 * Milk records take priority. The test list is used only when there are no milk records at
	 * all, and null is returned when both lists are empty. The first element of the SortedVector
	 * is taken as the earliest entry.
	 */
	public Date getFirstMilkingDate()
	{
		if(m_milkRecords.size() > 0)
			return ((MilkRecord) m_milkRecords.get(0)).getDate();
		else if(m_testRecords.size() > 0)
			return ((MilkTestRecord) m_testRecords.get(0)).getDate();
		return null;
	}
	
	/**
	 * Mirrors getFirstMilkingDate using the last element of each list, again preferring milk
	 * records and returning null when both lists are empty.
	 */
	public Date getLastMilkingDate()
	{
		if(m_milkRecords.size() > 0)
			return ((MilkRecord) m_milkRecords.get(m_milkRecords.size() - 1)).getDate();
		else if(m_testRecords.size() > 0)
			return ((MilkTestRecord) m_testRecords.get(m_testRecords.size() - 1)).getDate();
		return null;
	}

	/**
	 * Returns a date 30 days before the first milking date, or null when there are no records;
	 * getOutsideMilkingDate is the matching 30-day window after the last date.
	 */
	public Date getInsideMilkingDate()
	{
		Date firstDate = getFirstMilkingDate();
		if(firstDate != null)
			return RanchCalculator.addDays(-30, firstDate);
		return null;
	}
	
	/**
	 * Scans milk records in sorted order and returns the first one dated strictly after
	 * lastTestDate whose sample weight is not blank after trimming. A record on the same day as
	 * lastTestDate is skipped. Returns null if none qualifies.
	 */
	public Date getNextSampleDate(Date lastTestDate)
	{
		MilkRecord currentRecord;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			currentRecord = (MilkRecord) m_milkRecords.get(idx);
			if((currentRecord.getDate().isAfter(lastTestDate))
				&& (!currentRecord.getSampleWeight().trim().equals("")))
				return currentRecord.getDate();
		}
		return null;
	}
	
	/**
	 * Like getNextSampleDate with no lower bound: the date of the first milk record in list order
	 * that has a non-blank sample weight, or null.
	 */
	public Date getFirstSampleDate()
	{
		MilkRecord currentRecord;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			currentRecord = (MilkRecord) m_milkRecords.get(idx);
			if(!currentRecord.getSampleWeight().trim().equals(""))
				return currentRecord.getDate();
		}
		return null;
	}
	
	/**
	 * Only the first milk record on the given date is read. If its sample weight does not parse,
	 * the exception ends the whole search and 0.00 is returned, the same as when no record matches
	 * the date.
	 */
	public double getSampleWeightForDate(Date sampleDate)
	{
		try
		{
			MilkRecord currentRecord;
			for(int idx = 0; idx < m_milkRecords.size(); idx++)
			{
				currentRecord = (MilkRecord) m_milkRecords.get(idx);
				if(currentRecord.getDate().equals(sampleDate))
					return Double.parseDouble(currentRecord.getSampleWeight());
			}
		}
		catch(Throwable exc)
		{
		}
		return 0.00;
	}
	
	/**
	 * Only the test list is consulted here, unlike getLastMilkingDate; returns null when there are
	 * no test records.
	 */
	public Date getLastTestDate()
	{
		if(m_testRecords.size() > 0)
			return ((MilkTestRecord) m_testRecords.get(m_testRecords.size() - 1)).getDate();
		return null;
	}

	public Date getOutsideMilkingDate()
	{
		Date lastDate = getLastMilkingDate();
		if(lastDate != null)
			return RanchCalculator.addDays(30, lastDate);
		return null;
	}

	/**
	 * Sums milking costs and test costs of every record whose year is at or before beyondYear,
	 * with no cutoff at today's date. Example: a milk record in 2019 costing "5" and a test record
	 * in 2021 costing "12", with beyondYear 2020, gives 5.0. Costs are strings turned into numbers
	 * by RanchCalculator.getDoubleFromString.
	 */
	public double getExpenses(int beyondYear)
	{
		MilkRecord milkRecord;
		MilkTestRecord testRecord;
		Date compareDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		double expenses = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.elementAt(idx);
			if(milkRecord.getDate().getYear() <= beyondYear)
				expenses = expenses + RanchCalculator.getDoubleFromString(milkRecord.getMilkingCost());
		}
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
			if(testRecord.getDate().getYear() <= beyondYear)
				expenses = expenses + RanchCalculator.getDoubleFromString(testRecord.getTestCost());
		}
		return expenses;
	}

	/**
	 * Adds two rules to the single-argument version: each record must also be dated on or before
	 * today, and when includeFeedCosts is set, the milk record's feed event cost is added too.
	 * Test records have no feed cost.
	 */
	public double getExpenses(int beyondYear, boolean includeFeedCosts)
	{
		MilkRecord milkRecord;
		MilkTestRecord testRecord;
		// Today's date, taken from a fresh GregorianCalendar, so records dated in the future are
		// left out of the totals.
		Date compareDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		double expenses = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.elementAt(idx);
			if((milkRecord.getDate().getYear() <= beyondYear)
				&& (milkRecord.getDate().isOnOrBefore(compareDate)))
			{
				expenses = expenses + RanchCalculator.getDoubleFromString(milkRecord.getMilkingCost());
				if(includeFeedCosts)
					expenses = expenses + RanchCalculator.getDoubleFromString(milkRecord.getFeedEvent().getCost());
			}
		}
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
			if((testRecord.getDate().getYear() <= beyondYear)
				&& (testRecord.getDate().isOnOrBefore(compareDate)))
				expenses = expenses + RanchCalculator.getDoubleFromString(testRecord.getTestCost());
		}
		return expenses;
	}

	/**
	 * Both ends of the range are inclusive. A record dated exactly on startDate or endDate is
	 * counted. Unlike the year-based overloads, there is no check against today.
	 */
	public double getExpenses(Date startDate, Date endDate, boolean includeFeedCosts)
	{
		MilkRecord milkRecord;
		MilkTestRecord testRecord;
		double expenses = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.elementAt(idx);
			if((milkRecord.getDate().isOnOrAfter(startDate))
				&& (milkRecord.getDate().isOnOrBefore(endDate)))
			{
				expenses = expenses + RanchCalculator.getDoubleFromString(milkRecord.getMilkingCost());
				if(includeFeedCosts)
					expenses = expenses + RanchCalculator.getDoubleFromString(milkRecord.getFeedEvent().getCost());
			}
		}
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
			if((testRecord.getDate().isOnOrAfter(startDate))
				&& (testRecord.getDate().isOnOrBefore(endDate)))
				expenses = expenses + RanchCalculator.getDoubleFromString(testRecord.getTestCost());
		}
		return expenses;
	}

	/**
	 * Sums only costs whose record names a cost owner matching the given owner by getUniqueId.
	 * Records without a cost owner are skipped. The year filter is the only date filter here, and
	 * feed costs are not included.
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year)
	{
		MilkRecord milkRecord;
		MilkTestRecord testRecord;
		Date compareDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		Owner costOwner;
		double expensesRelativeToOwner = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.elementAt(idx);
			if((milkRecord.getDate().getYear() <= year))
			{
				costOwner = milkRecord.getCostOwner();
				if((costOwner != null)
					&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(milkRecord.getMilkingCost());
			}
		}
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
			if((testRecord.getDate().getYear() <= year))
			{
				costOwner = testRecord.getCostOwner();
				if((costOwner != null)
					&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(testRecord.getTestCost());
			}
		}
		return expensesRelativeToOwner;
	}

	/**
	 * Adds a not-after-today filter and optional feed costs. The feed event is checked for its own
	 * cost owner, so a milk record's milking cost and its feed cost can be credited to different
	 * owners. Example: milking cost 5 owned by A and feed cost 3 owned by B gives 5 for owner A
	 * and 3 for owner B.
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year, boolean includeFeedCosts)
	{
		MilkRecord milkRecord;
		MilkTestRecord testRecord;
		Date compareDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		Owner costOwner;
		double expensesRelativeToOwner = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.elementAt(idx);
			if((milkRecord.getDate().getYear() <= year)
				&& (milkRecord.getDate().isOnOrBefore(compareDate)))
			{
				costOwner = milkRecord.getCostOwner();
				if((costOwner != null)
					&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(milkRecord.getMilkingCost());
				if(includeFeedCosts)
				{
					costOwner = milkRecord.getFeedEvent().getCostOwner();
					if((costOwner != null)
						&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(milkRecord.getFeedEvent().getCost());
				}
			}
		}
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
			if((testRecord.getDate().getYear() <= year)
				&& (testRecord.getDate().isOnOrBefore(compareDate)))
			{
				costOwner = testRecord.getCostOwner();
				if((costOwner != null)
					&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(testRecord.getTestCost());
			}
		}
		return expensesRelativeToOwner;
	}

	/**
	 * Inclusive date-range version of the owner filter. It has the same separate owner checks for
	 * milking cost and feed cost, and no check against today.
	 */
	public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate, boolean includeFeedCosts)
	{
		MilkRecord milkRecord;
		MilkTestRecord testRecord;
		Owner costOwner;
		double expensesRelativeToOwner = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.elementAt(idx);
			if((milkRecord.getDate().isOnOrAfter(startDate))
				&& (milkRecord.getDate().isOnOrBefore(endDate)))
			{
				costOwner = milkRecord.getCostOwner();
				if((costOwner != null)
					&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(milkRecord.getMilkingCost());
				if(includeFeedCosts)
				{
					costOwner = milkRecord.getFeedEvent().getCostOwner();
					if((costOwner != null)
						&& (costOwner.getUniqueId() == owner.getUniqueId()))
						expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(milkRecord.getFeedEvent().getCost());
				}
			}
		}
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
			if((testRecord.getDate().isOnOrAfter(startDate))
				&& (testRecord.getDate().isOnOrBefore(endDate)))
			{
				costOwner = testRecord.getCostOwner();
				if((costOwner != null)
					&& (costOwner.getUniqueId() == owner.getUniqueId()))
					expensesRelativeToOwner = expensesRelativeToOwner + RanchCalculator.getDoubleFromString(testRecord.getTestCost());
			}
		}
		return expensesRelativeToOwner;
	}

	/**
	 * Counts both end days. If getDaysBetween gives 9 for the first and last dates, the result is
	 * 10. When the first date is not before the last, as with a single record, the result is 1. At
	 * least one milk or test record must exist, because both dates are dereferenced.
	 */
	public int getDaysInMilk()
	{
		Date startingMilkDate = getFirstMilkingDate();
		Date endingMilkDate = getLastMilkingDate();
		if(startingMilkDate.isBefore(endingMilkDate))
			return RanchCalculator.getDaysBetween(startingMilkDate, endingMilkDate) + 1;
		else
			return 1;	
	}
	
	/**
	 * Days-dry figures are held on the animal per lactation number, so this simply forwards this
	 * lactation's number.
	 */
	public int getDaysDry(BeefAnimal animal)
	{
		return animal.getDaysDry(m_lactationNumber);
	}
	
	/**
	 * Formats the animal's age at the first milking date as years-months. For example, 27 months
	 * gives "2-3". The animal returns Integer.MAX_VALUE when it cannot compute an age, which maps
	 * to "N/A".
	 */
	public String getAge(BeefAnimal animal)
	{
		int ageInMonths = animal.getAgeInMonths(getFirstMilkingDate());
		if(ageInMonths != Integer.MAX_VALUE)
		{
			int ageInYears = ageInMonths / 12;
			int remainingMonths = ageInMonths % 12;
			return ageInYears + "-" + remainingMonths;
		}
		else
			return "N/A";		
	}
	
	/**
	 * Counts the milk records that fall on the given date, which is how many milkings were
	 * recorded that day; 0 when none match.
	 */
	public int getFrequency(Date date)
	{
		int frequency = 0;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			MilkRecord milkRecord = (MilkRecord) m_milkRecords.get(idx);
			if(milkRecord.getDate().equals(date))
				frequency++;
		}
		return frequency;
	}
	
	/**
	 * Adds up parsed milk weights. A record whose weight does not parse is skipped by the empty
	 * catch, so blank entries count as zero instead of aborting the sum.
	 */
	public double getTotalMilk()
	{
		MilkRecord milkRecord;
		double totalMilk = 0.00;
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			milkRecord = (MilkRecord) m_milkRecords.get(idx);
			try
			{
				totalMilk = totalMilk + Double.parseDouble(milkRecord.getMilkWeight());
			}
			catch(Throwable exc)
			{
			}
		}
		return totalMilk;
	}
	
	/**
	 * Scales the whole lactation's milk by the pooled butterfat ratio of all test samples.
	 * Example: samples of 10 and 10 with fat weights 0.4 and 0.3 give a ratio of 0.7/20 = 0.035,
	 * so 1000 of total milk yields 35. Returns -1.0 when no sample weight could be summed.
	 */
	public double getTotalButterFat()
	{
		MilkTestRecord testRecord;
		double totalSampleWeight = 0.00;
		double totalButterFatWeight = 0.00;
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.get(idx);
			try
			{
				// Sample weight is parsed into a local variable first and only added after the fat
				// weight parses. A test with an unparseable fat weight therefore adds neither
				// value, which keeps the two totals paired.
				double sampleWeight = Double.parseDouble(testRecord.getSampleWeight());
				totalButterFatWeight = totalButterFatWeight + Double.parseDouble(testRecord.getButterFatWeight());
				totalSampleWeight = totalSampleWeight + sampleWeight;
			}
			catch(Throwable exc)
			{
			}
		}
		if(totalSampleWeight > 0.00)
			return getTotalMilk() * (totalButterFatWeight / totalSampleWeight);
		else
			return -1.0;
	}

	/**
	 * Uses the same pooled ratio as getTotalButterFat but returns it as a percentage. With the
	 * example above, 0.035 becomes 3.5. Returns -1.0 when no samples parse.
	 */
	public double getTotalButterFatPercent()
	{
		MilkTestRecord testRecord;
		double totalSampleWeight = 0.00;
		double totalButterFatWeight = 0.00;
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.get(idx);
			try
			{
				double sampleWeight = Double.parseDouble(testRecord.getSampleWeight());
				totalButterFatWeight = totalButterFatWeight + Double.parseDouble(testRecord.getButterFatWeight());
				totalSampleWeight = totalSampleWeight + sampleWeight;
			}
			catch(Throwable exc)
			{
			}
		}
		if(totalSampleWeight > 0.00)
			return (totalButterFatWeight / totalSampleWeight) * 100.00;
		else
			return -1.0;
	}

	/**
	 * Protein counterpart of getTotalButterFat: total milk times pooled protein weight over pooled
	 * sample weight, or -1.0 without usable samples. A test only counts when both its sample and
	 * protein weights parse.
	 */
	public double getTotalProtein()
	{
		MilkTestRecord testRecord;
		double totalSampleWeight = 0.00;
		double totalProteinWeight = 0.00;
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.get(idx);
			try
			{
				double sampleWeight = Double.parseDouble(testRecord.getSampleWeight());
				totalProteinWeight = totalProteinWeight + Double.parseDouble(testRecord.getProteinWeight());
				totalSampleWeight = totalSampleWeight + sampleWeight;
			}
			catch(Throwable exc)
			{
			}
		}
		if(totalSampleWeight > 0.00)
			return getTotalMilk() * (totalProteinWeight / totalSampleWeight);
		else
			return -1.0;
	}
	
	/**
	 * Pooled protein-to-sample ratio times 100; the int -1 returned on no samples widens to -1.0.
	 */
	public double getTotalProteinPercent()
	{
		MilkTestRecord testRecord;
		double totalSampleWeight = 0.00;
		double totalProteinWeight = 0.00;
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			testRecord = (MilkTestRecord) m_testRecords.get(idx);
			try
			{
				double sampleWeight = Double.parseDouble(testRecord.getSampleWeight());
				totalProteinWeight = totalProteinWeight + Double.parseDouble(testRecord.getProteinWeight());
				totalSampleWeight = totalSampleWeight + sampleWeight;
			}
			catch(Throwable exc)
			{
			}
		}
		if(totalSampleWeight > 0.00)
			return (totalProteinWeight / totalSampleWeight) * 100.00;
		else
			return -1;
	}

	/**
	 * Reads fields in exactly the order writeObject writes them. Each count is followed by that
	 * many child records, and child records are added with sorted insertion. Test records are
	 * created with this as their parent before they read themselves. The dirty flag is cleared
	 * because the object now matches what is stored.
	 */
	public void readObject(DataStream file) throws IOException
	{
		m_lactationNumber = file.readInt();
		m_dcr = file.readUTF();
		int count = file.readInt();
		m_milkRecords = new SortedVector();
		for(int idx = 0; idx < count; idx++)
		{
			MilkRecord milkRecord = new MilkRecord();
			milkRecord.readObject(file);
			m_milkRecords.addSortedElement(milkRecord);
		}
		count = file.readInt();
		m_testRecords = new SortedVector();
		for(int idx = 0; idx < count; idx++)
		{
			MilkTestRecord testRecord = new MilkTestRecord(this);
			testRecord.readObject(file);
			m_testRecords.addSortedElement(testRecord);
		}
		m_uniqueId = file.readUTF();
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		m_isDirty = false;
	}

	/**
	 * Layout written: lactation number, DCR, milk count and records, test count and records,
	 * unique id, change history. A "-1" id is replaced first with the next SCAT_ANIMAL_LACTATION
	 * id, so change records pushed below carry the real id.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		if(m_uniqueId.equals("-1"))
			m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_LACTATION") + "";
		file.writeInt(m_lactationNumber);
		file.writeUTF(m_dcr);
		file.writeInt(m_milkRecords.size());
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
		{
			// A child whose id is still "-1" is treated as new. The labelled block skips the
			// UPDATE check for it, and an INSERT entry is pushed after the child has been written,
			// using the id the child holds at that point. An existing child that reports dirty
			// gets an UPDATE entry before it is written.
			boolean insertChangeHist = false;
			during:
			{
				if(((MilkRecord) m_milkRecords.elementAt(idx)).getUniqueId().equals("-1"))
				{
					insertChangeHist = true;
					break during;
				}
				if(((MilkRecord) m_milkRecords.elementAt(idx)).isDirty())
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_milkRecords", ((MilkRecord) m_milkRecords.elementAt(idx)).getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, ((MilkRecord) m_milkRecords.elementAt(idx)).getDate().toString() + " at " + ((MilkRecord) m_milkRecords.elementAt(idx)).getStartTime().toString()));
			}
			((MilkRecord) m_milkRecords.get(idx)).writeObject(file);
			if(insertChangeHist)
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_milkRecords", ((MilkRecord) m_milkRecords.elementAt(idx)).getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, ((MilkRecord) m_milkRecords.elementAt(idx)).getDate().toString() + " at " + ((MilkRecord) m_milkRecords.elementAt(idx)).getStartTime().toString()));
		}
		file.writeInt(m_testRecords.size());
		for(int idx = 0; idx < m_testRecords.size(); idx++)
		{
			boolean insertChangeHist = false;
			during:
			{
				if(((MilkTestRecord) m_testRecords.elementAt(idx)).getUniqueId().equals("-1"))
				{
					insertChangeHist = true;
					break during;
				}
				if(((MilkTestRecord) m_testRecords.elementAt(idx)).isDirty())
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_testRecords", ((MilkTestRecord) m_testRecords.elementAt(idx)).getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, ((MilkTestRecord) m_testRecords.elementAt(idx)).getDate().toString()));
			}
			((MilkTestRecord) m_testRecords.get(idx)).writeObject(file);
			if(insertChangeHist)
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_testRecords", ((MilkTestRecord) m_testRecords.elementAt(idx)).getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, ((MilkTestRecord) m_testRecords.elementAt(idx)).getDate().toString()));
		}
		// The change history is written after the children because writing the children can push
		// new entries into it.
		file.writeUTF(m_uniqueId);
		m_changeHistory.writeObject(file);
		m_isDirty = false;
	}

	/**
	 * Writes the id, number and DCR as attributes, then the two child lists. The change history is
	 * not included; readXML reads the same attributes and lists back in the same order.
	 */
	public void writeXML(RMXMLFile XMLfile) throws IOException
	{
		XMLfile.writeStartToken("LactationRecord");
		XMLfile.writeAttrStart();
		XMLfile.writeAttribute("m_uniqueId", m_uniqueId);
		XMLfile.writeAttribute("m_lactationNumber", m_lactationNumber);
		XMLfile.writeAttribute("m_dcr", m_dcr);
		XMLfile.writeAttrEnd();
		XMLfile.writeList("m_milkRecords", m_milkRecords);
		XMLfile.writeList("m_testRecords", m_testRecords);
		XMLfile.writeEndToken("LactationRecord");
	}
	
	/**
	 * Each list starts with a count from readThroughListCount, and readThrough then consumes that
	 * list's closing tag before the next list or the record's own end tag. The dirty flag and
	 * change history are left as they were.
	 */
	public void readXML(RMXMLFile XMLfile) throws IOException
	{
		String attributes = XMLfile.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_lactationNumber = RMXMLFile.getIntAttribute(attributes, "m_lactationNumber");
		m_dcr = RMXMLFile.getStringAttribute(attributes, "m_dcr");
		int count = XMLfile.readThroughListCount();
		m_milkRecords = new SortedVector();
		for(int idx = 0; idx < count; idx++)
		{
			MilkRecord milkRecord = new MilkRecord();
			milkRecord.readXML(XMLfile);
			m_milkRecords.addSortedElement(milkRecord);
		}
		XMLfile.readThrough("m_milkRecords");
		count = XMLfile.readThroughListCount();
		m_testRecords = new SortedVector();
		for(int idx = 0; idx < count; idx++)
		{
			MilkTestRecord testRecord = new MilkTestRecord(this);
			testRecord.readXML(XMLfile);
			m_testRecords.addSortedElement(testRecord);
		}
		XMLfile.readThrough("m_testRecords");
		XMLfile.readThrough("LactationRecord");
	}
	
	public void readXML(String XMLTextPassthrough)
	{
	}

	/**
	 * Applies changes from another device. The header attributes overwrite this record's id,
	 * number and DCR, then m_changeCount EntityChangeRecord elements are read. Only record type 1,
	 * a list element change, is acted on; other types are consumed by readThrough. Any Throwable
	 * is logged, shown in an error dialog and reported as false, and changes already applied stay
	 * in place.
	 */
	public boolean processChangesXML(RMXMLFile XMLfile, String incomingDeviceId, String objectName) throws IOException
	{
		try
		{
			m_isDirty = true;
			String attributes = XMLfile.readAttributes();
			m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
			m_lactationNumber = RMXMLFile.getIntAttribute(attributes, "m_lactationNumber");
			m_dcr = RMXMLFile.getStringAttribute(attributes, "m_dcr");  
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");  
			for(int idx = 0; idx < changeCount; idx++)
			{
				XMLfile.readToNext("EntityChangeRecord");
				attributes = XMLfile.readAttributes();
				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType"); 
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp"); 
				String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId"); 
				// For a list change, the element's id and description come from the change
				// attributes, and readToNext("Value") positions the reader so a following readXML
				// reads the element body written by writeChangesXML.
				if(changeRecordType == 1)//list
				{
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType"); 
					String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc"); 
					ChangeHistoryMergeDecision decision;
					XMLfile.readToNext("Value");
					if(attributeId.equals("m_milkRecords"))
					{
						MilkRecord milkRecord = getMilkRecordById(uniqueId); //look up the existing record
						// The change history decides, from the incoming synch stamp and the
						// element id and change type, whether to take the change. Only ACCEPT and
						// WARN_AND_ACCEPT lead to any edit; any other decision leaves the list
						// untouched.
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId , attributeId , uniqueId, listChangeType);
						if((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)
							|| ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)))
						{
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// rebuild the list without the deleted record
								SortedVector newRecords = new SortedVector();
								boolean found = false;
								// Copies every element except the one whose id matches, shifting
								// later elements down by one. Example: [A,B,C] with B deleted adds
								// A at index 0, then C at index 1 because B matched, giving [A,C].
								// The loop stops one short of the end, so the last element is
								// handled by the checks below.
								for(int idx1 = 0; idx1 < m_milkRecords.size() - 1; idx1++)
									if(((MilkRecord) m_milkRecords.elementAt(idx1)).getUniqueId().equals(uniqueId))
									{
										found = true;
										newRecords.add(m_milkRecords.elementAt(idx1 + 1));
									}
									else if(found)
										newRecords.add(m_milkRecords.elementAt(idx1 + 1));
									else
										newRecords.add(m_milkRecords.elementAt(idx1));
								// A one-element list never enters the loop, so a match on that
								// single element is detected here and the list becomes the empty
								// newRecords. When only the last element matches, newRecords
								// already holds all the others.
								if((m_milkRecords.size() == 1)
									&& (((MilkRecord) m_milkRecords.elementAt(0)).getUniqueId().equals(uniqueId)))
									found = true;
								if((m_milkRecords.size() > 1)
									&& (((MilkRecord) m_milkRecords.elementAt(m_milkRecords.size() - 1)).getUniqueId().equals(uniqueId)))
									found = true;
								// The list is replaced only when the id was found; a delete for an
								// unknown id changes nothing and records nothing.
								if(found)
								{
									m_milkRecords = newRecords;
									// On a warned accept, the user is told a local change was
									// overwritten, and the conflicting local change record is
									// relabelled with the incoming device id.
									if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within Lactation # " + getLactationNumber() + " in the" + objectName + " Module", incomingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
									// Only the master device re-records the applied change in its
									// own history, tagged with the incoming device id.
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId , "m_milkRecords" , uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc); 
										changeRecord.setDeviceId(incomingDeviceId);
										m_changeHistory.pushChange(changeRecord);
									}
								}
							}
							else
							{
								// No existing element with this id means the change is applied as
								// an insert: a new record is read from the Value body and placed
								// with sorted insertion.
								if(milkRecord == null)
								{
									milkRecord = new MilkRecord();
									milkRecord.readXML(XMLfile);  //insert
									m_milkRecords.addSortedElement(milkRecord);
									if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within Lactation # " + getLactationNumber() + " in the" + objectName + " Module", incomingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId , "m_milkRecords" , uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc); 
										changeRecord.setDeviceId(incomingDeviceId);
										m_changeHistory.pushChange(changeRecord);
									}
								}
								else
								{
									// An update reads new values into the existing object, then
									// removes and re-adds it so it moves to its sorted position if
									// fields used in the ordering changed.
									milkRecord.readXML(XMLfile); //update
									m_milkRecords.removeElement(milkRecord);
									m_milkRecords.addSortedElement(milkRecord);
									if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within Lactation # " + getLactationNumber() + " in the" + objectName + " Module", incomingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId , "m_milkRecords" , uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc); 
										changeRecord.setDeviceId(incomingDeviceId);
										m_changeHistory.pushChange(changeRecord);
									}
								}
							}
						}
					}
					else if(attributeId.equals("m_testRecords"))
					{
						// Same merge flow as for milk records, applied to the test list; new test
						// records are created with this as their parent.
						MilkTestRecord testRecord = getMilkTestRecordById(uniqueId); //look up the existing record
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId ,attributeId , uniqueId, listChangeType);
						if((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT)
							|| ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)))
						{
							if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// rebuild the list without the deleted record
								SortedVector newRecords = new SortedVector();
								boolean found = false;
								// Same rebuild-without-the-deleted-element approach as the milk
								// list; the single-element and last-element cases are handled
								// after the loop.
								for(int idx1 = 0; idx1 < m_testRecords.size() - 1; idx1++)
									if(((MilkTestRecord) m_testRecords.elementAt(idx1)).getUniqueId().equals(uniqueId))
									{
										found = true;
										newRecords.add(m_testRecords.elementAt(idx1 + 1));
									}
									else if(found)
										newRecords.add(m_testRecords.elementAt(idx1 + 1));
									else
										newRecords.add(m_testRecords.elementAt(idx1));
								if((m_testRecords.size() == 1)
									&& (((MilkTestRecord) m_testRecords.elementAt(0)).getUniqueId().equals(uniqueId)))
									found = true;
								if((m_testRecords.size() > 1)
									&& (((MilkTestRecord) m_testRecords.elementAt(m_testRecords.size() - 1)).getUniqueId().equals(uniqueId)))
									found = true;

								if(found)
								{
									m_testRecords = newRecords;
									if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within Lactation # " + getLactationNumber() + " in the" + objectName + " Module", incomingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId , "m_testRecords" , uniqueId , ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc); //delete
										changeRecord.setDeviceId(incomingDeviceId);
										m_changeHistory.pushChange(changeRecord);
									}
								}
							}
							else
							{
								if(testRecord == null)
								{
									// Created with this as parent before reading, so the inserted
									// test record is linked to this lactation.
									testRecord = new MilkTestRecord(this);
									testRecord.readXML(XMLfile);  //insert
									m_testRecords.addSortedElement(testRecord);
									if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within Lactation # " + getLactationNumber() + " in the" + objectName + " Module", incomingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId , "m_testRecords" , uniqueId , ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc); //insert
										changeRecord.setDeviceId(incomingDeviceId);
										m_changeHistory.pushChange(changeRecord);
									}
								}
								else
								{
									// The existing test record is updated in place from the Value
									// body.
									testRecord.readXML(XMLfile); //update
									if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within Lactation # " + getLactationNumber() + " in the" + objectName + " Module", incomingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId , "m_testRecords" , uniqueId , ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc); //update
										changeRecord.setDeviceId(incomingDeviceId);
										m_changeHistory.pushChange(changeRecord);
									}
								}
							}
						}
					}
				}
				// Consumes the rest of this change element, including any Value body that was not
				// read, so the next readToNext starts at the following change.
				XMLfile.readThrough("EntityChangeRecord");
			}
			XMLfile.readThrough("LactationRecord");
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		return true;
	}

	/**
	 * Writes the header with m_changeCount set to the size of the change list returned for this
	 * stamp and device, then one EntityChangeRecord per change whose stamp is at or after
	 * currentSynchStamp. For inserts and updates of list elements, the element's current state is
	 * written inside Value; deletes, and elements no longer present, get an empty Value.
	 */
	public boolean writeChangesXML(RMXMLFile XMLfile, long currentSynchStamp, String impactedDeviceId) throws IOException
	{
		try
		{
			MilkRecord milkRecord;
			MilkTestRecord testRecord;
			EntityChangeRecord changeRecord;
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(currentSynchStamp, impactedDeviceId);
			XMLfile.writeStartToken("LactationRecord");
			XMLfile.writeAttrStart();
			XMLfile.writeAttribute("m_uniqueId", m_uniqueId);
			XMLfile.writeAttribute("m_lactationNumber", m_lactationNumber);
			XMLfile.writeAttribute("m_dcr", m_dcr);
			XMLfile.writeAttribute("m_changeCount", changes.size());
			XMLfile.writeAttrEnd();
			for(int idx = 0; idx < changes.size(); idx++)
			{
				changeRecord = changes.elementAt(idx);
				if(changeRecord.getSynchIndexStamp() >= currentSynchStamp)
				{
					XMLfile.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(XMLfile);
					XMLfile.writeStartToken("Value");
					// Record type 1 marks a list element change, matching the check in
					// processChangesXML.
					if(changeRecord.getRecordType() == 1) //list
					{
						if(changeRecord.getAttributeId().equals("m_milkRecords"))
						{
							if(((ListElementChangeRecord) changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								milkRecord = getMilkRecordById(((ListElementChangeRecord) changeRecord).getUniqueId());
								if(milkRecord != null)
									milkRecord.writeXML(XMLfile);
							}
						}
						else if(changeRecord.getAttributeId().equals("m_testRecords"))
							if(((ListElementChangeRecord) changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								testRecord = getMilkTestRecordById(((ListElementChangeRecord) changeRecord).getUniqueId());
								if(testRecord != null)
									testRecord.writeXML(XMLfile);
							}
					}
					XMLfile.writeEndToken("Value");
					XMLfile.writeEndToken("EntityChangeRecord");
				}
			}
			XMLfile.writeEndToken("LactationRecord");
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		return true;
	}
	
	/**
	 * Linear search returning the first milk record with an equal id, or null; processChangesXML
	 * uses null to choose insert over update.
	 */
	public MilkRecord getMilkRecordById(String uniqueId)
	{
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
			if(((MilkRecord) m_milkRecords.elementAt(idx)).getUniqueId().equals(uniqueId))
				return (MilkRecord) m_milkRecords.elementAt(idx);
		return null;
	}
	
	/**
	 * Linear search over test records by id, returning null when no test record has that id.
	 */
	public MilkTestRecord getMilkTestRecordById(String uniqueId)
	{
		for(int idx = 0; idx < m_testRecords.size(); idx++)
			if(((MilkTestRecord) m_testRecords.elementAt(idx)).getUniqueId().equals(uniqueId))
				return (MilkTestRecord) m_testRecords.elementAt(idx);
		return null;
	}

	/**
	 * Acts only for the "OwnerCategory" source. Only children whose ids appear among the changed
	 * list ids in the change history are asked to replace the reference. Returns true if any child
	 * reports a change; other categories always return false.
	 */
	public boolean removeReferences(String sourceCategoryId, String inactiveItemId, String replacementItemId) throws EntityValidationException
	{
		boolean changes = false;
		if (sourceCategoryId.equals("OwnerCategory"))
		{
			Vector<String> uniqueIds = m_changeHistory.getAllChangedListUniqueIDs("m_milkRecords");
			for(int idx = 0; idx < uniqueIds.size(); idx++)
				for(int idx1 = 0; idx1 < m_milkRecords.size(); idx1++)
				{
					MilkRecord sample = (MilkRecord) m_milkRecords.elementAt(idx1);
					if(sample.getUniqueId().equals(uniqueIds.elementAt(idx)))
						if(sample.removeReferences(sourceCategoryId, inactiveItemId, replacementItemId))
							changes = true;
				}
			uniqueIds = m_changeHistory.getAllChangedListUniqueIDs("m_testRecords");
			for(int idx = 0; idx < uniqueIds.size(); idx++)
				for(int idx1 = 0; idx1 < m_testRecords.size(); idx1++)
				{
					MilkTestRecord sample = (MilkTestRecord) m_testRecords.elementAt(idx1);
					if(sample.getUniqueId().equals(uniqueIds.elementAt(idx)))
						if(sample.removeReferences(sourceCategoryId, inactiveItemId, replacementItemId))
							changes = true;
				}
		}
		return changes;
	}
	
	public String toString()
	{
		// Left-pads the lactation number with zeros to five characters and appends the DCR. For
		// example, 3 with DCR "X" gives "00003X", and the default -1 gives "000-1".
		StringBuffer lactationString = new StringBuffer();
		int lacNumLength = (m_lactationNumber + "").length();
		while(lactationString.length() + lacNumLength < 5)
			lactationString.append("0");
		lactationString.append(m_lactationNumber + "");
		return lactationString + m_dcr;
	}

	/**
	 * Takes over the older object's list objects directly instead of copying them. Test records
	 * are re-pointed to this object because they still refer to the old one. The change history
	 * starts empty, and m_uniqueId is left alone, so on a new object it stays "-1" until
	 * writeObject assigns one.
	 */
	public void convertFromPrevious(LactationRecord_v2 previous)
	{
		m_lactationNumber = previous.m_lactationNumber;
		m_dcr = previous.m_dcr;
		m_milkRecords = previous.m_milkRecords;
		m_testRecords = previous.m_testRecords;
		for(int idx = 0; idx < m_testRecords.size(); idx++)
			((MilkTestRecord) m_testRecords.elementAt(idx)).setLactationRecord(this);
		m_changeHistory = new ChangeHistory();
	}
	
	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
	}

	/**
	 * Child dirty flags are folded into m_isDirty, so once any child reports dirty, this object
	 * stays dirty until readObject or writeObject clears the flag.
	 */
	public boolean isDirty()
	{
		for(int idx = 0; idx < m_milkRecords.size(); idx++)
			m_isDirty = m_isDirty || ((MilkRecord) m_milkRecords.elementAt(idx)).isDirty();
		for(int idx = 0; idx < m_testRecords.size(); idx++)
			m_isDirty = m_isDirty || ((MilkTestRecord) m_testRecords.elementAt(idx)).isDirty();
		return m_isDirty;
	}
	
	/**
	 * -1 until a number is set or loaded.
	 */
	private int m_lactationNumber = -1;
	private String m_dcr = "";
	/**
	 * Both child lists are SortedVector, and inserts go through addSortedElement so that first and
	 * last element lookups give the earliest and latest records.
	 */
	private SortedVector m_milkRecords = new SortedVector();
	private SortedVector m_testRecords = new SortedVector();
	/**
	 * "-1" marks a lactation that has not yet been given an id; writeObject replaces it on save.
	 */
	protected String m_uniqueId = "-1";
	/**
	 * Holds list element insert, update and delete entries for both child lists. processChangesXML
	 * asks it for merge decisions, and writeChangesXML reads changes from it by synch stamp and
	 * device.
	 */
	protected ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * Set by setters and list edits; cleared only by readObject and writeObject.
	 */
	private boolean m_isDirty = false;
}
