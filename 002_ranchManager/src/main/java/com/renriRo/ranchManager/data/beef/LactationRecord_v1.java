/*
 * Holds one lactation of an animal: a lactation number, a DCR string, and two SortedVector lists,
 * one of milk records and one of milk test records. A dirty flag is raised by the setters and by
 * the insert and delete methods, and readObject and writeObject clear it. Date queries read the
 * ends of the two lists. Production totals sum weights parsed from record strings and scale pooled
 * test ratios by total milk. Expense methods sum cost strings filtered by year, today's date, a
 * date range or a cost owner. readObject and writeObject stream the same fields in the same order
 * as _v1 milk and test record objects.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

public class LactationRecord_v1
implements Serializable, RandomIOCapable {

  public LactationRecord cloneLactationRecord() {
    return null;
  }

  public int getLactationNumber()    { return m_lactationNumber; }
  /**
   * m_isDirty stays true from here until the next readObject or writeObject.
   */
  public void setLactationNumber(int value) {
    m_lactationNumber = value;
    m_isDirty = true;
  }
  public void setLactationNumber(int value, BeefAnimal curAnimal) {

  }
  
  public String getDCR()            { return m_dcr; }
  public void   setDCR(String value) {
    m_dcr = value;
    m_isDirty = true;
  }

  /**
   * These return the live lists, not copies, and changes made directly through them do not set the
   * dirty flag.
   */
  public Vector getMilkRecords() { return m_milkRecords; }
  public Vector getTestRecords() { return m_testRecords; }

  /**
   * addSortedElement places the record by the SortedVector's ordering, and the first and last date
   * methods read index 0 and the final index of that order.
   */
  public void insertMilkRecord(MilkRecord record) {
    m_milkRecords.addSortedElement(record);
    m_isDirty = true;
  }
  public void insertTestRecord(MilkTestRecord record) {

  }
  /**
   * Vector.removeElement drops the first element equal to record, and the dirty flag is set even
   * when nothing matched.
   */
  public void deleteMilkRecord(MilkRecord record) {
    m_milkRecords.removeElement(record);
    m_isDirty = true;
  }
  public void deleteTestRecord(MilkTestRecord record) {
    m_testRecords.removeElement(record);
    m_isDirty = true;
  }

  /**
   * Falls back to the test records only when there are no milk records at all, and returns null
   * when both lists are empty.
   */
  public Date getFirstMilkingDate() {
    // this does not have to be the first milk record...
    if (m_milkRecords.size() > 0) {
      return ((MilkRecord) m_milkRecords.get(0)).getDate();
    }
    else if (m_testRecords.size() > 0) {
      return ((MilkTestRecord) m_testRecords.get(0)).getDate();
    }
    else {
      return null;
    }
  }

  /**
   * Uses the same fallback as getFirstMilkingDate but reads the final element of whichever list is
   * used.
   */
  public Date getLastMilkingDate() {
    if (m_milkRecords.size() > 0) {
      return ((MilkRecord) m_milkRecords.get(m_milkRecords.size()-1)).getDate();
    }
    else if (m_testRecords.size() > 0) {
      return ((MilkTestRecord) m_testRecords.get(m_testRecords.size()-1)).getDate();
    }
    else {
      return null;
    }
  }

  /**
   * Returns the first milking date shifted back 30 days with RanchCalculator.addDays, or null when
   * the lactation has no records.
   */
  public Date getInsideMilkingDate() {
    Date firstDate = getFirstMilkingDate();
    if (firstDate != null) {
      return RanchCalculator.addDays(-30, firstDate);
    }
    else {
      return null;
    }
  }

  /**
   * Scans milk records in stored order and returns the date of the first one strictly after
   * lastTestDate whose sample weight is not blank, or null when none qualifies.
   */
  public Date getNextSampleDate(Date lastTestDate) {
    MilkRecord currentRecord;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      currentRecord = (MilkRecord) m_milkRecords.get(idx);
      if (currentRecord.getDate().isAfter(lastTestDate) && !currentRecord.getSampleWeight().trim().equals("")) {
        return currentRecord.getDate();
      }
    }
    return null;
  }

  /**
   * Works like getNextSampleDate without the date bound: it returns the first milk record in
   * stored order that carries a non-blank sample weight.
   */
  public Date getFirstSampleDate() {
    MilkRecord currentRecord;
     for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      currentRecord = (MilkRecord) m_milkRecords.get(idx);
      if (!currentRecord.getSampleWeight().trim().equals("")) {
        return currentRecord.getDate();
      }
     }
     return null;
  }

   /**
    * Matches the first milk record dated exactly sampleDate. A missing match and any parse
    * failure, such as a blank sample weight, both yield 0.0, so they look the same as a real zero.
    */
   public double getSampleWeightForDate(Date sampleDate) {
      try {
        MilkRecord currentRecord;
        for (int idx = 0; idx < m_milkRecords.size(); idx++) {
          currentRecord = (MilkRecord) m_milkRecords.get(idx);
          if (currentRecord.getDate().equals(sampleDate)) {
            return Double.parseDouble(currentRecord.getSampleWeight());
          }
        }
        return 0.0;
      }
      catch (Throwable exc) {
        return 0.0;
      }
   }

  /**
   * Unlike getLastMilkingDate, this never falls back to the milk records.
   */
  public Date getLastTestDate() {
    if (m_testRecords.size() > 0) {
      return ((MilkTestRecord) m_testRecords.get(m_testRecords.size()-1)).getDate();
    }
    else {
      return null;
    }
  }
  
  /**
   * Returns the last milking date pushed 30 days later, or null for an empty lactation.
   */
  public Date getOutsideMilkingDate() {
    Date lastDate = getLastMilkingDate();
    if (lastDate != null) {
      return RanchCalculator.addDays(30, lastDate);
    }
    else {
      return null;
    }
  }

  /**
   * The year test is <=, so the total is cumulative: records from every earlier year are included,
   * and no check against today is made. Feed costs are not added here.
   */
  public double getExpenses(int year) {
    RanchCalculator.calendarToDate(new GregorianCalendar());
    MilkRecord record;
    MilkTestRecord tRecord;
    double total = 0.0;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      record = (MilkRecord) m_milkRecords.elementAt(idx);
      if (record.getDate().getYear() <= year) {
          total += RanchCalculator.getDoubleFromString(record.getMilkingCost());
      }
    }
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      tRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
      if (tRecord.getDate().getYear() <= year) {
          total += RanchCalculator.getDoubleFromString(tRecord.getTestCost());
      }
    }
    return total;
  }

  /**
   * Adds a check against today's date, so records dated after today are left out even within the
   * year. With rollFeed, each counted milk record also adds its feed event's cost, and test
   * records add only their test cost.
   */
  public double getExpenses(int year, boolean rollFeed) {
    Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
    MilkRecord record;
    MilkTestRecord tRecord;
    double total = 0.0;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      record = (MilkRecord) m_milkRecords.elementAt(idx);
      if (record.getDate().getYear() <= year && record.getDate().isOnOrBefore(today)) {
        total += RanchCalculator.getDoubleFromString(record.getMilkingCost());
        if (rollFeed) {
          total += RanchCalculator.getDoubleFromString(record.getFeedEvent().getCost());
        }
      }
    }
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      tRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
      if (tRecord.getDate().getYear() <= year && tRecord.getDate().isOnOrBefore(today)) {
          total += RanchCalculator.getDoubleFromString(tRecord.getTestCost());
      }
    }
    return total;
  }

  /**
   * Both bounds are inclusive, and there is no year filter or today check, so future records
   * inside the range are counted.
   */
  public double getExpenses(Date fromDate, Date toDate, boolean rollFeed) {
    MilkRecord record;
    MilkTestRecord tRecord;
    double total = 0.0;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      record = (MilkRecord) m_milkRecords.elementAt(idx);
      if (record.getDate().isOnOrAfter(fromDate) && record.getDate().isOnOrBefore(toDate)) {
        total += RanchCalculator.getDoubleFromString(record.getMilkingCost());
        if (rollFeed) {
          total += RanchCalculator.getDoubleFromString(record.getFeedEvent().getCost());
        }
      }
    }
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      tRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
      if (tRecord.getDate().isOnOrAfter(fromDate) && tRecord.getDate().isOnOrBefore(toDate)) {
          total += RanchCalculator.getDoubleFromString(tRecord.getTestCost());
      }
    }
    return total;
  }

  /**
   * Counts only records whose cost owner has the same getUniqueId as owner, and skips records with
   * no cost owner. Feed cost is not included in this overload.
   */
  public double getExpensesRelativeToOwner(Owner owner, int year) {
    RanchCalculator.calendarToDate(new GregorianCalendar());
    MilkRecord record;
    MilkTestRecord tRecord;
    double total = 0.0;
    Owner costOwner;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      record = (MilkRecord) m_milkRecords.elementAt(idx);
      if (record.getDate().getYear() <= year) {
        costOwner = record.getCostOwner();
        if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
          total += RanchCalculator.getDoubleFromString(record.getMilkingCost());
        }
      }
    }
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      tRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
      if (tRecord.getDate().getYear() <= year) {
        costOwner = tRecord.getCostOwner();
        if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
          total += RanchCalculator.getDoubleFromString(tRecord.getTestCost());
        }
      }
    }
    return total;
  }

  public double getExpensesRelativeToOwner(Owner owner, int year, boolean rollFeed) {
    Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
    MilkRecord record;
    MilkTestRecord tRecord;
    double total = 0.0;
    Owner costOwner;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      record = (MilkRecord) m_milkRecords.elementAt(idx);
      if (record.getDate().getYear() <= year && record.getDate().isOnOrBefore(today)) {
        costOwner = record.getCostOwner();
        if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
          total += RanchCalculator.getDoubleFromString(record.getMilkingCost());
        }
        // The feed event has its own cost owner, so a milk record's milking cost and its feed cost
        // can be credited to different owners.
        if (rollFeed) {
          costOwner = record.getFeedEvent().getCostOwner();
          if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
            total += RanchCalculator.getDoubleFromString(record.getFeedEvent().getCost());
          }
        }
      }
    }
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      tRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
      if (tRecord.getDate().getYear() <= year && tRecord.getDate().isOnOrBefore(today)) {
        costOwner = tRecord.getCostOwner();
        if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
          total += RanchCalculator.getDoubleFromString(tRecord.getTestCost());
        }
      }
    }
    return total;
  }

  /**
   * Combines the inclusive date range of getExpenses(Date, Date, boolean) with the per-owner
   * matching of the year-based owner overloads.
   */
  public double getExpensesRelativeToOwner(Owner owner, Date fromDate, Date toDate, boolean rollFeed) {
    MilkRecord record;
    MilkTestRecord tRecord;
    double total = 0.0;
    Owner costOwner;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      record = (MilkRecord) m_milkRecords.elementAt(idx);
      if (record.getDate().isOnOrAfter(fromDate) && record.getDate().isOnOrBefore(toDate)) {
        costOwner = record.getCostOwner();
        if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
          total += RanchCalculator.getDoubleFromString(record.getMilkingCost());
        }
        if (rollFeed) {
          costOwner = record.getFeedEvent().getCostOwner();
          if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
            total += RanchCalculator.getDoubleFromString(record.getFeedEvent().getCost());
          }
        }
      }
    }
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      tRecord = (MilkTestRecord) m_testRecords.elementAt(idx);
      if (tRecord.getDate().isOnOrAfter(fromDate) && tRecord.getDate().isOnOrBefore(toDate)) {
        costOwner = tRecord.getCostOwner();
        if ((costOwner != null) && (costOwner.getUniqueId() == owner.getUniqueId())) {
          total += RanchCalculator.getDoubleFromString(tRecord.getTestCost());
        }
      }
    }
    return total;
  }

  public int getDaysInMilk() {
    // days between first and last milking date,
    // then add one so both end days are counted
    Date start = getFirstMilkingDate();
    Date end = getLastMilkingDate();
    // Example: if getDaysBetween reports 10 for the first and last dates, the result is 11.
    if (start.isBefore(end)) {
      return RanchCalculator.getDaysBetween(start, end) + 1;
    }
    else {
      return 1; // single day
    }
  }

  /**
   * Delegates to the animal, keyed by this lactation's number.
   */
  public int getDaysDry(BeefAnimal animal) {
    return animal.getDaysDry(m_lactationNumber);
  }

  /**
   * Age is measured at the first milking date. For example, 29 months becomes 29/12 = 2 years and
   * 29%12 = 5 months, giving "2-5". An age of Integer.MAX_VALUE is shown as "N/A".
   */
  public String getAge(BeefAnimal animal) {  // format "years-months"
    // first get this animal's age
    int age = animal.getAgeInMonths(getFirstMilkingDate());
    if (age != Integer.MAX_VALUE) {
      int years = age / 12;
      int months = age % 12;
      return years+"-"+months;
    }
    else {
      return "N/A";
    }
  }

  /**
   * Counts the milk records dated exactly milkDate, which is how many entries were logged for that
   * day; the result is 0 when there are none.
   */
  public int getFrequency(Date milkDate) {
    // need record for this date
    int count = 0;
    MilkRecord rec;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      rec = (MilkRecord) m_milkRecords.get(idx);
      if (rec.getDate().equals(milkDate)) {
        count ++;
      }
    }
    return count;
  }

  /**
   * Milk weights that fail to parse, whether blank or non-numeric, are skipped silently instead of
   * stopping the sum.
   */
  public double getTotalMilk() {
    double total = 0.0;
    MilkRecord rec;
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      rec = (MilkRecord) m_milkRecords.get(idx);
      try {
        total += Double.parseDouble(rec.getMilkWeight());
      }
      catch (Throwable exc) {}
    }
    return total;
  }

  /**
   * Pools all tests, so the ratio is total butterfat weight over total sample weight rather than
   * an average of per-test ratios. Example: samples of 10 and 30 with butterfat of 0.5 and 1.5
   * give 2.0/40 = 0.05, and with 6000 total milk the result is 300. Returns -1.0 when the summed
   * sample weight is not positive.
   */
  public double getTotalButterFat() {
    double sampleTotal = 0.0;
    double bfTotal = 0.0;
    MilkTestRecord rec;
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      rec = (MilkTestRecord) m_testRecords.get(idx);
      try {
        sampleTotal += Double.parseDouble(rec.getSampleWeight());
        bfTotal += Double.parseDouble(rec.getButterFatWeight());
      }
      catch (Throwable exc) {}
    }
    // compute average, then multiply by total weight
    if (sampleTotal > 0.0) {
      return getTotalMilk() * (bfTotal/sampleTotal);
    }
    else {
      return -1.0;
    }
  }
  
  /**
   * Uses the same pooled ratio as getTotalButterFat, expressed as a percentage, so that example
   * gives 5.0. A result of -1.0 again means there is no positive sample total.
   */
  public double getTotalButterFatPercent() {  // %
    double sampleTotal = 0.0;
    double bfTotal = 0.0;
    MilkTestRecord rec;
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      rec = (MilkTestRecord) m_testRecords.get(idx);
      try {
        sampleTotal += Double.parseDouble(rec.getSampleWeight());
        bfTotal += Double.parseDouble(rec.getButterFatWeight());
      }
      catch (Throwable exc) {}
    }
    if (sampleTotal > 0.0) {
      return (bfTotal/sampleTotal)*100;
    }
    else {
      return -1.0;
    }
  }

  /**
   * Protein counterpart of getTotalButterFat, using each test's protein weight with the same
   * pooling and the same -1.0 result.
   */
  public double getTotalProtein() {
    double sampleTotal = 0.0;
    double ptTotal = 0.0;
    MilkTestRecord rec;
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      rec = (MilkTestRecord) m_testRecords.get(idx);
      try {
        sampleTotal += Double.parseDouble(rec.getSampleWeight());
        ptTotal += Double.parseDouble(rec.getProteinWeight());
      }
      catch (Throwable exc) {}
    }
    // compute average, then multiply by total weight
    if (sampleTotal > 0.0) {
      return getTotalMilk() * (ptTotal/sampleTotal);
    }
    else {
      return -1.0;
    }
  }
  
  /**
   * Returns the pooled protein ratio times 100, without scaling by total milk.
   */
  public double getTotalProteinPercent() {  // %
    double sampleTotal = 0.0;
    double ptTotal = 0.0;
    MilkTestRecord rec;
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      rec = (MilkTestRecord) m_testRecords.get(idx);
      try {
        sampleTotal += Double.parseDouble(rec.getSampleWeight());
        ptTotal += Double.parseDouble(rec.getProteinWeight());
      }
      catch (Throwable exc) {}
    }
    if (sampleTotal > 0.0) {
      return (ptTotal/sampleTotal)*100;
    }
    else {
      return -1.0;
    }
  }

  /**
   * Field order must mirror writeObject: lactation number, DCR, milk count and records, then test
   * count and records. Each record is re-inserted with addSortedElement, so the order after
   * loading comes from the SortedVector and not from the stream. Loading leaves the lactation
   * clean.
   */
  public void readObject(DataStream file)
  throws IOException {
    m_lactationNumber = file.readInt();
    m_dcr = file.readUTF();
    int count = file.readInt();
    m_milkRecords = new SortedVector();
    for (int idx = 0; idx < count; idx++) {
      MilkRecord_v1 record = new MilkRecord_v1();
      record.readObject(file);
      m_milkRecords.addSortedElement(record);
    }
    count = file.readInt();
    m_testRecords = new SortedVector();
    for (int idx = 0; idx < count; idx++) {
      // Each test record is constructed with this lactation passed in, before its own fields are
      // read.
      MilkTestRecord_v1 record = new MilkTestRecord_v1(this);
      record.readObject(file);
      m_testRecords.addSortedElement(record);
    }
    m_isDirty = false;
  }
  
  /**
   * Writes a count before each list so readObject knows how many records follow. The elements are
   * cast to the _v1 record types, which write themselves.
   */
  public void writeObject(DataStream file)
  throws IOException {
    file.writeInt(m_lactationNumber);
    file.writeUTF(m_dcr);
    file.writeInt(m_milkRecords.size());
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      ((MilkRecord_v1) m_milkRecords.get(idx)).writeObject(file);
    }
    file.writeInt(m_testRecords.size());
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      ((MilkTestRecord_v1) m_testRecords.get(idx)).writeObject(file);
    }
    m_isDirty = false;
  }
  
  /**
   * Left-pads the lactation number with zeros to five characters and then appends the DCR. For
   * example, 3 gives "00003" followed by m_dcr, and the default -1 gives "000-1". Numbers of five
   * or more characters are neither padded nor cut.
   */
  public String toString() {
    StringBuffer lactationString = new StringBuffer();
    int lacNumLength = (m_lactationNumber+"").length();
    while (lactationString.length()+lacNumLength < 5) {
      lactationString.append("0");
    }
    lactationString.append(m_lactationNumber+"");
    return lactationString+m_dcr;
  }

  // instance variables
  int m_lactationNumber = -1;
  /**
   * Together with m_lactationNumber, which defaults to -1, this forms the text of toString.
   */
  String m_dcr = "";
  /**
   * Milk records and test records are kept in separate lists, and readObject replaces both lists
   * with new ones.
   */
  SortedVector m_milkRecords = new SortedVector();
  SortedVector m_testRecords = new SortedVector();
  /**
   * Set by setLactationNumber(int), setDCR, insertMilkRecord and both delete methods, and cleared
   * by readObject and writeObject.
   */
  boolean m_isDirty = false;
}
