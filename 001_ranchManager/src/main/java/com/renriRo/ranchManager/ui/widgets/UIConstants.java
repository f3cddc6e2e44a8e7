/*
 * Central lookup for the widgets' presentation resources. Each public key constant is resolved
 * through one lazily loaded ResourceBundle, whose value is either display text or, for images and
 * fonts, a resource name or file path that is then loaded. loadString is the base path; loadImage
 * and loadFont call it first and turn the result into a scaled ImageIcon or a TrueType Font. Month
 * and weekday lookups read the same bundle by numeric or lowercased keys. Lookups fail soft,
 * returning "?", -1, null or a fallback font instead of throwing, and three fixed colors are
 * exposed through getters.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Presentation items including colors, language-specific strings,
 * language specific images.
 */
// ------------------------------------------------------------------------------
// Usage
// 1. To load a String resource:
//    String key = UIConstants.S_KEY_NAME;
//    String strVal = UIConstants.loadString(key)
// 2. To load an image (or other resource) file name:
//    String key = UIConstants.I_KEY_NAME;
//    ImageIcon icon = UIConstants.loadImage(key)
// ------------------------------------------------------------------------------
public class UIConstants
{
	//  =================================================================
	//	Constants
	//  =================================================================
	// generic
	public static final String S_NO = "S_NO";
	/**
	 * Every key constant's value is its own name, so the bundle's keys match the constant names
	 * exactly.
	 */
	public static final String S_YES = "S_YES";

	// CalendarMonthView strings
	public static final String S_MONTH_TITLE = "S_MONTH_TITLE";
	public static final String S_SUBJECT_LABEL = "S_SUBJECT_LABEL";
	public static final String S_DATE_LABEL = "S_DATE_LABEL";

	// CalendarMonthNavigationBar			   
	public static final String S_DECREMENT_YEAR_TIP = "S_DECREMENT_YEAR_TIP";
	public static final String S_INCREMENT_YEAR_TIP = "S_INCREMENT_YEAR_TIP";
	public static final String S_SELECT_YEAR_TIP = "S_SELECT_YEAR_TIP";
	public static final String S_SELECT_MONTH_TIP = "S_SELECT_MONTH_TIP";
	public static final String S_SELECT_DAY_TIP = "S_SELECT_DAY_TIP";

	// NotePane
	public static final String S_NOTES = "S_NOTES";
	public static final String S_NEW_NOTE_TIP = "S_NEW_NOTE_TIP";
	public static final String S_DELETE_NOTE_TIP = "S_DELETE_NOTE_TIP";
	public static final String S_SAVE_NOTE_TIP = "S_SAVE_NOTE_TIP";
	// TopControlPane
	public static final String S_NEXT_MONTH_TIP = "S_NEXT_MONTH_TIP";
	public static final String S_PREVIOUS_MONTH_TIP = "S_PREVIOUS_MONTH_TIP";
	// BottomControlPane
	public static final String S_NEXT_DAY_TIP = "S_NEXT_DAY_TIP";
	public static final String S_PREVIOUS_DAY_TIP = "S_PREVIOUS_DAY_TIP";

	// TimeEntryField
	public static final String S_AM = "S_AM";
	/**
	 * TimeEntryField writes the texts for S_AM and S_PM into its AM/PM field.
	 */
	public static final String S_PM = "S_PM";
	public static final String S_AM_PM = "S_AM_PM";

	// DrivePane
	public static final String S_DRIVE_LABEL = "S_DRIVE_LABEL";
	public static final String S_UNKNOWN = "S_UNKNOWN";
	public static final String S_NA_LABEL = "S_NA_LABEL";
	public static final String S_ALL_ROWS_LABEL = "S_ALL_ROWS_LABEL";
	public static final String S_SELECTED_ROWS_LABEL =
			"S_SELECTED_ROWS_LABEL";
	public static final String S_TOTAL_LABEL = "S_TOTAL_LABEL";
	public static final String S_AVERAGE_LABEL = "S_AVERAGE_LABEL";

	// Note Editor
	public static final String S_ADD_NOTE_TITLE = "S_ADD_NOTE_TITLE";
	// *** messages
	// can not save note because date is blank
	public static final String E_DATE_REQUIRED = "E_DATE_REQUIRED";
	public static final String E_SUBJECT_REQUIRED = "E_SUBJECT_REQUIRED";
	public static final String E_DATE_INVALID = "E_DATE_INVALID";


	// *** images
	// ------------------------------------------------------
	// *** Drive Sorter control
	public static final String I_SORT_DESCENDING = "I_SORT_DESCENDING";
	/**
	 * When an I_ key is passed to loadImage, its bundle value is taken as a resource name for
	 * Class.getResource. That name is relative to this class's package unless it starts with a
	 * slash.
	 */
	public static final String I_SORT_ASCENDING = "I_SORT_ASCENDING";
	public static final String I_SORT_NONE = "I_SORT_NONE";
	public static final String I_LIST = "I_LIST";


