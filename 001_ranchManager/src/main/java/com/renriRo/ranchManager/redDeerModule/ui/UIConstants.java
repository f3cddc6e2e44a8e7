/*
 * Turns resource keys into localized text, scaled icons, fonts and month values. Each key constant
 * holds its own name, and loadString uses it to look up text in a bundle that is loaded on first
 * use. The substitution overloads and loadImage, loadFont and loadPercentageString all start from
 * loadString, then fill "?" placeholders, resolve a resource path or open a font file. Month
 * lookups use a second bundle kept in m_monthResources. Most failures come back as "?", null, -1
 * or a fallback font rather than as exceptions.
 */
package com.renriRo.ranchManager.redDeerModule.ui;

import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants
{
/**
 * Each constant's value equals its name, so that string is the bundle key; add the matching entry
 * to the bundle whenever a constant is added here.
 */
public static final String	S_MEASUREMENT_SUMMARY_TITLE						= "S_MEASUREMENT_SUMMARY_TITLE";
public static final String	S_MEASUREMENT_DETAILS_TITLE						= "S_MEASUREMENT_DETAILS_TITLE";

public static final String	S_MEASURE_DATE_LABEL							= "S_MEASURE_DATE_LABEL";
public static final String	S_HARVEST_METHOD_LABEL							= "S_HARVEST_METHOD_LABEL";
public static final String	S_LEFT_DROP_DATE_LABEL							= "S_LEFT_DROP_DATE_LABEL";
public static final String	S_RIGHT_DROP_DATE_LABEL							= "S_RIGHT_DROP_DATE_LABEL";

public static final String	S_VELVET_LABEL									= "S_VELVET_LABEL";
public static final String	S_LEFT_LABEL									= "S_LEFT_LABEL";
public static final String	S_RIGHT_LABEL									= "S_RIGHT_LABEL";
public static final String	S_MAIN_BEAM_LENGTH_LABEL						= "S_MAIN_BEAM_LENGTH_LABEL";
public static final String	S_BROW_TINE_LENGTH_LABEL						= "S_BROW_TINE_LENGTH_LABEL";
public static final String	S_BEZ_TINE_LENGTH_LABEL							= "S_BEZ_TINE_LENGTH_LABEL";
public static final String	S_TREZ_TINE_LENGTH_LABEL						= "S_TREZ_TINE_LENGTH_LABEL";
public static final String	S_CAUDEL_TINE_LENGTH_LABEL						= "S_CAUDEL_TINE_LENGTH_LABEL";
public static final String	S_ACCESS_CAUDEL_TINE_LENGTH_LABEL				= "S_ACCESS_CAUDEL_TINE_LENGTH_LABEL";
public static final String	S_BASAL_CIRCUMFERENCE_LABEL						= "S_BASAL_CIRCUMFERENCE_LABEL";
public static final String	S_C2_LABEL										= "S_C2_LABEL";
public static final String	S_C3_LABEL										= "S_C3_LABEL";
public static final String	S_C4_LABEL										= "S_C4_LABEL";
public static final String	S_TOTAL_LABEL									= "S_TOTAL_LABEL";
public static final String	S_TYPICAL_TOTAL_LABEL							= "S_TYPICAL_TOTAL_LABEL";
public static final String	S_EXTRA_TYPICAL_TINE_LENGTH						= "S_EXTRA_TYPICAL_TINE_LENGTH";
public static final String	S_EXTRA_TYPICAL_TOTAL_LABEL						= "S_EXTRA_TYPICAL_TOTAL_LABEL";
public static final String	S_PERCENT_EXTRA_TYPICAL_LABEL					= "S_PERCENT_EXTRA_TYPICAL_LABEL";

public static final String  S_MAX_WIDTH_LABEL                               = "S_MAX_WIDTH_LABEL";
public static final String  S_INSIDE_WIDTH_LABEL                            = "S_INSIDE_WIDTH_LABEL";
public static final String  S_TOTAL_POINTS_LABEL                            = "S_TOTAL_POINTS_LABEL";
public static final String  S_GRAND_TOTAL_LABEL                             = "S_GRAND_TOTAL_LABEL";
public static final String  S_LESS_VELVET_LABEL                             = "S_LESS_VELVET_LABEL";
public static final String  S_NET_TOTAL_SCORE_LABEL                         = "S_NET_TOTAL_SCORE_LABEL";
public static final String  S_APPROX_BC_SCORE_LABEL                         = "S_APPROX_BC_SCORE_LABEL";

public static final String S_PURE_BREAD_LABEL								= "S_PURE_BREAD_LABEL";
	
/**
 * loadPercentageString looks up S_PURE_BREAD for id 0, S_FULL_BLOOD for id 1,
 * S_THREE_QUARTER_BLOOD for id 2 and S_PERCENTAGE_OTHER for id 3.
 */
public static final String S_FULL_BLOOD										= "S_FULL_BLOOD";
public static final String S_PURE_BREAD										= "S_PURE_BREAD";
public static final String S_THREE_QUARTER_BLOOD							= "S_THREE_QUARTER_BLOOD";
public static final String S_PERCENTAGE_OTHER								= "S_PERCENTAGE_OTHER";

public static final String	S_NOTES_TITLE									= "S_NOTES_TITLE";


public static final String S_NEW_MEASUREMENT_TIP                            = "S_NEW_MEASUREMENT_TIP";
public static final String S_SAVE_MEASUREMENT_TIP                           = "S_SAVE_MEASUREMENT_TIP";
public static final String S_DELETE_MEASUREMENT_TIP                         = "S_DELETE_MEASUREMENT_TIP";
public static final String S_EDIT_MEASUREMENT_TIP                           = "S_EDIT_MEASUREMENT_TIP";
public static final String S_SAVE_MEASUREMENT_DATA                          = "S_SAVE_MEASUREMENT_DATA";
public static final String S_DROPPED                                        = "S_DROPPED";
public static final String S_ARCHERY                                        = "S_ARCHERY";
public static final String S_CROSSBOW                                       = "S_CROSSBOW";
public static final String S_HAND_GUN                                       = "S_HAND_GUN";
public static final String S_MODERN_ARMS                                    = "S_MODERN_ARMS";
public static final String S_MUZZLE_LOADER                                  = "S_MUZZLE_LOADER";
public static final String S_PRIMITIVE_ARMS                                 = "S_PRIMITIVE_ARMS";
public static final String S_DELAYED_ENTRY                                  = "S_DELAYED_ENTRY";
public static final String S_INCIDENTAL_ACQUISITION                         = "S_INCIDENTAL_ACQUISITION";

public static final String E_MEASUREMENT_DATE_REQUIRED                      = "E_MEASUREMENT_DATE_REQUIRED";
public static final String E_MEASUREMENT_DATE_INVALID                       = "E_MEASUREMENT_DATE_INVALID";

public static final String I_EDIT                                           = "I_EDIT";

	/**
 * Method loadString.
 * @param key The resource key to lookup.
 */
public static String loadString(String key)
{
	String resourceString;

	try
	{
	// The bundle loads on the first call; loadResourceBundle checks again under the class lock, so
	// first calls that overlap load it only once.
	if (m_resources == null)
		loadResourceBundle();

	// An absent key or a bundle that failed to load throws here and is caught below as "?". A
	// failed load leaves m_resources null, so every later call tries again.
	resourceString = m_resources.getString(key);

	if (resourceString != null)
		return resourceString;
	else
		return ("?");
	}
	catch (Throwable exc)
	{
		// "?" is the failure marker that both substitution overloads test for.
		return "?";
	}
}
/**
 * Method loadString.
 * @param key The resource key to lookup.
 * @param substitution Single substitution string.
 */
public static String loadString(String key, String substitution)
{
	try
	{
	StringBuffer	message = new StringBuffer(loadString(key));

	// A failed lookup is passed on as "?" unchanged. A resource whose whole text is "?" looks the
	// same as a failure.
	if (message.toString().equals("?"))
		return message.toString();

	// Only the first "?" is filled, so "Saved ? rows" with "12" gives "Saved 12 rows". With no
	// "?", index is -1 and replace throws, so the catch returns the plain text.
	int index = message.toString().indexOf("?");
	message.replace(index, index + 1, substitution);

	return message.toString();
	}
	catch (Throwable ex)
	{
		return loadString(key);
	}
}
/**
 * Method loadString.
 * @param key The resource key to lookup.
 * @param substitution List of substition strings.
 */
public static String loadString(String key, String[] substitution)
{
	try
	{
		StringBuffer message = new StringBuffer(loadString(key));

		if (message.toString().equals("?"))
			return message.toString();

		// Each substitution fills the leftmost remaining "?" in array order, so "? of ?" with
		// {"3","10"} gives "3 of 10". A substitution that itself holds "?" is filled by the next
		// one. Too few placeholders make replace throw, and the catch then returns the text with
		// no substitutions at all.
		for (int idx = 0; idx < substitution.length; idx++)
			{
			int index = message.toString().indexOf("?");
			message.replace(index, index + 1, substitution[idx]);
			}

		return message.toString();
	}
	catch (Throwable ex)
	{
		return loadString(key);
	}
}
/**
 * Method loadImage.
 * @param key Location of the image to load.
 */
public static ImageIcon loadImage(String key)
{
	try
	{
	// The bundle value for the key is a resource name resolved against this class, so a relative
	// name is looked up in this package. If the key is missing, "?" is tried as the name, and a
	// null URL gives null.
	String imageName = loadString(key);
	URL url;

	url = UIConstants.class.getResource(imageName);
	if (url == null)
		return null;

	ImageIcon icon = new ImageIcon(url);
	Image img = icon.getImage();
	// The icon is rescaled from its natural size to the dimension UIHelper returns, with
	// SCALE_SMOOTH, and the original icon is discarded.
	Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
	Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);
	
	return new ImageIcon(newimg);
	}
	catch (Throwable exc)
	{
		return null;
	}
}
/**
 * Method loadImageFromFile.
 * @param fileName filespec to the resource file.
 */
