/*
 * Holds the lookup keys for the breed screens and turns them into text, images and error messages.
 * Each key is a String constant whose value equals its own name. loadString reads the matching
 * entry from a resource bundle that is loaded once, on first use, and gives "?" when the lookup
 * fails. loadImage first resolves a key through loadString to get a resource path, then loads that
 * image next to this class and rescales it with UIHelper. loadErrorString maps numeric error codes
 * to the E_ keys and from there to text.
 */
package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants
{


	public static final String S_BREED_TITLE = "S_BREED_TITLE";
	public static final String S_BREED_INFO_TITLE = "S_BREED_INFO_TITLE";
	public static final String S_BREED_NOTES_TITLE = "S_BREED_NOTES_TITLE";
	public static final String S_BREED_NAME_LABEL = "S_BREED_NAME_LABEL";
	public static final String S_BREED_MEMBER_ID_LABEL = "S_BREED_MEMBER_ID_LABEL";
	public static final String S_BREED_TREE_TITLE = "S_BREED_TREE_TITLE";
	public static final String S_SAVE_BREED = "S_SAVE_BREED";
	public static final String S_SAVE_BREED_TIP = "S_SAVE_BREED_TIP";
	public static final String S_NEW_BREED_TIP = "S_NEW_BREED_TIP";
	public static final String S_DELETE_BREED_TIP = "S_DELETE_BREED_TIP";
	public static final String S_WEANING_PERIOD_LABEL = "S_WEANING_PERIOD_LABEL";
	public static final String S_YEARLING_PERIOD_LABEL = "S_YEARLING_PERIOD_LABEL";
	public static final String S_GESTATION_PERIOD_LABEL = "S_GESTATION_PERIOD_LABEL";
	public static final String S_PUREBRED_MODULE_NAME = "S_PUREBRED_MODULE_NAME";
	public static final String S_CHANGE_PUREBRED_MODULE_QUESTION = "S_CHANGE_PUREBRED_MODULE_QUESTION";
	public static final String S_STATUS_LOAD_BREED_UI = "S_STATUS_LOAD_BREED_UI";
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

	/**
	 * Error-message keys, reached through loadErrorString rather than directly by code number.
	 */
	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
	public static final String E_INVALID_WEANING_PERIOD = "E_INVALID_WEANING_PERIOD";
	public static final String E_INVALID_YEARLING_PERIOD = "E_INVALID_YEARLING_PERIOD";
	public static final String E_INVALID_GESTATION_PERIOD = "E_INVALID_GESTATION_PERIOD";
	public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
	public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";

	/**
	 * Image keys whose bundle values are resource paths, used by loadImage rather than loadString
	 * alone.
	 */
	public static final String I_BREED = "I_BREED";
	public static final String I_BREED_ROUND = "I_BREED_ROUND";
	public static final String I_BREED_SMALL = "I_BREED_SMALL";
	public static final String I_DOWN_ARROW = "I_DOWN_ARROW";
	public static final String I_EDIT_BREED = "I_EDIT_BREED";
	public static final String I_GRAPH = "I_GRAPH";


	public static String loadString(String key)
	{
		try
		{

			// The bundle is loaded lazily on the first lookup, so no bundle work happens until
			// some text is needed.
			if(m_resources == null)
				loadResourceBundle();

			// ResourceBundle.getString throws MissingResourceException for an unknown key, and the
			// catch below turns that into "?".
			String resourceString = m_resources.getString(key);
			if(resourceString != null)
				return resourceString;
			else
				return "?";
		}
		catch(Throwable exc)
		{
			// Any failure here, including a missing bundle, yields the placeholder "?" instead of
			// an exception.
			return "?";
		}
	}

	public static ImageIcon loadImage(String key)
	{
		try
		{

			// The key names a bundle entry whose value is an image path. If the key is missing,
			// the name becomes "?", and the getResource call is then expected to find nothing.
			String imageName = UIConstants.loadString(key);
			// Class.getResource resolves a path that doesn't start with "/" relative to this
			// class's package, and it returns null when nothing is found, which gives the early
			// null return.
			URL iconURL =  UIConstants.class.getResource(imageName);
			if(null == iconURL)
			{
				return null;
			}

			ImageIcon icon = new ImageIcon(iconURL);
			Image img = icon.getImage();

			Dimension origSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			// UIHelper supplies the target size from the icon's natural size. The scaled Image is
			// wrapped in a new ImageIcon so callers get an Icon directly.
			Dimension newSize = UIHelper.getScaledDimension(origSize.width, origSize.height);
			Image newimg = img.getScaledInstance(newSize.width, newSize.height,
									Image.SCALE_SMOOTH);

			return new ImageIcon(newimg);
		}
		catch(Throwable exc)
		{
			// Any failure while loading or scaling returns null, so callers must handle a missing
			// icon.
			return null;
		}
	}


	private static void loadResourceBundle()
	{

		// The null test is repeated under the class lock so that concurrent first calls load the
		// bundle only once.
		synchronized(UIConstants.class)
		{
			if(m_resources == null)
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.breed.PresentationResources");		}
	}


	/**
	 * Codes 301 through 306 and 308 map to error keys; for example, 303 returns the text for
	 * E_INVALID_WEANING_PERIOD. Any other code, 307 included, falls through to "?".
	 */
	public static String loadErrorString(int errorCode)
	{
		switch(errorCode)
		{
			case 301:
				return UIConstants.loadString(E_NAME_REQUIRED);

			case 302:
				return UIConstants.loadString(E_REFERENCE_COUNT_NOT_ZERO);

			case 303:
				return UIConstants.loadString(E_INVALID_WEANING_PERIOD);

			case 304:
				return UIConstants.loadString(E_INVALID_YEARLING_PERIOD);

			case 305:
				return UIConstants.loadString(E_INVALID_GESTATION_PERIOD);

			case 306:
				return UIConstants.loadString(E_NAME_ALREADY_EXISTS);

			case 308:
				return UIConstants.loadString(E_CANT_DELETE_ON_CHILD);


		}
		return "?";
	}

	/**
	 * The single bundle shared by every lookup. It stays null until loadResourceBundle first sets
	 * it.
	 */
	private static ResourceBundle m_resources = null;

}
