/*
 * Maps symbolic keys to the text and images shown on the breed screens. The S_, E_ and I_
 * constants are key names, each equal to its own name. loadString loads the PresentationResources
 * bundle on first use and looks the key up, giving "?" on any failure. loadImage turns a key into
 * a resource path, loads and rescales the image, and returns null on failure. loadErrorString maps
 * BreedEntityTypeManager error codes to the E_ message keys.
 */
package com.renriRo.ranchManager.ui.canineBreed;

import com.renriRo.ranchManager.data.canineBreed.BreedEntityTypeManager;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class is a strongly typed class that is used to access all string
 * values that are presented to the user through the wildlifeBreed feature.
 */
public class UIConstants
{
	/**
	 * Each value is the key in the resource bundle, so renaming a value requires the same change
	 * in the property file.
	 */
	public final static String S_BREED_TITLE = "S_BREED_TITLE";
	public final static String S_BREED_INFO_TITLE = "S_BREED_INFO_TITLE";
	public final static String S_BREED_NOTES_TITLE = "S_BREED_NOTES_TITLE";
	public final static String S_BREED_NAME_LABEL = "S_BREED_NAME_LABEL";
	public final static String S_BREED_MEMBER_ID_LABEL =
		"S_BREED_MEMBER_ID_LABEL";
	public final static String S_BREED_TREE_TITLE = "S_BREED_TREE_TITLE";
	public final static String S_SAVE_BREED = "S_SAVE_BREED";
	public final static String S_SAVE_BREED_TIP = "S_SAVE_BREED_TIP";
	public final static String S_NEW_BREED_TIP = "S_NEW_BREED_TIP";
	public final static String S_DELETE_BREED_TIP = "S_DELETE_BREED_TIP";
	public final static String S_WEANING_PERIOD_LABEL =
		"S_WEANING_PERIOD_LABEL";
	public final static String S_YEARLING_PERIOD_LABEL =
		"S_YEARLING_PERIOD_LABEL";
	public final static String S_GESTATION_PERIOD_LABEL =
		"S_GESTATION_PERIOD_LABEL";
	public final static String S_PUREBRED_MODULE_NAME =
		"S_PUREBRED_MODULE_NAME";
	public final static String S_CHANGE_PUREBRED_MODULE_QUESTION =
		"S_CHANGE_PUREBRED_MODULE_QUESTION";
	public final static String S_STATUS_LOAD_BREED_UI =
		"S_STATUS_LOAD_BREED_UI";
	public final static String S_BREED_EDITOR_TIP =
		"S_BREED_EDITOR_TIP";
	public final static String S_BREED_REPORTS_TIP =
		"S_BREED_REPORTS_TIP";
	public final static String S_BREED_REPORT_TYPE =
		"S_BREED_REPORT_TYPE";
	public final static String S_AGE_CALF =
		"S_AGE_CALF";
	public final static String S_AGE_YEARLING =
		"S_AGE_YEARLING";
	public final static String S_AGE_TWO_YEAR =
		"S_AGE_TWO_YEAR";
	public final static String S_AGE_THREE_YEAR =
		"S_AGE_THREE_YEAR";
	public final static String S_AGE_ADULT =
		"S_AGE_ADULT";
	public final static String S_SALES_TOTAL =
		"S_SALES_TOTAL";	
	public final static String S_SALES_AVERAGE =
		"S_SALES_AVERAGE";
	public final static String S_SALES_WEIGHT_AVERAGE =
		"S_SALES_WEIGHT_AVERAGE";
	public final static String S_GENERATE_REPORT_TIP =
		"S_GENERATE_REPORT_TIP";
	public final static String S_OWNER_TITLE =
		"S_OWNER_TITLE";
	public final static String S_GENDER_LABEL =
		"S_GENDER_LABEL";
	public final static String S_ALL =
		"S_ALL";
	public final static String S_AGE_LABEL =
		"S_AGE_LABEL";
	public final static String S_CURRENT_YEAR_LABEL =
		"S_CURRENT_YEAR_LABEL";	
	public final static String S_HISTORICAL_LABEL =
		"S_HISTORICAL_LABEL";
	public final static String S_BREED_GRAPH_LABEL =
		"S_BREED_GRAPH_LABEL";
	public final static String S_TOTAL_SALES_GRAPH_LABEL =
		"S_TOTAL_SALES_GRAPH_LABEL";
	public final static String S_DOLLARS_GRAPH_LABEL =
		"S_DOLLARS_GRAPH_LABEL";
	public final static String S_AVG_PRICE_POUND_GRAPH_LABEL =
		"S_AVG_PRICE_POUND_GRAPH_LABEL";
	public final static String S_CENTS_GRAPH_LABEL =
		"S_CENTS_GRAPH_LABEL";
	public final static String S_AVG_SALE_WEIGHT_GRAPH_LABEL =
		"S_AVG_SALE_WEIGHT_GRAPH_LABEL";
	public final static String S_POUNDS_GRAPH_LABEL =
		"S_POUNDS_GRAPH_LABEL";
	public final static String S_YEAR_GRAPH_LABEL =
		"S_YEAR_GRAPH_LABEL";
	public final static String S_NO_BREEDS_LABEL =
		"S_NO_BREEDS_LABEL";
	public final static String S_DELETE_BREED_QUESTION =
		"S_DELETE_BREED_QUESTION";
	public final static String S_CONVERTING_BREEDS =
		"S_CONVERTING_BREEDS";
	public final static String S_GENERATING_REPORT =
		"S_GENERATING_REPORT";
	public final static String S_BREED_EDITOR_SHORT_TIP =
		"S_BREED_EDITOR_SHORT_TIP";
	public final static String S_BREED_REPORTS_SHORT_TIP =
		"S_BREED_REPORTS_SHORT_TIP";

