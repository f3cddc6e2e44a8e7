/*
 * Static helpers for a ranch-management program. They resolve image files against the image-folder
 * list held in the data model's presentation details, and turn birth years into per-species year
 * letters and back. They also check, compare, shift and format Date and Time values through
 * GregorianCalendar, and pull numbers and initials out of text. The rest pick chart colours and
 * walk sire and dam links to find a shared ancestor. The singleton data model is the shared state,
 * read for image folders, the goat dairy setting and the inbreeding depth, and that depth is
 * cached in a static field on the first inbreeding check.
 */
package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.UIConstants;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.GregorianCalendar;
import java.util.Vector;

public class RanchCalculator {
	/**
	 * Eleven fixed colours that getColors hands out for indexes 0 to 10. Its i <= 10 bound depends
	 * on this array holding exactly eleven entries.
	 */
	public static final Color[] m_staticColors = new Color[] {
			new Color(172,38,91),
			new Color(50,112,153),
			new Color(168,153,112),
			new Color(149,85,167),
			new Color(72,12,212),
			new Color(96,160,117),
			new Color(191,49,90),
			new Color(229,195,83),
			new Color(204,107,23),
			new Color(134,177,197),
			new Color(149,65,60),
			
	};
	
	/**
	 * Registers the folder part of fileName first, then searches the folder list using only the
	 * bare name. The first folder holding a regular file of that name wins. Example on Linux:
	 * "/data/pics/cow.jpg" adds "/data/pics" and returns "/data/pics/cow.jpg" if no folder later
	 * in the list holds a cow.jpg.
	 */
	public static String getFullImagePath(String fileName)
	{
		String imageName	=	getImageNameFromPathAndUpdateImageFolders(fileName);
		
		RanchManagerPresentationDetails		ranchPres = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
		Vector<String>			imageFolders = ranchPres.getImageFolders();
		// Walks the list from its last element back to its first, so later entries take precedence
		// over earlier ones with the same file name.
		for (int f = imageFolders.size() - 1; f >= 0; f--)
		{
			String	filePath = "";
			// The joining separator follows the running platform, matching the split done in
			// getImageNameFromPathAndUpdateImageFolders.
			if (RanchManagerApplication.isWindows())
			{
				filePath	=	imageFolders.elementAt(f) + "\\" + imageName;
			}
			else
			{
				filePath	=	imageFolders.elementAt(f) + "/" + imageName;
			}
			
			File	file	=	new File(filePath);
			// A directory that happens to carry the image name is skipped rather than returned.
			if (file.exists() && ! file.isDirectory())
			{
				return filePath;
			}
		}
		
		// The empty string signals that no folder holds the file, so callers must test for it
		// before opening anything.
		return "";
	}
	
