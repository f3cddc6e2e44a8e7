/*
 * Turns symbolic keys into localized strings, scaled icons and error messages for the breed user
 * interface. Each key constant holds its own name, and loadString looks that name up in a resource
 * bundle. loadResourceBundle creates the bundle on first use and keeps it in the shared static
 * m_resources. loadImage uses loadString to turn an image key into a resource path, then loads and
 * scales that image. loadErrorString maps a breed manager error code to a message through the same
 * lookup. None of these lookups throws: failed strings come back as "?" and failed images as null.
 */
package com.renriRo.ranchManager.ui.camelidBreed;

import com.renriRo.ranchManager.data.camelidBreed.BreedEntityTypeManager;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
* Constants that are used throughout the user interface.
*
*/
public class UIConstants
{
	// defined string resources
	public static final String S_BREED_TITLE = "S_BREED_TITLE";
	/**
	 * Each value equals its constant's name, so the properties bundle must define a key spelled
	 * exactly the same way for the lookup to succeed.
	 */
	public static final String S_BREED_INFO_TITLE = "S_BREED_INFO_TITLE";
	public static final String S_BREED_NOTES_TITLE = "S_BREED_NOTES_TITLE";
	public static final String S_BREED_NAME_LABEL ="S_BREED_NAME_LABEL";
	public static final String S_BREED_MEMBER_ID_LABEL ="S_BREED_MEMBER_ID_LABEL";
	public static final String S_BREED_TREE_TITLE = "S_BREED_TREE_TITLE";
	public static final String S_SAVE_BREED = "S_SAVE_BREED";
	public static final String S_SAVE_BREED_TIP = "S_SAVE_BREED_TIP";
	public static final String S_NEW_BREED_TIP = "S_NEW_BREED_TIP";
	public static final String S_DELETE_BREED_TIP = "S_DELETE_BREED_TIP";
	public static final String S_WEANING_PERIOD_LABEL ="S_WEANING_PERIOD_LABEL";
	public static final String S_YEARLING_PERIOD_LABEL ="S_YEARLING_PERIOD_LABEL";
	public static final String S_GESTATION_PERIOD_LABEL ="S_GESTATION_PERIOD_LABEL";
	public static final String S_PUREBRED_MODULE_NAME = "S_PUREBRED_MODULE_NAME";
	public static final String S_CHANGE_PUREBRED_MODULE_QUESTION = "S_CHANGE_PUREBRED_MODULE_QUESTION";
	public static final String S_STATUS_LOAD_BREED_UI =	"S_STATUS_LOAD_BREED_UI";
	public static final String S_BREED_EDITOR_TIP = "S_BREED_EDITOR_TIP";
	public static final String S_BREED_REPORTS_TIP = "S_BREED_REPORTS_TIP";
	public static final String S_BREED_REPORT_TYPE = "S_BREED_REPORT_TYPE";
	public static final String S_AGE_CALF = "S_AGE_CALF";
	public static final String S_AGE_YEARLING = "S_AGE_YEARLING";
	public static final String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR";
	public static final String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR";
	public static final String S_AGE_ADULT = "S_AGE_ADULT";
	public static final String S_SALES_TOTAL = "S_SALES_TOTAL";
	public static final String S_SALES_AVERAGE = "S_SALES_AVERAGE";
	public static final String S_SALES_WEIGHT_AVERAGE = "S_SALES_WEIGHT_AVERAGE";
	public static final String S_GENERATE_REPORT_TIP = "S_GENERATE_REPORT_TIP";
	public static final String S_OWNER_TITLE = "S_OWNER_TITLE";
	public static final String S_GENDER_LABEL = "S_GENDER_LABEL";
	public static final String S_ALL = "S_ALL";
	public static final String S_AGE_LABEL = "S_AGE_LABEL";
	public static final String S_CURRENT_YEAR_LABEL = "S_CURRENT_YEAR_LABEL";
	public static final String S_HISTORICAL_LABEL = "S_HISTORICAL_LABEL";
	public static final String S_BREED_GRAPH_LABEL = "S_BREED_GRAPH_LABEL";
	public static final String S_TOTAL_SALES_GRAPH_LABEL = "S_TOTAL_SALES_GRAPH_LABEL";
	public static final String S_DOLLARS_GRAPH_LABEL = "S_DOLLARS_GRAPH_LABEL";
	public static final String S_AVG_PRICE_POUND_GRAPH_LABEL = "S_AVG_PRICE_POUND_GRAPH_LABEL";
	public static final String S_CENTS_GRAPH_LABEL = "S_CENTS_GRAPH_LABEL";
	public static final String S_AVG_SALE_WEIGHT_GRAPH_LABEL = "S_AVG_SALE_WEIGHT_GRAPH_LABEL";
	public static final String S_POUNDS_GRAPH_LABEL = "S_POUNDS_GRAPH_LABEL";
	public static final String S_YEAR_GRAPH_LABEL = "S_YEAR_GRAPH_LABEL";
	public static final String S_NO_BREEDS_LABEL = "S_NO_BREEDS_LABEL";
	public static final String S_DELETE_BREED_QUESTION = "S_DELETE_BREED_QUESTION";
	public static final String S_CONVERTING_BREEDS = "S_CONVERTING_BREEDS";
	public static final String S_GENERATING_REPORT = "S_GENERATING_REPORT";
	public static final String S_BREED_EDITOR_SHORT_TIP = "S_BREED_EDITOR_SHORT_TIP";
	public static final String S_BREED_REPORTS_SHORT_TIP = "S_BREED_REPORTS_SHORT_TIP";