	public static final String I_LEFT_ARROW = "I_LEFT_ARROW";
	public static final String I_RIGHT_ARROW = "I_RIGHT_ARROW";
	public static final String I_NUM_ZERO = "I_NUM_ZERO";
	public static final String I_NUM_ONE = "I_NUM_ONE";
	public static final String I_NUM_TWO = "I_NUM_TWO";
	public static final String I_NUM_THREE = "I_NUM_THREE";
	public static final String I_NUM_FOUR = "I_NUM_FOUR";
	public static final String I_NUM_FIVE = "I_NUM_FIVE";
	public static final String I_NUM_SIX = "I_NUM_SIX";
	public static final String I_NUM_SEVEN = "I_NUM_SEVEN";
	public static final String I_NUM_EIGHT = "I_NUM_EIGHT";
	public static final String I_NUM_NINE = "I_NUM_NINE";
	public static final String I_CALENDAR = "I_CALENDAR";
	public static final String I_LEFT_GREEN_ARROW = "I_LEFT_GREEN_ARROW";
	public static final String I_RIGHT_GREEN_ARROW = "I_RIGHT_GREEN_ARROW";
	public static final String I_NOTE_SMALL = "I_NOTE_SMALL";
	public static final String I_DATE_SMALL = "I_DATE_SMALL";
	public static final String I_JOURNAL_SMALL = "I_JOURNAL_SMALL";

	// CalendarMonthNavigationBar
	public static final String I_NEXT_MONTH = "I_NEXT_MONTH";
	public static final String I_PREVIOUS_MONTH = "I_PREVIOUS_MONTH";
	public static final String I_NEXT_DAY = "I_NEXT_DAY";
	public static final String I_PREVIOUS_DAY = "I_PREVIOUS_DAY";

	// Ranch Hand
	public static final String I_RANCH_HAND_FILE = "I_RANCH_HAND_FILE";

	// Image
	public static final String I_IMAGE_FILE = "I_IMAGE_FILE";

	// Folder
	public static final String I_FOLDER_FILE = "I_FOLDER_FILE";

	// Empty
	public static final String I_EMPTY = "I_EMPTY";

	// JTable Left and Right Borders
	public static final String I_LEFT_TABLE_BORDER = "I_LEFT_TABLE_BORDER";
	public static final String I_RIGHT_TABLE_BORDER = "I_RIGHT_TABLE_BORDER";

	// DriveRowView
	public static final String I_EXPAND = "I_EXPAND";
	public static final String I_CONTRACT = "I_CONTRACT";


	// *** fonts
	public static final String F_TIMES_BOLD = "F_TIMES_BOLD";
	/**
	 * When an F_ key is passed to loadFont, its bundle value is opened as a TrueType font file
	 * path, relative to the working directory unless it is absolute.
	 */
	public static final String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS";
	public static final String F_TIMES = "F_TIMES";
	public static final String F_TIMES_ITALICS = "F_TIMES_ITALICS";
	public static final String F_COMIC_BOLD = "F_COMIC_BOLD";
	public static final String F_COMIC = "F_COMIC";
	public static final String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS";
	public static final String F_GEORGIA = "F_GEORGIA";
	public static final String F_GEORGIA_BOLD = "F_GEORGIA_BOLD";
	public static final String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS";
	public static final String F_GEORGIA_BOLD_ITALICS =
			"F_GEORGIA_BOLD_ITALICS";

	//  =================================================================
	//	Services
	//  =================================================================
	/** load the indicated string from the resource bundle */
	public static String loadString(String key)
	{
		// Loads the bundle on first use. A missing key makes getString throw, and that, like any
		// other failure including a missing bundle, yields "?". Callers therefore cannot tell a
		// missing entry from a stored value of "?".
		try
		{
			if (m_resources == null)
			{
				loadResourceBundle();
			}
			String resourceString = m_resources.getString(key);
			if (resourceString != null)
			{
				return resourceString;
			}
			return "?";
		} catch (Throwable exc)
		{
			return "?";
		}
	}

	/** returns a new ImageIcon. */
	public static ImageIcon loadImage(String key)
	{
		try
		{

			// A missing key gives the name "?", which is looked up as a resource like any other
			// name; if getResource finds nothing, null is returned.
			String imageName = loadString(key);
			URL url = UIConstants.class.getResource(imageName);

			if (url == null)
			{
				return null;
			} else
			{
				// ----- need to scale the image -----
				ImageIcon icon = new ImageIcon(url);
				Image img = icon.getImage();

				// Each call decodes and scales the image afresh through UIHelper with smooth
				// scaling; nothing is cached, so every call yields a new ImageIcon.
				Dimension newSize = UIHelper.getScaledDimension
						(icon.getIconWidth(), icon.getIconHeight());

				Image newimg = img.getScaledInstance
						(newSize.width, newSize.height,
								Image.SCALE_SMOOTH);

				return new ImageIcon(newimg);
			}
		} catch (Throwable exc)
		{
			exc.printStackTrace();
			return null;
		}
	}

	public static ImageIcon loadImageFromFile(String fileName)
	{
		try
		{
			// Takes a plain file path, not a bundle key, and applies no scaling, unlike loadImage;
			// it returns null only if construction throws.
			return new ImageIcon(fileName);
		} catch (Throwable exc)
		{
			return null;
		}
	}