	/**
	 * Splits at the last separator of the running platform only. A path written with the other
	 * platform's separator comes back whole and registers no folder.
	 */
	public static String getImageNameFromPathAndUpdateImageFolders(String path)
	{
		int	lastIndex	=	-1;
		if (RanchManagerApplication.isWindows())
		{
			lastIndex	=	path.lastIndexOf('\\');
		}
		else
		{
			lastIndex	=	path.lastIndexOf('/');	
		}
		
		// Requiring an index above zero means a path with a separator only at position 0, such as
		// "/cow.jpg", is returned unchanged and adds no folder.
		if (lastIndex > 0)
		{
			String	folderPath	=	path.substring(0, lastIndex);
			((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).addImageFolder(folderPath);
			return	path.substring(lastIndex + 1); 	
		}
		else
		{
			return	path;
		}
	}
	
	/**
	 * Returns the last element of the folder list. On an empty list Vector.elementAt(-1) throws
	 * ArrayIndexOutOfBoundsException, so at least one folder must have been added first.
	 */
	public static String getLastImageFolderUsed()
	{
		RanchManagerPresentationDetails		ranchPres = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
		Vector<String>			imageFolders = ranchPres.getImageFolders();
		return	imageFolders.elementAt(imageFolders.size() - 1);
	}
	
	/**
	 * Returns the lower-cased text after the last dot, for example "Photo.JPG" gives "jpg". A name
	 * with no dot, a dot only at the start (".profile") or a dot at the end gives the empty
	 * string.
	 */
	public static String getExtension(File file)
	{
		String		ext = "";
		String 		name = file.getName();
        int 		idx = name.lastIndexOf('.');
        if ((idx > 0) && (idx < name.length() - 1))
        {
			ext = name.substring(idx+1).toLowerCase();
        }
        
        return	ext;
	}
	
	/**
	 * Left-pads with zeros up to length, for example (5, "42") gives "00042". Null is treated as
	 * "0", and values already at or over length come back unchanged.
	 */
	public static String getBufferedStringValue (int length, String stringValue) {
		if(stringValue == null)
			stringValue = "0";
		
		StringBuffer buffer = new StringBuffer(stringValue.length());
		buffer.append(stringValue);
		
		int diff = length - buffer.length();
		// diff is computed once before the loop, so the inserts do not change how many zeros are
		// added, and a negative diff adds none.
		for(int i=0;i<diff;i++)
			buffer.insert(0,"0");
		
		return buffer.toString();
	}
	
	/**
	 * Returns true for keys that move the caret or do not type text: navigation, Shift, Control,
	 * lock keys, Print Screen, Pause, Insert and F1 to F24. It also returns true for any key when
	 * Control is the only modifier; all other keys give false.
	 */
	public static boolean filterKey (KeyEvent event) {
		// The test is an exact equality, so Control combined with Shift or Alt does not pass here
		// and falls through to the key-code check.
		if(event.getModifiers() == KeyEvent.CTRL_MASK)
			return true;

		switch(event.getKeyCode()) {
			case KeyEvent.VK_HOME:
				return true;
			case KeyEvent.VK_END:
				return true;
			case KeyEvent.VK_PAGE_UP:
				return true;
			case KeyEvent.VK_PAGE_DOWN:
				return true;
			case KeyEvent.VK_UP:
				return true;
			case KeyEvent.VK_DOWN:
				return true;
			case KeyEvent.VK_LEFT:
				return true;
			case KeyEvent.VK_RIGHT:
				return true;
			case KeyEvent.VK_SHIFT:
				return true;
			case KeyEvent.VK_CONTROL:
				return true;
			case KeyEvent.VK_CAPS_LOCK:
				return true;
			case KeyEvent.VK_SCROLL_LOCK:
				return true;
			case KeyEvent.VK_PRINTSCREEN:
				return true;
			case KeyEvent.VK_PAUSE:
				return true;
			case KeyEvent.VK_INSERT:
				return true;
			case KeyEvent.VK_F1:
				return true;
			case KeyEvent.VK_F2:
				return true;
			case KeyEvent.VK_F3:
				return true;
			case KeyEvent.VK_F4:
				return true;
			case KeyEvent.VK_F5:
				return true;
			case KeyEvent.VK_F6:
				return true;
			case KeyEvent.VK_F7:
				return true;
			case KeyEvent.VK_F8:
				return true;
			case KeyEvent.VK_F9:
				return true;
			case KeyEvent.VK_F10:
				return true;
			case KeyEvent.VK_F11:
				return true;
			case KeyEvent.VK_F12:
				return true;
			case KeyEvent.VK_F13:
				return true;
			case KeyEvent.VK_F14:
				return true;
			case KeyEvent.VK_F15:
				return true;
			case KeyEvent.VK_F16:
				return true;
			case KeyEvent.VK_F17:
				return true;
			case KeyEvent.VK_F18:
				return true;
			case KeyEvent.VK_F19:
				return true;
			case KeyEvent.VK_F20:
				return true;
			case KeyEvent.VK_F21:
				return true;
			case KeyEvent.VK_F22:
				return true;
			case KeyEvent.VK_F23:
				return true;
			case KeyEvent.VK_F24:
				return true;
			default:
				return false;
			
		}
	}

	// Maps a birth year to its year letter. The 22 letters cycle,
	// skipping I, O, Q and V. Year 0 means no year is set.
	public static final String getCattleLetterForYear (int year) {
		// Year 0 returns the localized not-available label instead of a letter, so callers must
		// not assume a single character comes back.
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		// Example: 2000 + 11 = 2011, and 2011 mod 22 = 9, which gives "K". Java's % keeps the
		// sign, so years below -11 give a negative remainder that only the default case handles.
		int translation = (year+11)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "U";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	// Searches back from refYear for the most recent year with the given letter.
	public static final String getCattleYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			// The letter is upper-cased before comparing, so 'j' and 'J' behave alike. Example:
			// refYear 2000 gives "K" and 1999 gives 8, "J", so 'j' returns "1999".
			if(getCattleLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}

	/**
	 * Same offset and letter table as getCattleLetterForYear, so every year maps to the same
	 * letter.
	 */
	public static final String getCanineLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		int translation = (year+11)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "U";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * Same 23-year backward search as getCattleYearForLetter, run against the canine letters.
	 */
	public static final String getCanineYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			if(getCanineLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}

	/**
	 * Same offset and letters as the cattle table.
	 */
	public static final String getEquineLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		int translation = (year+11)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "U";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * Backward search over 23 years using getEquineLetterForYear; null when no year in that span
	 * matches.
	 */
	public static final String getEquineYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			if(getEquineLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}
	
	// Goats use V instead of U and a different offset; dairy herds
	// may use the 21-letter cycle instead.
	public static final String getGoatLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		try {
			if(((GoatAnimalPresentationDetails)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails()).useDairyLetterYears()) {
				return getDairyGoatLetterForYear(year);
			}
		}
		catch (Throwable thr) {}
		
		// Offset 13 instead of 11, and index 17 is "V" rather than "U". Example: 2000 + 13 = 2013,
		// and 2013 mod 22 = 11, giving "M".
		int translation = (year+13)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "V";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * A 21-letter cycle that also leaves out G and U, besides I, O and Q. Example: 2000 + 6 =
	 * 2006, and 2006 mod 21 = 11, giving "N".
	 */
	public static final String getDairyGoatLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		int translation = (year+6)%21;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "H";
    			break;
			case 7:
				retVal = "J";
    			break;
			case 8:
				retVal = "K";
    			break;
			case 9:
				retVal = "L";
    			break;
			case 10:
				retVal = "M";
    			break;
			case 11:
				retVal = "N";
    			break;
			case 12:
				retVal = "P";
    			break;
			case 13:
				retVal = "R";
    			break;
			case 14:
				retVal = "S";
    			break;
			case 15:
				retVal = "T";
    			break;
			case 16:
				retVal = "V";
    			break;
			case 17:
				retVal = "W";
    			break;
			case 18:
				retVal = "X";
    			break;
			case 19:
				retVal = "Y";
    			break;
			case 20:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * Goes through getGoatLetterForYear, so the search follows the dairy setting too. The 23-year
	 * span covers both the 22-letter and the 21-letter cycles.
	 */
	public static final String getGoatYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			if(getGoatLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}
	
	/**
	 * Same offset and letters as the cattle table.
	 */
	public static final String getSheepLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
				
		int translation = (year+11)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "U";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * Backward search over 23 years using the sheep letters; null if nothing matches.
	 */
	public static final String getSheepYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			if(getSheepLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}

	/**
	 * Same offset and letters as the cattle table.
	 */
	public static final String getCamelidLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		int translation = (year+11)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "U";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * Backward search over 23 years using the camelid letters; null if nothing matches.
	 */
	public static final String getCamelidYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			if(getCamelidLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}
	
	
	// Swine use the same 22-letter cycle as cattle, so the letter comes from that table.
	public static final String getSwineLetterForYear (int year) {
		return getCattleLetterForYear(year);
	}
	
	/**
	 * Same offset and letters as the cattle table.
	 */
	public static final String getWildlifeLetterForYear (int year) {
		if(year == 0) {
			return UIConstants.loadString("S_NA_LABEL");
		}
		
		int translation = (year+11)%22;
		
		String retVal = null;
		switch(translation)
		{
			case 0:
				retVal = "A";
    			break;
			case 1:
				retVal = "B";
    			break;
			case 2:
				retVal = "C";
    			break;
			case 3:
				retVal = "D";
    			break;
			case 4:
				retVal = "E";
    			break;
			case 5:
				retVal = "F";
    			break;
			case 6:
				retVal = "G";
    			break;
			case 7:
				retVal = "H";
    			break;
			case 8:
				retVal = "J";
    			break;
			case 9:
				retVal = "K";
    			break;
			case 10:
				retVal = "L";
    			break;
			case 11:
				retVal = "M";
    			break;
			case 12:
				retVal = "N";
    			break;
			case 13:
				retVal = "P";
    			break;
			case 14:
				retVal = "R";
    			break;
			case 15:
				retVal = "S";
    			break;
			case 16:
				retVal = "T";
    			break;
			case 17:
				retVal = "U";
    			break;
			case 18:
				retVal = "W";
    			break;
			case 19:
				retVal = "X";
    			break;
			case 20:
				retVal = "Y";
    			break;
			case 21:
				retVal = "Z";
    			break;
	    	default:
                retVal = "-";
    			break;
		}
		
		return retVal;
	}
	
	/**
	 * Backward search over 23 years using the wildlife letters; null if nothing matches.
	 */
	public static final String getWildlifeYearForLetter (int refYear, char letter) {
		int count = 0;

		for(int year=refYear;;year--)
		{
			if(getWildlifeLetterForYear(year).equals((letter+"").toUpperCase()))
			{
				return year+"";
			}
			else {
				count++;
				if(count>22)
					break;
			}
		}
		
		return null;
	}
	
	public static boolean isDateValid (Date date) {
		// Reject years before 1500.
		if(date.getYear() < 1500) return false;
		
		// Make sure date is valid
		GregorianCalendar translatedDate = new GregorianCalendar();
		// The calendar is lenient, so an impossible day or month rolls into the next period. For
		// example 29 Feb 2021 becomes 1 Mar 2021, and reading the fields back then shows the
		// mismatch.
		translatedDate.set(GregorianCalendar.YEAR,date.getYear());
		translatedDate.set(GregorianCalendar.MONTH,date.getMonth()-1);
		translatedDate.set(GregorianCalendar.DAY_OF_MONTH,date.getDay());
		
		if(translatedDate.get(GregorianCalendar.YEAR) != date.getYear()) return false;
		// Date months are 1-based and Calendar months 0-based, hence the -1 on both sides. Month
		// 13 rolls into January of the next year and fails here.
		if(translatedDate.get(GregorianCalendar.MONTH) != date.getMonth()-1) return false;
		if(translatedDate.get(GregorianCalendar.DAY_OF_MONTH) != date.getDay()) return false;
		
		return true;
	}
	
	/**
	 * Reports whether two ranges share a day, using the Date comparisons isOnOrBefore and
	 * isOnOrAfter. An end year of 0 means the range is open, and it is replaced by a new 31 Dec
	 * 9999 without touching the caller's object.
	 */
	public static boolean doDatesOverlap (Date startDate1, Date endDate1, Date startDate2, Date endDate2) {
		if(endDate1.getYear() == 0) {
			endDate1 = new Date();
			endDate1.setYear(9999);
			endDate1.setDay(31);
			endDate1.setMonth(12);
		}
		if(endDate2.getYear() == 0) {
			endDate2 = new Date();
			endDate2.setYear(9999);
			endDate2.setDay(31);
			endDate2.setMonth(12);
		}
		
		// The four tests check, in turn, whether range 1 spans start 2, range 1 spans end 2, range
		// 2 spans start 1, and range 2 spans end 1. Any one of them is enough for an overlap.
		if(startDate1.isOnOrBefore(startDate2)) {
			if(endDate1.isOnOrAfter(startDate2)) {
				return true;
			}
		}
		
		if(startDate1.isOnOrBefore(endDate2)) {
			if(endDate1.isOnOrAfter(endDate2)) {
				return true;
			}
		}
		
		if(startDate2.isOnOrBefore(startDate1)) {
			if(endDate2.isOnOrAfter(startDate1)) {
				return true;
			}
		}
		
		if(startDate2.isOnOrBefore(endDate1)) {
			if(endDate2.isOnOrAfter(endDate1)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static String getTimeString(Time time) {
		// Null, an hour above 24, a minute above 60 or a negative hour all give "-". The null
		// check uses ||, so the getters are never called on a null time.
		if(time == null || time.getHour() > 24 | time.getMinutes() > 60) return "-";
		if(time.getHour() < 0) return "-";

		int hour = time.getHour();
		String amPMValue = "";

		// Converts to 12-hour form. 13 to 23 become 1 to 11 PM, 12 stays 12 PM, 0 becomes 12 AM,
		// and 24 becomes 12 PM. Example: 15 with minutes "05" gives "3:05" plus the PM label.
		if(hour > 12) {
			hour -= 12;
			amPMValue = UIConstants.loadString("S_PM");
		}
		else if(hour == 12) {
			amPMValue = UIConstants.loadString("S_PM");
		}
		else if(hour == 0) {
			hour = 12;
			amPMValue = UIConstants.loadString("S_AM");
		}
		else {
			amPMValue = UIConstants.loadString("S_AM");
		}
		return hour + ":" + time.getMinutesString() + " " + amPMValue;
	}

	public static String getDateString(Date date) {
		// Null or year 0 gives the localized unknown label.
		if(date == null || date.getYear() == 0) return UIConstants.loadString("S_UNKNOWN");
		
		StringBuffer dateString = new StringBuffer("");
		String day = date.getDay() + "";
		// Pads the day to two digits, so day 7, month 3, year 2010 gives "07-", then the month
		// text from UIConstants.getMonthFromNumber, then "-2010".
		for(int i=0;i<2-day.length();i++) {
			dateString.append("0");
		}
		dateString.append(day + "-");
		dateString.append(UIConstants.getMonthFromNumber((short)date.getMonth()));
		dateString.append("-" + date.getYear());
		
		return dateString.toString();
	}
	
	public static String getMonthDateString(Date date) {
		// Month text and year only, for example "<month>-2010"; null or year 0 gives the unknown
		// label.
		if(date == null || date.getYear() == 0) return UIConstants.loadString("S_UNKNOWN");
		
		StringBuffer dateString = new StringBuffer("");
		dateString.append(UIConstants.getMonthFromNumber((short)date.getMonth()));
		dateString.append("-" + date.getYear());
		
		return dateString.toString();
	}
	
	public static String getFullMonthDateString(Date date) {
		// Like getMonthDateString, but uses the full month name from UIConstants.
		if(date == null || date.getYear() == 0) return UIConstants.loadString("S_UNKNOWN");
		
		StringBuffer dateString = new StringBuffer("");
		dateString.append(UIConstants.getFullMonthFromNumber((short)date.getMonth()));
		dateString.append("-" + date.getYear());
		
		return dateString.toString();
	}
	
	public static double getAdjustedWeight(int period, double birthWeight, Date birthDate, double endWeight, Date endDate) {
		// Projects weight linearly from birth. Example: 80 at birth and 580 after 250 days gives a
		// gain of 2.0 a day, so a period of 205 gives 80 + 410 = 490. It throws whenever
		// getAverageDailyGain does.
		return birthWeight + (getAverageDailyGain(birthWeight, birthDate, endWeight, endDate) * period);
	}
	
	public static int getDaysBetween(Date startDate, Date endDate) {
		GregorianCalendar startDateValue = dateToCalendar(startDate);
		GregorianCalendar endDateValue = dateToCalendar(endDate);
		// Both calendars carry the clock time of their creation instants, which can differ.
		// Copying the start's time fields onto the end makes the loops compare whole days only.
		endDateValue.set(GregorianCalendar.HOUR_OF_DAY, startDateValue.get(GregorianCalendar.HOUR_OF_DAY));
		endDateValue.set(GregorianCalendar.MINUTE, startDateValue.get(GregorianCalendar.MINUTE));
		endDateValue.set(GregorianCalendar.SECOND, startDateValue.get(GregorianCalendar.SECOND));
		endDateValue.set(GregorianCalendar.MILLISECOND, startDateValue.get(GregorianCalendar.MILLISECOND));
		
		int daysBetween = 0;
		
		// Jumps ahead a year at a time until start is on or past the end. The next loop backs off
		// 31 days at a time until start is on or before the end, and the last one steps single
		// days, so the signed count is exact. Example: 1 Jan to 10 Jan 2020 goes +365, then back
		// twelve times to -7, then forward 16 days, giving 9.
		while(endDateValue.after(startDateValue)) {
			// Roughly Skip Year Instead of adding Days
			startDateValue.add(GregorianCalendar.DAY_OF_YEAR,365);
			daysBetween += 365;
		}
		
		// When the end is before the start, the first loop does nothing and this loop carries the
		// count negative. The final loop then trims it to the exact negative day count.
		while(endDateValue.before(startDateValue)) {
			// Roughly Skip Back a Month Instead of subtracting days
			startDateValue.add(GregorianCalendar.DAY_OF_YEAR,-31);
			daysBetween -= 31;
		}

		while(endDateValue.after(startDateValue)) {
			// Now we are close
			startDateValue.add(GregorianCalendar.DAY_OF_YEAR,1);
			daysBetween++;
		}
		
		return daysBetween;
	}
	
	public static int getMonthsBetween(Date startDate, Date endDate) {
		GregorianCalendar startDateValue = dateToCalendar(startDate);
		GregorianCalendar endDateValue = dateToCalendar(endDate);
		
		int monthsBetween = 0;
		
		boolean subtractOne = false;
		
		// Counts one month for each step, including the step that reaches or passes the end, then
		// takes one back if the last step passed the end. Example: 15 Jan to 20 Mar steps to 15 Feb,
		// 15 Mar and 15 Apr, giving 3 minus 1, which is 2. Equal or reversed dates give 0.
		while(endDateValue.after(startDateValue)) {
			subtractOne = true;
			startDateValue.add(GregorianCalendar.MONTH,1);
			monthsBetween++;
		}
		
		if(subtractOne && startDateValue.after(endDateValue)) monthsBetween--;
		
		return monthsBetween;
	}
	
	public static double getAverageDailyGain(double birthWeight, Date birthDate, double endWeight, Date endDate) {
		GregorianCalendar birthDateValue = dateToCalendar(birthDate);
		GregorianCalendar endDateValue = dateToCalendar(endDate);
		
		// Throws IllegalArgumentException when the end date is before the birth date. Same-day
		// dates give a day count of 0, and double division then yields infinity or NaN instead of
		// an exception.
		if(endDateValue.before(birthDateValue)) {
			throw new IllegalArgumentException("Birth Date must be before End Date.");
		}
		
		int daysBetween = getDaysBetween(birthDate, endDate); 
		
		return (endWeight - birthWeight) / daysBetween;
	}
	
	/**
	 * Negative days move backward, and the calendar carries across month and year ends. Example:
	 * 30 Dec 2020 plus 5 gives 4 Jan 2021.
	 */
	public static Date addDays(int days, Date date) {
		GregorianCalendar dateValue = dateToCalendar(date);
		dateValue.add(GregorianCalendar.DAY_OF_YEAR, days);
		return calendarToDate(dateValue);
	}
	
	public static boolean isDateWithinDays(Date sourceDate, Date targetDate, int days) {
		GregorianCalendar floor = dateToCalendar(sourceDate);
		// The ceiling and the target take the floor's clock time, so the bounds compare whole days.
		GregorianCalendar ceiling = (GregorianCalendar) floor.clone();
		floor.add(GregorianCalendar.DAY_OF_YEAR, -1 * days);
		ceiling.add(GregorianCalendar.DAY_OF_YEAR, days);
		GregorianCalendar target = (GregorianCalendar) floor.clone();
		target.set(targetDate.getYear(), targetDate.getMonth()-1, targetDate.getDay());
		// Both bounds are exclusive. With source 10 Mar and days 2 the floor is 8 Mar and the
		// ceiling 12 Mar, so only 9, 10 and 11 Mar return true. With days 0 nothing ever does.
		if(target.after(floor) && target.before(ceiling)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Turns the 1-based month into Calendar's 0-based month and keeps the current clock time.
	 * Because the calendar is lenient, out-of-range fields roll over instead of failing.
	 */
	public static GregorianCalendar dateToCalendar(Date date) {
		GregorianCalendar translatedDate = new GregorianCalendar();
		translatedDate.set(GregorianCalendar.YEAR, date.getYear());
		translatedDate.set(GregorianCalendar.MONTH, date.getMonth()-1);
		translatedDate.set(GregorianCalendar.DAY_OF_MONTH, date.getDay());
		return translatedDate;
	}
	
	public static Date calendarToDate(GregorianCalendar calendar) {
		Date returnValue = new Date();
		returnValue.setDay(calendar.get(GregorianCalendar.DAY_OF_MONTH));
		// Turns Calendar's 0-based month back into the Date's 1-based month.
		returnValue.setMonth(calendar.get(GregorianCalendar.MONTH) + 1);
		returnValue.setYear(calendar.get(GregorianCalendar.YEAR));
		return returnValue;
	}
	
	public static boolean isDateToday(Date date) {
		GregorianCalendar calendarDate = dateToCalendar(date);
		GregorianCalendar today = new GregorianCalendar();
		// Compares year and day of year against the current date, so the clock time of either
		// calendar does not matter.
		if(calendarDate.get(GregorianCalendar.YEAR) == today.get(GregorianCalendar.YEAR)
				&& calendarDate.get(GregorianCalendar.DAY_OF_YEAR) == today.get(GregorianCalendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}
	
	// Collects the digits of the first number in the string, stopping at
	// a letter or sign that follows them; a leading letter gives zero.
	// The result is left-padded with zeros to 15 places.
	public static String getNumericValue(String stringValue) {
		if(stringValue == null) return "000000000000000";
		
		StringBuffer buffer = new StringBuffer(stringValue.length());
		
		boolean readStarted = false;
		int i = 0;
		// Characters that are neither letters, digits nor signs are skipped even after digits
		// begin. So "1.5" gives "15", "-5" gives "5" because a sign before any digit is ignored,
		// and "12-34" stops at the sign, giving "12".
		while(i < stringValue.length()) {
			if(Character.isLetter(stringValue.charAt(i))) {
				if(! readStarted) {
					return "000000000000000";
				}
				else {
					break;
				}
			}
			else if (stringValue.charAt(i) == '-' || stringValue.charAt(i) == '+') {
				if(readStarted) {
					break;
				}
			}
			else if (Character.isDigit(stringValue.charAt(i))) {
				if(! readStarted) readStarted = true;
				buffer.append(stringValue.charAt(i));
			}
			
			i++;
		}
		
		// Pads to 15 places only. A number with more than 15 digits is returned whole, not
		// trimmed.
		int diff = 15 - buffer.length();
		for(int a=0;a<diff;a++)
			buffer.insert(0,"0");
		
		return buffer.toString();
	}
	
	// Same as getNumericValue, without the zero padding.
	public static String getUnbufferedNumericValue(String stringValue) {
		if(stringValue == null) return "0";
		
		StringBuffer buffer = new StringBuffer(stringValue.length());
		
		boolean readStarted = false;
		int i = 0;
		// Input with no digits and no leading letter gives an empty string here, while
		// getNumericValue gives fifteen zeros.
		while(i < stringValue.length()) {
			if(Character.isLetter(stringValue.charAt(i))) {
				if(! readStarted) {
					return "0";
				}
				else {
					break;
				}
			}
			else if (stringValue.charAt(i) == '-' || stringValue.charAt(i) == '+') {
				if(readStarted) {
					break;
				}
			}
			else if (Character.isDigit(stringValue.charAt(i))) {
				if(! readStarted) readStarted = true;
				buffer.append(stringValue.charAt(i));
			}
			
			i++;
		}
		
		return buffer.toString();
	}
	
	/**
	 * Indexes 0 to 10 always get the fixed colours in order. Higher indexes get random RGB values
	 * from 0 to 255, so they change between calls and may repeat. Size 0 gives an empty array, and
	 * a negative size makes the array allocation throw NegativeArraySizeException.
	 */
	public static Color[] getColors(int size) {
		Color[] results = new Color[size];
		
		for(int i=0;i<size;i++) {
			if(i <= 10) {
				results[i] = m_staticColors[i];
			}
			else {
				int r = (int)Math.round(Math.random() * 255);
				int g = (int)Math.round(Math.random() * 255);
				int b = (int)Math.round(Math.random() * 255);
				results[i] = new Color(r, g, b);
			}
		}
		
		return results;
	}
	
	/**
	 * Returns 0 for null, blank or unparsable text, printing the stack trace instead of throwing.
	 * Only one leading '$' is removed, so "$12.50" gives 12.5, while " $5" and "1,000" give 0.
	 */
	public static double	getDoubleFromString(String value)
	{
		double result = 0;
		try {
            if (value != null && !value.trim().equals(""))
            {
            	// Remove Dollar Sign If Present.
            	if (value.charAt(0) == '$')
            	{
            		value	=	value.substring(1);
            	}
            				
                result = Double.parseDouble(value);
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
        }

        return result;
	}
	
	/**
	 * Takes the first letter of each whitespace-separated word, keeping its case, up to four.
	 * Characters that are not letters do not end a word, so "3rd Street" gives "rS" and "Big Red
	 * Barn Number Two" gives "BRBN". A null value throws.
	 */
	public static String generateInitials(String value) {
		int maxInitials = 4;
		
		String	result		=	"";
		int		count		=	0;
		boolean foundWhitespace = true;
		
		for(int i=0;i<value.length() && count < maxInitials;i++) {
			if(Character.isLetter(value.charAt(i))) {
				if(foundWhitespace) {
					result += value.charAt(i);
					count++;
					foundWhitespace = false;
				}
			}
			else if(Character.isWhitespace(value.charAt(i))) {
				foundWhitespace = true;
			}
		}
		
		return	result;
	}
	
	public static int		getIntegerFromString(String value)
	{
		// Rounds half up, so "2.5" gives 3. The long from Math.round is narrowed to int, so values
		// beyond the int range wrap.
		return	(int)Math.round(getDoubleFromString(value));
	}
	
	public static long		getLongFromString(String value)
	{
		// Rounds half up through Math.round; unparsable text gives 0.
		return	Math.round(getDoubleFromString(value));
	}
	
	public static InbreedDetails checkForInbreeding (AnimalType dam, AnimalType sire) {
		// Loads the maximum depth from the presentation details only while the static field still
		// holds -1. After that, every call reuses the cached value.
		if(MAX_INBREED_LEVEL == -1) MAX_INBREED_LEVEL = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getInbreedLevelMax();

		int level = 1;
		
		// The search is recursive, so sire is checked against dam and dam against sire.
	
		// Do Sire
		InbreedDetails checkSire = checkForInbreeding(sire, dam, (level+1));
				
		// Do Dam
		InbreedDetails checkDam = checkForInbreeding(dam, sire, (level+1));
		
		// A dam-side finding takes precedence over a sire-side one; null means no shared ancestor
		// was found within the depth limit.
		if(checkDam != null) {
			return checkDam;
		}
		else {
			return checkSire;
		}
	}
	
	/**
	 * Looks for searchAnimal among sourceAnimal's ancestors, also searching back from each
	 * parent's side in turn. It reports the first match with the depth where it was found. Each
	 * call can recurse up to four times, so work grows roughly fourfold per level.
	 */
	protected static InbreedDetails checkForInbreeding(AnimalType sourceAnimal, AnimalType searchAnimal, int level) {
		// With a maximum of 2 or less, the top-level calls at level 2 return null at once and
		// nothing is ever reported. With 4, parents are checked at level 2 and grandparents at
		// level 3.
		if(level >= MAX_INBREED_LEVEL) return	null;

		try {
			InbreedDetails checkSire = null;
			InbreedDetails checkDam = null;
			
			AnimalType sire = sourceAnimal.getGenericSire();
			AnimalType dam = sourceAnimal.getGenericDam();
			
			if(sire != null) {
				// The ids are compared by value, so a copy of an animal matches the stored one.
				if(java.util.Objects.equals(sire.getUniqueId(), searchAnimal.getUniqueId())) {
					return new InbreedDetails(searchAnimal, level);
				}
				else {
					// Check Sire's Animal
					checkSire = checkForInbreeding(sire, searchAnimal, (level+1));
					if(checkSire == null) {
						// When the sire's line does not contain searchAnimal, the roles swap so
						// that searchAnimal's own ancestry is searched for the sire.
						checkSire = checkForInbreeding(searchAnimal, sire, (level+1));
					}
				}
			}
			
			if(dam != null) {
				if(java.util.Objects.equals(dam.getUniqueId(), searchAnimal.getUniqueId())) {
					return new InbreedDetails(searchAnimal, level); 
				}
				else {
					// NOTE: There is a potential performance issue here.
					// If we parse the tree depth wise, we can end up
					// back at the start without exiting.  i.e
					// A -> B -> C -> D -> A etc.
					// Although we check to make sure we don't go beyond
					// a certain level, it still can generate a lot of 
					// UIds to check.  If user knows this is the case
					// they should limit the check level to prevent
					// performance issues.
					
					// Check Dam
					checkDam = checkForInbreeding(dam, searchAnimal, (level+1));
					if(checkDam == null) {
						checkDam = checkForInbreeding(searchAnimal, dam, (level+1));
					}
				}
			}
			// As at the top level, the dam-side result wins when both sides find a match.
			if(checkDam == null) return	checkSire;
			return	checkDam;
		}
		catch (Throwable thr) {
			// Any failure during the walk is logged and reported as no inbreeding, so an error and
			// a clean pedigree look the same to callers.
			LogService.error(RanchCalculator.class, thr, "Error checking for inbreeding.");
			return null;
		}
		
	}
	

	/**
	 * -1 marks the depth as not yet loaded. It is static and package-visible, and shared by every
	 * inbreeding check.
	 */
	static int MAX_INBREED_LEVEL = -1;
}