	// defined error string resources
	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	/**
	 * loadErrorString below maps each BreedEntityTypeManager error code to one of these keys.
	 */
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
	public static final String E_INVALID_WEANING_PERIOD = "E_INVALID_WEANING_PERIOD";
	public static final String E_INVALID_YEARLING_PERIOD = "E_INVALID_YEARLING_PERIOD";
	public static final String E_INVALID_GESTATION_PERIOD = "E_INVALID_GESTATION_PERIOD";
	public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
	public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";

	// defined image resources
	public static final String I_BREED = "I_BREED";
	/**
	 * The bundle value for each image key is a resource path, which loadImage resolves relative to
	 * this class.
	 */
	public static final String I_BREED_ROUND = "I_BREED_ROUND";
	public static final String I_BREED_SMALL = "I_BREED_SMALL";
	public static final String I_DOWN_ARROW = "I_DOWN_ARROW";
	public static final String I_EDIT_BREED = "I_EDIT_BREED";
	public static final String I_GRAPH = "I_GRAPH";

	/**
	* Returns the value of the named string resource associated with
	* the provided string resource ID.
	*
	* @param id string resource identifier that requires loading
	*/
	public static String loadString(String id)
	{
		try
		{
			// The first lookup creates the bundle; this check takes no lock, and
			// loadResourceBundle repeats it under the class lock.
			if (m_resources == null)
			{
				loadResourceBundle();
			}

			// guard against null response
			String resourceString = m_resources.getString(id);

			// ResourceBundle.getString throws MissingResourceException for an unknown key rather
			// than returning null, so that case reaches the catch below and also yields "?".
			if (resourceString != null)
			{
				return resourceString;
			}
			else
			{
				return "?";
			}
		}
		catch (Throwable exc)
		{
			// Any failure, including a missing bundle during the lazy load, returns "?" so that a
			// label still gets some text.
			return "?";
		}
	}

	/**
	* Attempt to load an image with a given key.  Return null
	* if the image was not found, otherwise the scaled icon.
	*
	* @param key resource bundle key to load the image.
	* @return the scaled image icon, or null.
	*/
	public static ImageIcon loadImage(String key)
	{
		try
		{
			// The key's string value is used as the resource name; Class.getResource resolves it
			// against this class's package unless it begins with a slash.
			String imageName = loadString(key);
			URL url = UIConstants.class.getResource(imageName);

			if (url == null)
			{
				return null;
			}

			ImageIcon icon = new ImageIcon(url);
			Image img = icon.getImage();
			// UIHelper.getScaledDimension derives the target size from the image's natural width
			// and height; SCALE_SMOOTH favours quality over speed when resampling.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			Image newimg = img.getScaledInstance(newSize.width, newSize.height,  java.awt.Image.SCALE_SMOOTH);
			return new ImageIcon(newimg);
		}
		catch (Throwable exc)
		{
			// A load or scaling failure yields null, the same as a missing resource, so callers
			// must accept a null icon.
			return null;
		}
	}

	/**
	* Creates a ResourceBundle object which can be accessed
	* in an internationalized manner throughout this application.
	*
	*/
	private static void loadResourceBundle()
	{
		// Locking on the class object and checking for null again keeps two threads that both saw
		// null in loadString from each creating and assigning a bundle.
		synchronized (UIConstants.class)
		{
			if (m_resources == null)
			{
				// getBundle picks the variant for the default locale and throws
				// MissingResourceException if no bundle with this base name exists; that exception
				// reaches the catch in loadString.
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.camelidBreed.PresentationResources");
			}
		}
	}

	/**
	* Returns the User Interface based error string for the specified error
	* code.
	*
	* @param errorCode error code to translate
	* @return error message associated with the error code.
	*/
	public static String loadErrorString(int errorCode)
	{
		// Case labels must be compile-time constants, so the BreedEntityTypeManager codes used
		// here are constant ints; any code not listed falls to the default "?".
		switch (errorCode)
		{
			case (BreedEntityTypeManager.ERROR_NAME_REQUIRED)	:	return loadString(E_NAME_REQUIRED);
			case (BreedEntityTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO)	:	return loadString(E_REFERENCE_COUNT_NOT_ZERO);
			case (BreedEntityTypeManager.ERROR_INVALID_WEANING_PERIOD)	:	return loadString(E_INVALID_WEANING_PERIOD);
			case (BreedEntityTypeManager.ERROR_INVALID_YEARLING_PERIOD)	:	return loadString(E_INVALID_YEARLING_PERIOD);
			case (BreedEntityTypeManager.ERROR_INVALID_GESTATION_PERIOD)	:	return loadString(E_INVALID_GESTATION_PERIOD);
			case (BreedEntityTypeManager.ERROR_NAME_ALREADY_EXISTS)	:	return loadString(E_NAME_ALREADY_EXISTS);
			case (BreedEntityTypeManager.ERROR_CANT_DELETE_ON_CHILD)	:	return loadString(E_CANT_DELETE_ON_CHILD);
			default : return "?";
		}
	}

	// static resource bundle
	private static ResourceBundle m_resources = null;
}