	/** returns a new font */
	public static Font loadFont(String key)
	{
		String fontName = loadString(key);
		Font font = null;
		try
		{
			InputStream is = null;
			is = new FileInputStream(new File(fontName));
			// Font.createFont returns a plain font of size 1, so callers derive the size they
			// need. Any failure, including a missing file, is logged and replaced by a 24-point
			// plain serif font.
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		} catch (Throwable ex)
		{
			LogService.error
					(
							UIConstants.class,
							ex,
							fontName + " not loaded. Using erif font."
					);
			font = new Font("serif", Font.PLAIN, 24);
		}

		return font;
	}

	/** loads the resource bundle once, guarded by the class lock */
	private static void loadResourceBundle()
	{
		// The null check is repeated inside the lock, so two threads entering loadString together
		// load the bundle only once.
		synchronized (UIConstants.class)
		{
			if (m_resources == null)
			{
				m_resources = ResourceBundle.getBundle
						("com.renriRo.ranchManager.ui.widgets.PresentationResources");
			}
		}
	}

	/**
	 * Returns the shared static instance; Color objects cannot be changed, so every caller sees
	 * the same value.
	 */
	public static Color getHighlightColor()
	{
		return m_highlightColor;
	}

	public static Color getDisabledColor()
	{
		return m_disabledColor;
	}

	public static Color getDisabledHighlightColor()
	{
		return m_disabledHighlightColor;
	}

	//  =================================================================
	//	Accessing
	//  =================================================================
	/** Calendar.JANUARY, Calendar.FEBRUARY, etc. If there is no month
	 * matching the string, -1 is returned. */
	public static short getMonthFromString(String resourceKey)
	{
		// Loads the bundle here if no earlier lookup has done so.
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle
					("com.renriRo.ranchManager.ui.widgets.PresentationResources");
		}

		try
		{
			// The key is lowercased and its bundle value parsed as an integer, so a value of "3"
			// yields 3. A missing key, a null key or non-numeric text yields -1.
			String result = m_resources.getString(resourceKey.toLowerCase());
			Integer month = new Integer(result);
			return month.shortValue();
		} catch (Throwable exc)
		{
			return -1;
		}
	}

	/** return the internationalized month name using Calendar.JAN,
	 * Calendar.FEB, Calendar.MAR, etc*/
	public static String getMonthFromNumber(short monthNum)
	{
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle
					("com.renriRo.ranchManager.ui.widgets.PresentationResources");
		}

		try
		{
			// The month number's decimal text is the key, so 2 looks up "2"; a missing entry
			// yields "?".
			Short number = new Short(monthNum);
			return m_resources.getString(number.toString());
		} catch (Throwable exc)
		{
			return "?";
		}
	}

	/** Calendar.JANUARY, Calendar.FEBRUARY, etc. If there is no month
	 * matching the string, -1 is returned.  */
	public static short getFullMonthFromString(String resourceKey)
	{
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle
					("com.renriRo.ranchManager.ui.widgets.PresentationResources");
		}

		try
		{
			// Same lookup as getMonthFromString: lowercased key, integer value, and -1 on any
			// failure.
			String result = m_resources.getString(resourceKey.toLowerCase());
			Integer month = new Integer(result);
			return month.shortValue();
		} catch (Throwable exc)
		{
			return -1;
		}
	}

	/** return the internationalized month name using 100+Calendar.JANUARY, 
	 * 100+Calendar.FEBRUARY, 100+Calendar.MARCH, etc */
	public static String getFullMonthFromNumber(short monthNum)
	{
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle
					("com.renriRo.ranchManager.ui.widgets.PresentationResources");
		}

		try
		{
			// Full names sit 100 above the short ones, keeping them apart from
			// getMonthFromNumber's keys: 0 looks up "100" and 11 looks up "111".
			Integer number = new Integer(100 + monthNum);
			return m_resources.getString(number.toString());
		} catch (Throwable exc)
		{
			return "?";
		}
	}

	/** Calendar.SUNDAY, Calendar.MONDAY, etc */
	public static String getDayOfWeek(String dayNumber)
	{
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle
					("com.renriRo.ranchManager.ui.widgets.PresentationResources");
		}

		try
		{
			// dayNumber is used as the key unchanged, for example "1"; a missing entry or a null
			// key yields "?".
			return m_resources.getString(dayNumber);
		} catch (Throwable exc)
		{
			return "?";
		}
	}


	//  =================================================================
	//	Data
	//  =================================================================
	private static ResourceBundle m_resources = null;

	//  =================================================================
	//	Statics & Globals
	//  =================================================================
	// BEGIN COLORS **************************************
	private static Color m_highlightColor = new Color(0, 200, 255);
	/**
	 * Values are RGB; the disabled highlight is a darker shade of the highlight, 0,170,225 against
	 * 0,200,255.
	 */
	private static Color m_disabledColor = new Color(200, 200, 200);
	private static Color m_disabledHighlightColor = new Color(0, 170, 225);
	// END COLORS	
}