	/**
	 * These values match the literal keys that loadErrorString looks up.
	 */
	public final static String E_NAME_REQUIRED =
	    "E_NAME_REQUIRED";
	public final static String E_REFERENCE_COUNT_NOT_ZERO =
	    "E_REFERENCE_COUNT_NOT_ZERO";
	public final static String E_INVALID_WEANING_PERIOD =
	    "E_INVALID_WEANING_PERIOD";
	public final static String E_INVALID_YEARLING_PERIOD =
	    "E_INVALID_YEARLING_PERIOD";
	public final static String E_INVALID_GESTATION_PERIOD =
	    "E_INVALID_GESTATION_PERIOD";
	public final static String E_NAME_ALREADY_EXISTS =
	    "E_NAME_ALREADY_EXISTS";
	public final static String E_CANT_DELETE_ON_CHILD=
	    "E_CANT_DELETE_ON_CHILD";

	/**
	 * Each image key resolves through loadString to a resource path, which loadImage then loads.
	 */
	public final static String I_BREED = "I_BREED";
	public final static String I_BREED_ROUND = "I_BREED_ROUND";
	public final static String I_BREED_SMALL = "I_BREED_SMALL";
	public final static String I_DOWN_ARROW = "I_DOWN_ARROW";
	public final static String I_EDIT_BREED = "I_EDIT_BREED";
	public final static String I_GRAPH = "I_GRAPH";

	//	class attributes --------------------------------------------
	private static ResourceBundle m_resources = null;

	//	utility methods ---------------------------------------------
	/**
	 *	Returns a string from the property file.
	 *
	 * 	@param	key	Key to use to load the property
	 *
	 *  @return The property asscociated with specified key.  If key
	 *          cannot be found, the string "?" will be returned.
	 */
	public static String loadString(String key) {
		try
		{
			// If getBundle failed earlier, m_resources is still null, so every later call tries
			// loading again.
			if (m_resources == null)
			{
				loadResourceBundle();
			}

			// A missing key makes getString throw MissingResourceException, which the empty catch
			// turns into "?"; a null key is handled the same way.
			String s = m_resources.getString(key);
			if (s != null)
				return s;
		}
		catch(Throwable exc) {}
		// Reached on a missing key, a failed bundle load, or a null value, so callers cannot tell
		// these cases apart.
		return "?";
	}

	/**
	 *  Returns an ImageIcon, or null if the path was invalid.
	 *
	 * 	@param	key	Key to use to load the property name of the image
	 */
	public static ImageIcon loadImage(String key)
	{
		try
		{
			String imageName = loadString(key);

			// Class.getResource resolves a relative name against this class's package and a name
			// starting with "/" against the classpath root.
			URL url = UIConstants.class.getResource(imageName);
			
			if (url == null)
				return null;
			
			ImageIcon icon = new ImageIcon(url);
			Image img = icon.getImage();

			// The new size comes from UIHelper from the original pixel size; SCALE_SMOOTH trades
			// speed for quality.
			Dimension newSize = UIHelper.getScaledDimension(
				icon.getIconWidth(),icon.getIconHeight());

			Image newimg = img.getScaledInstance(
				newSize.width,newSize.height,Image.SCALE_SMOOTH);  
				
			  return new ImageIcon(newimg);	    
		}
		catch (Throwable exc) { return null;	}
	}

	/**
	 *	Load the resource bundle.  Will only ever occur one time.
	 */
	private static void loadResourceBundle()
	{
		// Locking on the class object lets only one thread build the bundle; getBundle uses the
		// default locale.
		synchronized(UIConstants.class)
		{
			// check for null again, in case one thread paused waiting
			// to enter the synchronized block when someone else
			// did the work.
			if (m_resources == null)
			{
				m_resources = ResourceBundle.getBundle(
					"com.renriRo.ranchManager.ui.canineBreed.PresentationResources");
			}
		}
	}

	/**
	 *	Returns the message for a breed verification error code,
	 *	or "?" for an unknown code.
	 */
    public static String loadErrorString(int errorCode)
	{
	    // Case labels must be compile-time constants, so the ERROR_ fields of
	    // BreedEntityTypeManager have to be constant ints.
	    switch (errorCode)
	    {
	        case BreedEntityTypeManager.ERROR_NAME_REQUIRED:
	            return loadString("E_NAME_REQUIRED");
	        case BreedEntityTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO:
	            return loadString("E_REFERENCE_COUNT_NOT_ZERO");
	        case BreedEntityTypeManager.ERROR_INVALID_WEANING_PERIOD:
	            return loadString("E_INVALID_WEANING_PERIOD");
	        case BreedEntityTypeManager.ERROR_INVALID_YEARLING_PERIOD:
	            return loadString("E_INVALID_YEARLING_PERIOD");
	        case BreedEntityTypeManager.ERROR_INVALID_GESTATION_PERIOD:
	            return loadString("E_INVALID_GESTATION_PERIOD");
	        case BreedEntityTypeManager.ERROR_NAME_ALREADY_EXISTS:
	            return loadString("E_NAME_ALREADY_EXISTS");
	        case BreedEntityTypeManager.ERROR_CANT_DELETE_ON_CHILD:
	            return loadString("E_CANT_DELETE_ON_CHILD");
	        default:
	            // An unknown code returns the same "?" marker as a missing key.
	            return "?";
	    }
	}
}
