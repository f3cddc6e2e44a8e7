/*
 * Static helpers used across the ranch program, grouped by the data they work on. Image lookup
 * records each file's folder in the shared presentation details, which come from the data model
 * singleton, and then searches those folders for the file. Date helpers convert between the
 * program's 1-based Date and GregorianCalendar through dateToCalendar and calendarToDate; the day
 * counting, weight gain and date range methods are built on that conversion. The file also covers
 * key filtering, cattle year letters, numeric string padding and parsing, and chart colors. A
 * pedigree search for inbreeding caches its depth limit in a static field the first time it runs.
 */
package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.UIConstants;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class RanchCalculator
{

  /**
   * For the given file path, this method searches through the known image folders for a match.
   * 
   * @param fileName the file path of the image.
   * @return the full path
   */
  public static String getFullImagePath(String fileName)
  {
    // This call has a side effect: it registers the folder part of fileName, if there is one,
    // before the search below runs.
    String imageName = getImageNameFromPathAndUpdateImageFolders(fileName);

    RanchManagerPresentationDetails presentationDetails = (RanchManagerPresentationDetails)RanchManagerDataModel
        .getInstance().getPresentationDetails();
    Vector<String> imageFolders = presentationDetails.getImageFolders();
    String filePath;
    // Search backwards so the most recently added folders are tried first.
    for (int idx = imageFolders.size() - 1; idx >= 0; idx--)
    {
      filePath = "";
      // The separator follows the platform, so folders stored with the other style of separator
      // will not produce a matching path.
      if (RanchManagerApplication.isWindows())
      {
        filePath = imageFolders.elementAt(idx) + "\\" + imageName;
      }
      else
      {
        filePath = imageFolders.elementAt(idx) + "/" + imageName;
      }
      File file = new File(filePath);
      // A directory with the image's name does not count, so the search moves on to the next
      // folder.
      if (file.exists() && !file.isDirectory()) return filePath;
    }

    // Callers get an empty string, not null, when no known folder holds the file.
    return "";
  }

  /**
   * This method looks at the given file path. It then adds the file's folder, and returns its name
   * without the path.
   * 
   * @param path the file path
   * @return the file name.
   */
  public static String getImageNameFromPathAndUpdateImageFolders(String path)
  {
    // Only the platform's own separator is looked for. On Windows, "C:\\pics\\cow.jpg" records
    // folder "C:\\pics" and returns "cow.jpg".
    int lastIndex = -1;
    if (RanchManagerApplication.isWindows())
      lastIndex = path.lastIndexOf('\\');
    else
      lastIndex = path.lastIndexOf('/');

    // A separator at index 0, as in "/cow.jpg", is not treated as a folder, so the whole path is
    // returned and nothing is recorded.
    if (lastIndex > 0)
    {
      String folderPath = path.substring(0, lastIndex);
      // Add the folder to the image folders.
      ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails())
          .addImageFolder(folderPath);
      return path.substring(lastIndex + 1);
    }
    else
    {
      return path;
    }

  }

  /**
   * Returns the most recently added image folder.
   * 
   * @return the most recently added image folder
   */
  public static String getLastImageFolderUsed()
  {
    RanchManagerPresentationDetails presentationDetails = (RanchManagerPresentationDetails)RanchManagerDataModel
        .getInstance().getPresentationDetails();
    Vector<String> imageFolders = presentationDetails.getImageFolders();
    // This throws ArrayIndexOutOfBoundsException when no folder has been recorded yet, because the
    // index becomes -1.
    return (String)imageFolders.elementAt(imageFolders.size() - 1);
  }

  /*
   * Get the extension of a file.
   */
  public static String getExtension(File file)
  {
    String extension = "";
    String fileName = file.getName();
    int dotIndex = fileName.lastIndexOf('.');
    // A dot in the first or last position gives no extension, so ".hidden" and "cow." both return
    // "", while "Cow.JPG" returns "jpg".
    if ((dotIndex > 0) && (dotIndex < (fileName.length() - 1)))
    {
      extension = fileName.substring(dotIndex + 1).toLowerCase();
    }
    return extension;
  }

  /**
   * Returns true for a key event whose modifiers are exactly Ctrl, or whose key code is a
   * navigation, function, lock, modifier, Insert, Print Screen or Pause key. Any other event
   * returns false.
   */
  public static boolean filterKey(KeyEvent event)
  {
    // This is an equality test, so Ctrl together with Shift or Alt does not match here; such
    // events still fall through to the key code checks.
    if (event.getModifiers() == InputEvent.CTRL_MASK)
    {
      return true;
    }

    switch (event.getKeyCode())
    {
    case KeyEvent.VK_UP:
    {
      return true;
    }
    case KeyEvent.VK_DOWN:
    {
      return true;
    }
    case KeyEvent.VK_LEFT:
    {
      return true;
    }
    case KeyEvent.VK_RIGHT:
    {
      return true;
    }
    case KeyEvent.VK_PAGE_DOWN:
    {
      return true;
    }
    case KeyEvent.VK_PAGE_UP:
    {
      return true;
    }
    case KeyEvent.VK_CAPS_LOCK:
    {
      return true;
    }
    case KeyEvent.VK_CONTROL:
    {
      return true;
    }
    case KeyEvent.VK_END:
    {
      return true;
    }
    case KeyEvent.VK_HOME:
    {
      return true;
    }
    case KeyEvent.VK_INSERT:
    {
      return true;
    }
    case KeyEvent.VK_F1:
    {
      return true;
    }
    case KeyEvent.VK_F10:
    {
      return true;
    }
    case KeyEvent.VK_F11:
    {
      return true;
    }
    case KeyEvent.VK_F12:
    {
      return true;
    }
    case KeyEvent.VK_F13:
    {
      return true;
    }
    case KeyEvent.VK_F14:
    {
      return true;
    }
    case KeyEvent.VK_F15:
    {
      return true;
    }
    case KeyEvent.VK_F16:
    {
      return true;
    }
    case KeyEvent.VK_F17:
    {
      return true;
    }
    case KeyEvent.VK_F18:
    {
      return true;
    }
    case KeyEvent.VK_F19:
    {
      return true;
    }
    case KeyEvent.VK_F2:
    {
      return true;
    }
    case KeyEvent.VK_F20:
    {
      return true;
    }
    case KeyEvent.VK_F21:
    {
      return true;
    }
    case KeyEvent.VK_F22:
    {
      return true;
    }
    case KeyEvent.VK_F23:
    {
      return true;
    }
    case KeyEvent.VK_F24:
    {
      return true;
    }
    case KeyEvent.VK_F3:
    {
      return true;
    }
    case KeyEvent.VK_F4:
    {
      return true;
    }
    case KeyEvent.VK_F5:
    {
      return true;
    }
    case KeyEvent.VK_F6:
    {
      return true;
    }
    case KeyEvent.VK_F7:
    {
      return true;
    }
    case KeyEvent.VK_F8:
    {
      return true;
    }
    case KeyEvent.VK_F9:
    {
      return true;
    }
    case KeyEvent.VK_SCROLL_LOCK:
    {
      return true;
    }
    case KeyEvent.VK_SHIFT:
    {
      return true;
    }
    case KeyEvent.VK_PRINTSCREEN:
    {
      return true;
    }
    case KeyEvent.VK_PAUSE:
    {
      return true;
    }
    }

    // Letters, digits, punctuation, Enter, Backspace and Delete are not in the list, so they reach
    // this line.
    return false;
  }

  /**
   * Maps a year onto a repeating cycle of 22 letters. I, O, Q and V are not in the cycle, and year
   * 0 gives the localized not-applicable label.
   */
  public final static String getCattleLetterForYear(int year)
  {
    if (year == 0)
    {
      return UIConstants.loadString("S_NA_LABEL");
    }
    // Example: 2011 gives (2011 + 11) % 22 = 2022 % 22 = 20, which is "Y". The next year gives 21,
    // "Z", and the year after that wraps back to "A".
    switch ((year + 11) % 22)
    {
    case 0:
      return "A";
    case 1:
      return "B";
    case 2:
      return "C";
    case 3:
      return "D";
    case 4:
      return "E";
    case 5:
      return "F";
    case 6:
      return "G";
    case 7:
      return "H";
    case 8:
      return "J";
    case 9:
      return "K";
    case 10:
      return "L";
    case 11:
      return "M";
    case 12:
      return "N";
    case 13:
      return "P";
    case 14:
      return "R";
    case 15:
      return "S";
    case 16:
      return "T";
    case 17:
      return "U";
    case 18:
      return "W";
    case 19:
      return "X";
    case 20:
      return "Y";
    case 21:
      return "Z";
    // Only a negative remainder lands here. In Java that comes from a year below -11, which yields
    // "-".
    default:
      return "-";
    }
  }

  public final static String getCattleYearForLetter(int refYear, char letter)
  {
    // The loop checks refYear and the 22 years before it, 23 in all, so any letter in the cycle is
    // found. Example: refYear 2011 with 'x' fails at 2011, which is "Y", and matches 2010, so it
    // returns "2010".
    int count = 0;
    do
    {
      if (getCattleLetterForYear(refYear).equals((letter + "").toUpperCase()))
      {
        return refYear + "";
      }
      refYear--;
    }
    while (++count <= 22);
    // Reached for letters outside the cycle, such as 'I' or 'O', or when the years searched
    // include 0, whose label is not a single letter.
    return null;
  }

  public static boolean isDateValid(Date date)
  {

    // Years below 1500 are rejected before the calendar check runs.
    if (date.getYear() < 1500)
    {
      return false;
    }
    // The calendar is lenient by default, so fields that are out of range roll over instead of
    // failing. For example, 31 February becomes early March, and the month comparison below then
    // returns false.
    GregorianCalendar translatedDate = new GregorianCalendar();
    translatedDate.set(Calendar.YEAR, date.getYear());
    translatedDate.set(Calendar.MONTH, date.getMonth() - 1);
    translatedDate.set(Calendar.DAY_OF_MONTH, date.getDay());
    if (translatedDate.get(Calendar.YEAR) != date.getYear())
    {
      return false;
    }
    if (translatedDate.get(Calendar.MONTH) != (date.getMonth() - 1))
    {
      return false;
    }
    if (translatedDate.get(Calendar.DAY_OF_MONTH) != date.getDay())
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public static boolean doDatesOverlap(Date startDate1, Date endDate1, Date startDate2,
      Date endDate2)
  {
    // A year of 0 marks an open-ended range. It is replaced by a new 31 December 9999 Date, so the
    // caller's object is left unchanged.
    if (endDate1.getYear() == 0)
    {
      endDate1 = new Date();
      endDate1.setYear(9999);
      endDate1.setDay(31);
      endDate1.setMonth(12);
    }
    if (endDate2.getYear() == 0)
    {
      endDate2 = new Date();
      endDate2.setYear(9999);
      endDate2.setDay(31);
      endDate2.setMonth(12);
    }
    // The four checks ask whether an endpoint of one range lies between the start and end of the
    // other range, judged by isOnOrBefore and isOnOrAfter. One range lying wholly inside the other
    // is caught by the third and fourth checks.
    if (startDate1.isOnOrBefore(startDate2) && endDate1.isOnOrAfter(startDate2))
    {
      return true;
    }
    if (startDate1.isOnOrBefore(endDate2) && endDate1.isOnOrAfter(endDate2))
    {
      return true;
    }
    if (startDate2.isOnOrBefore(startDate1) && endDate2.isOnOrAfter(startDate1))
    {
      return true;
    }
    if (startDate2.isOnOrBefore(endDate1) && endDate2.isOnOrAfter(endDate1))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public static String getTimeString(Time time)
  {
    // A null time, an hour above 24 or a minute value above 60 prints "-". Hour 24 and minute 60
    // still pass this check.
    if (time == null || time.getHour() > 24 || time.getMinutes() > 60)
    {
      return "-";
    }
    if (time.getHour() < 0)
    {
      return "-";
    }
    else
    {
      int hour = time.getHour();
      String amPMValue = "";
      // Converts to a 12-hour clock. Hour 13 becomes 1 PM, 12 stays 12 PM, 0 becomes 12 AM and 24
      // becomes 12 PM; the labels are localized strings.
      if (hour > 12)
      {
        hour = hour - 12;
        amPMValue = UIConstants.loadString("S_PM");
      }
      else if (hour == 12)
      {
        amPMValue = UIConstants.loadString("S_PM");
      }
      else if (hour == 0)
      {
        hour = 12;
        amPMValue = UIConstants.loadString("S_AM");
      }
      else
      {
        amPMValue = UIConstants.loadString("S_AM");
      }

      return hour + ":" + time.getMinutesString() + " " + amPMValue;
    }
  }

  public static String getDateString(Date date)
  {
    // A year of 0 means the date is unknown, and the localized unknown label is shown instead.
    if (date == null || date.getYear() == 0)
    {
      return UIConstants.loadString("S_UNKNOWN");
    }
    StringBuffer dateString = new StringBuffer("");
    String day = date.getDay() + "";
    // Pads the day to two digits. Day 5 of month 3 in 2020 becomes "05-" followed by the month
    // text from UIConstants, then "-2020".
    for (int idx = 0; idx < 2 - day.length(); idx++)
    {
      dateString.append("0");
    }
    dateString.append(day + "-");
    dateString.append(UIConstants.getMonthFromNumber((short)date.getMonth()));
    dateString.append("-" + date.getYear());
    return dateString.toString();
  }

  public static String getMonthDateString(Date date)
  {
    if (date == null || date.getYear() == 0)
    {
      return UIConstants.loadString("S_UNKNOWN");
    }
    StringBuffer dateString = new StringBuffer("");
    dateString.append(UIConstants.getMonthFromNumber((short)date.getMonth()));
    dateString.append("-" + date.getYear());
    return dateString.toString();
  }

  public static String getFullMonthDateString(Date date)
  {
    if (date == null || date.getYear() == 0)
    {
      return UIConstants.loadString("S_UNKNOWN");
    }
    StringBuffer dateString = new StringBuffer("");
    dateString.append(UIConstants.getFullMonthFromNumber((short)date.getMonth()));
    dateString.append("-" + date.getYear());
    return dateString.toString();
  }

  public static double getAdjustedWeight(int period, double birthWeight, Date birthDate,
      double endWeight, Date endDate)
  {
    // Projects weight to day `period` along a straight line from birth. Example: 80 at birth and
    // 480 after 200 days gives an average daily gain of 2.0, so period 205 gives 80 + 410 = 490.
    return (double)((double)birthWeight + (double)(getAverageDailyGain(birthWeight, birthDate,
        endWeight, endDate) * period));
  }

  /**
   * Both calendars come from dateToCalendar, which keeps the current time of day; the end is given
   * the start's clock time, so whole-day steps land on the end date exactly.
   */
  public static int getDaysBetween(Date startDate, Date endDate)
  {
    GregorianCalendar startDateValue = dateToCalendar(startDate);
    GregorianCalendar endDateValue = dateToCalendar(endDate);
    endDateValue.set(Calendar.HOUR_OF_DAY, startDateValue.get(Calendar.HOUR_OF_DAY));
    endDateValue.set(Calendar.MINUTE, startDateValue.get(Calendar.MINUTE));
    endDateValue.set(Calendar.SECOND, startDateValue.get(Calendar.SECOND));
    endDateValue.set(Calendar.MILLISECOND, startDateValue.get(Calendar.MILLISECOND));
    // Counts days in three passes: 365-day jumps until the start is past the end, 31-day steps
    // back until it is no longer after the end, then single days forward. Example: 1 Jan 2020 to
    // 10 Mar 2020 goes +365, then -310, then +14, giving 69.
    int daysBetween = 0;
    while (endDateValue.after(startDateValue))
    {
      startDateValue.add(Calendar.DAY_OF_YEAR, 365);
      daysBetween = daysBetween + 365;
    }
    // When the end is earlier than the start, the first loop is skipped and this loop drives the
    // count negative, so reversed dates give a negative day count.
    while (endDateValue.before(startDateValue))
    {
      startDateValue.add(Calendar.DAY_OF_YEAR, -31);
      daysBetween = daysBetween - 31;
    }
    while (endDateValue.after(startDateValue))
    {
      startDateValue.add(Calendar.DAY_OF_YEAR, 1);
      daysBetween++;
    }
    return daysBetween;
  }

  /**
   * Returns 0 when the end falls on or before the start. When both dates are on the same day, the
   * single step taken is removed again by the overshoot check.
   */
  public static int getMonthsBetween(Date startDate, Date endDate)
  {
    GregorianCalendar startDateValue = dateToCalendar(startDate);
    GregorianCalendar endDateValue = dateToCalendar(endDate);
    int monthsBetween = 0;
    boolean subtractOne = false;
    // Counts month steps until the start reaches or passes the end. The last step overshoots
    // unless the dates fall on the same day of month, so one is taken off only on an overshoot;
    // e.g. 15 Jan to 20 Mar takes three steps and gives 2.
    while (endDateValue.after(startDateValue))
    {
      subtractOne = true;
      startDateValue.add(Calendar.MONTH, 1);
      monthsBetween++;
    }
    if (subtractOne && startDateValue.after(endDateValue)) monthsBetween--;
    return monthsBetween;
  }

  /**
   * Raw Data: 1.) Birth Weight. 2.) Birth Date. 3.) End Weight. 4.) End Date. Returns: 1.) ADG:
   * Average Daily Gain
   */
  public static double getAverageDailyGain(double birthWeight, Date birthDate, double endWeight,
      Date endDate)
  {
    GregorianCalendar birthDateValue = dateToCalendar(birthDate);
    GregorianCalendar endDateValue = dateToCalendar(endDate);
    // Both calendars carry the current clock time, and the birth calendar is created first. Equal
    // dates therefore pass this check, and only a truly earlier end date throws.
    if (endDateValue.before(birthDateValue))
    {
      throw new IllegalArgumentException("Birth Date must be before End Date.");
    }
    int daysBetween = getDaysBetween(birthDate, endDate);
    double adg = 0;
    // When both dates fall on the same day, the divisor is 0, so the double result is infinite or
    // NaN and no exception is thrown.
    adg = (double)((double)(endWeight - birthWeight) / (double)daysBetween);
    return adg;
  }

  public static Date addDays(int days, Date date)
  {
    GregorianCalendar dateValue = dateToCalendar(date);
    // A negative count moves the date backward. Month and year boundaries are handled by the
    // calendar.
    dateValue.add(Calendar.DAY_OF_YEAR, days);
    return calendarToDate(dateValue);
  }

  public static boolean isDateWithinDays(Date sourceDate, Date targetDate, int days)
  {
    GregorianCalendar floor = dateToCalendar(sourceDate);
    floor.add(Calendar.DAY_OF_YEAR, -1 * days);
    GregorianCalendar ceiling = dateToCalendar(sourceDate);
    ceiling.add(Calendar.DAY_OF_YEAR, days);
    GregorianCalendar target = dateToCalendar(targetDate);

    // Both comparisons are strict, and each calendar keeps the clock time it picked up when it was
    // created. That clock time, not the date alone, decides a target that falls exactly `days`
    // away.
    if (target.after(floor) && target.before(ceiling))
    {
      return true;
    }
    return false;
  }

  public static GregorianCalendar dateToCalendar(Date date)
  {
    // A new GregorianCalendar starts at the current instant, and only year, month and day are
    // overwritten. The time of day therefore stays, which is why getDaysBetween aligns the clocks
    // first. Months go from 1-based to the calendar's 0-based form.
    GregorianCalendar translatedDate = new GregorianCalendar();
    translatedDate.set(Calendar.YEAR, date.getYear());
    translatedDate.set(Calendar.MONTH, date.getMonth() - 1);
    translatedDate.set(Calendar.DAY_OF_MONTH, date.getDay());
    return translatedDate;
  }

  public static Date calendarToDate(GregorianCalendar calendar)
  {
    Date returnValue = new Date();
    returnValue.setDay(calendar.get(Calendar.DAY_OF_MONTH));
    // Converts the calendar's 0-based month back to the Date's 1-based month.
    returnValue.setMonth(calendar.get(Calendar.MONTH) + 1);
    returnValue.setYear(calendar.get(Calendar.YEAR));
    return returnValue;
  }

  public static boolean isDateToday(Date date)
  {
    GregorianCalendar calendarDate = dateToCalendar(date);
    GregorianCalendar today = new GregorianCalendar();
    // Year plus day-of-year identifies a calendar day, so the time of day does not matter here.
    if (calendarDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        && calendarDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
    {
      return true;
    }
    return false;
  }

  /**
   * Takes the first run of digits and left-pads it with zeros to 15 characters. Example:
   * "$1,234.56" skips the '$', ',' and '.', giving "000000000123456", so the decimal point is
   * lost.
   */
  public static String getNumericValue(String stringValue)
  {
    if (stringValue == null)
    {
      return "000000000000000";
    }
    StringBuffer buffer = new StringBuffer(stringValue.length());
    boolean readStarted = false;
    for (int idx = 0; idx < stringValue.length(); idx++)
    {
      // A letter before any digit makes the whole value read as zero. A letter after digits ends
      // the run, so "12abc" gives "12" before padding.
      if (Character.isLetter(stringValue.charAt(idx)))
      {
        if (readStarted)
        {
          break;
        }
        else
        {
          return "000000000000000";
        }
      }
      else if (stringValue.charAt(idx) == '-' || stringValue.charAt(idx) == '+')
      {
        if (readStarted)
        {
          break;
        }
      }
      else if (Character.isDigit(stringValue.charAt(idx)))
      {
        if (!readStarted)
        {
          readStarted = true;
        }
        buffer.append(stringValue.charAt(idx));
      }
    }
    // A value longer than 15 digits makes diff negative, so it is returned unpadded and is not
    // truncated.
    int diff = 15 - buffer.length();
    for (int idx = 0; idx < diff; idx++)
    {
      buffer.insert(0, "0");
    }
    return buffer.toString();
  }

  /**
   * This method takes as input a length and a string that represents the numeric value of a number.
   * The buffered representation of the string is returned. As an example, length equals 15, value
   * equals "12", the bufferedstring will be "000000000000012". This method never returns a null,
   * a null value is treated as "0".
   */
  public static String getBufferedStringValue(int length, String stringValue)
  {
    if (stringValue == null)
    {
      stringValue = "0";
    }
    StringBuffer buffer = new StringBuffer(stringValue.length());
    buffer.append(stringValue);
    // When the value is already longer than the requested length, it is returned as it is, without
    // trimming.
    int diff = length - buffer.length();
    for (int idx = 0; idx < diff; idx++)
    {
      buffer.insert(0, "0");
    }
    return buffer.toString();
  }

  /**
   * Uses the same digit scan as getNumericValue, without padding. Null or a leading letter gives
   * "0", while input with no digits, such as "" or "--", gives "".
   */
  public static String getUnbufferedNumericValue(String stringValue)
  {
    if (stringValue == null)
    {
      return "0";
    }
    StringBuffer buffer = new StringBuffer(stringValue.length());
    boolean readStarted = false;
    for (int idx = 0; idx < stringValue.length(); idx++)
    {
      if (Character.isLetter(stringValue.charAt(idx)))
      {
        if (readStarted)
        {
          break;
        }
        else
        {
          return "0";
        }
      }
      else if (stringValue.charAt(idx) == '-' || stringValue.charAt(idx) == '+')
      {
        if (readStarted)
        {
          break;
        }
      }
      else if (Character.isDigit(stringValue.charAt(idx)))
      {
        if (!readStarted)
        {
          readStarted = true;
        }
        buffer.append(stringValue.charAt(idx));
      }
    }
    return buffer.toString();
  }

  /**
   * Eleven fixed colors, used in order for the first entries that getColors returns.
   */
  public static final Color[] m_staticColors = new Color[] { new Color(172, 38, 91), new Color(50, 112,
      153), new Color(168, 153, 112), new Color(149, 85, 167), new Color(72, 12, 212), new Color(
      96, 160, 117), new Color(191, 49, 90), new Color(229, 195, 83), new Color(204, 107, 23),
      new Color(134, 177, 197), new Color(149, 65, 60) };

  public static Color[] getColors(int size)
  {
    Color[] results = new Color[size];
    for (int idx = 0; idx < size; idx++)
    {
      // Indexes 0 through 10 cover exactly the fixed palette. Entry 11 and later get random RGB
      // components from 0 to 255, so their colors differ between calls.
      if (idx <= 10)
      {
        results[idx] = m_staticColors[idx];
      }
      else
      {

        int r = (int)Math.round(Math.random() * 255);
        int g = (int)Math.round(Math.random() * 255);
        int b = (int)Math.round(Math.random() * 255);
        results[idx] = new Color(r, g, b);
      }
    }
    return results;
  }

  public static double getDoubleFromString(String value)
  {
    double result = 0;
    try
    {
      if (value == null || value.trim().equals("")) return result;
      // Only one leading '$' is removed, so "$12.50" parses as 12.5. Text such as "1,000" fails to
      // parse.
      if (value.charAt(0) == '$')
      {
        value = value.substring(1);
      }
      result = Double.parseDouble(value);
    }
    catch (Throwable exc)
    {
      // Any failure, including a parse error, is printed and then ignored, so the method returns
      // 0.
      exc.printStackTrace();
    }
    return result;
  }

  public static String generateInitials(String value)
  {
    int maxInitials = 4;
    String result = "";
    int count = 0;
    // Starts as true so that the first letter of the string counts. It is reset only when a letter
    // is taken, so "3bar ranch" gives "br". At most four initials are collected.
    boolean foundWhitespace = true;
    for (int idx = 0; idx < value.length() && count < maxInitials; idx++)
    {
      if (Character.isLetter(value.charAt(idx)) && foundWhitespace)
      {
        result = result + value.charAt(idx);
        count++;
        foundWhitespace = false;
      }
      else if (Character.isWhitespace(value.charAt(idx)))
      {
        foundWhitespace = true;
      }
    }
    return result;
  }

  public static int getIntegerFromString(String value)
  {
    // Math.round rounds halves upward, so "2.5" gives 3 and "-2.5" gives -2. Unparseable text
    // gives 0.
    return (int)Math.round(getDoubleFromString(value));
  }

  public static long getLongFromString(String value)
  {
    return Math.round(getDoubleFromString(value));
  }

  public static InbreedDetails checkForInbreeding(AnimalType dam, AnimalType sire)
  {
    // -1 means not loaded. The limit is read from the presentation details on the first call and
    // then kept for the rest of the run.
    if (MAX_INBREED_LEVEL == -1)
    {
      MAX_INBREED_LEVEL = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance()
          .getPresentationDetails()).getInbreedLevelMax();
    }
    int level = 1;
    // Both searches start at level 2. The dam's result is returned when it is non-null, and the
    // sire's result otherwise.
    InbreedDetails checkSire = checkForInbreeding(sire, dam, level + 1);
    InbreedDetails checkDam = checkForInbreeding(dam, sire, level + 1);
    if (checkDam != null) return checkDam;
    else
      return checkSire;
  }

  /**
   * Shared depth limit for the recursive search: a call whose level reaches this value returns
   * null at once.
   */
  static int MAX_INBREED_LEVEL = -1;

  protected static InbreedDetails checkForInbreeding(AnimalType sourceAnimal,
      AnimalType searchAnimal, int level)
  {
    // Example: with a limit of 4, levels 2 and 3 are examined and level 4 stops the search.
    if (level >= MAX_INBREED_LEVEL)
    {
      return null;
    }
    try
    {
      InbreedDetails checkSire = null;
      InbreedDetails checkDam = null;
      AnimalType sire = sourceAnimal.getGenericSire();
      AnimalType dam = sourceAnimal.getGenericDam();
      if (sire != null)
      {
        // A parent of sourceAnimal matching searchAnimal's id is reported at the current level.
        // Example: a dam whose sire is the proposed sire yields InbreedDetails(sire, 2).
        if (sire.getUniqueId() == searchAnimal.getUniqueId())
        {
          return new InbreedDetails(searchAnimal, level);
        }
        else
        {
          checkSire = checkForInbreeding(sire, searchAnimal, level + 1);
          if (checkSire == null)
          {
            // Swaps roles so that searchAnimal's own ancestry is also searched for this parent.
            // This catches shared ancestors on either side at the next level.
            checkSire = checkForInbreeding(searchAnimal, sire, level + 1);
          }
        }
      }
      if (dam != null)
      {
        if (dam.getUniqueId() == searchAnimal.getUniqueId())
        {
          return new InbreedDetails(searchAnimal, level);
        }
        else
        {
          checkDam = checkForInbreeding(dam, searchAnimal, level + 1);
          if (checkDam == null)
          {
            checkDam = checkForInbreeding(searchAnimal, dam, level + 1);
          }
        }
      }
      // A dam-side result takes precedence over a sire-side result. A direct match on the sire has
      // already returned before the dam was examined.
      if (checkDam == null)
      {
        return checkSire;
      }
      else
      {
        return checkDam;
      }
    }
    catch (Throwable exc)
    {
      // Any exception or error in the pedigree walk is logged, and the search reports that no
      // inbreeding was found.
      LogService.error(RanchCalculator.class, exc, "Error checking for inbreeding.");
      return null;
    }
  }
}