public static ImageIcon loadImageFromFile(String fileName)
{
	try
	{
		return new ImageIcon(fileName);
	}
	catch (Throwable exc)
	{
		return null;
	}
}
/**
 * Method loadFont.
 * @param key Location of the pointer to the font file.
 */
public static Font loadFont(String key)
{
	// Here the bundle value is a file-system path opened with FileInputStream, not a classpath
	// resource as in loadImage.
	String	fontName = loadString(key);
	Font font = null;
	
		try
		{
		InputStream is = null;
		is = new FileInputStream(new File(fontName));

		font = Font.createFont(Font.TRUETYPE_FONT, is);
		}
		catch (Throwable exc)
		{
			LogService.error(UIConstants.class, exc, "Error loading font: " + fontName);
			// On any failure, including a key that resolves to "?", the error is logged and a
			// plain 24-point serif font is returned, so callers never get null.
			font = new Font("serif", Font.PLAIN, 24);
		}
		
	return font;
}
	/*
	 * Method loadPercentageString
	 * @param id an id of the type of bloodtype.
	 */
	public static String loadPercentageString(int id)
	{
		// Ids 0 to 3 map to localized bloodline names. Any other id gives "?" without touching the
		// bundle.
		switch (id)
			{
			case 0:
				return loadString(S_PURE_BREAD);

			case 1:
				return loadString(S_FULL_BLOOD);

			case 2:
				return loadString(S_THREE_QUARTER_BLOOD);
		
			case 3:
				return loadString(S_PERCENTAGE_OTHER);

			default:
				return "?";
			}
	}
	/*
	 * Method loadShortPercentageString
	 * @param id an id of the type of bloodtype.
	 */
	public static String loadShortPercentageString(int id)
	{
		// Same ids as loadPercentageString but with fixed, unlocalized codes. Id 3 gives a single
		// space, so that column shows blank.
		switch (id)
			{
			case 0:
				return "PB";

			case 1:
				return "FB";

			case 2:
				return "3/4";
		
			case 3:
				return " ";

			default:
				return "?";
			}
	}
	
	public static short getMonthFromString(String resourceKey)
	{
		// This loads a different bundle than loadResourceBundle, kept in its own field.
		// Label lookups and month lookups therefore never share a bundle.
		if (m_monthResources == null)
			m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");

		try
		{
			// The key is lowercased, so callers may pass any case. The entry's value must parse as
			// an integer, or -1 is returned. A null key also ends in -1, but a bundle that cannot
			// be found throws from the getBundle call above, outside this try.
			String result = m_monthResources.getString(resourceKey.toLowerCase());
			Integer month = new Integer(result);
			
			return month.shortValue();
		}
		catch (Throwable exc)
		{
			return -1;
		}
	}
	/*
	 * Method getMonthFromNumber
	 * @param monthNum The month number.
	 */
	public static String getMonthFromNumber(short monthNum)
	{
		if (m_monthResources == null)
			m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");

		try
		{
			Short number = new Short(monthNum);
			// This reverses getMonthFromString: the key is the number's decimal text, so 3 looks
			// up "3". A missing entry gives "?".
			return m_monthResources.getString(number.toString());
		}
		catch (Throwable exc)
		{
			return "?";
		}
	}
	/**
 * Method loadResourceBundle.
 */
private static void loadResourceBundle()
{
	// The class lock plus the second null check keep overlapping first calls from each replacing
	// m_resources.
	synchronized (UIConstants.class)
		{
		if (m_resources == null)
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.redDeerModule.ui.PresentationResources");
	
		}
}

/**
 * Set once by loadResourceBundle and then shared by every loadString call. m_monthResources below
 * is filled separately and only by the month methods.
 */
private static ResourceBundle m_resources = null;
private static ResourceBundle m_monthResources = null;
}
