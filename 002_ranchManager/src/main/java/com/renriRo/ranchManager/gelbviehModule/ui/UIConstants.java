package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 *  This is the home for all of the various strings that we might want to
 *  display, particularly when the desired location to display them is in label boxes.
 *
 *
 */
@SuppressWarnings("unchecked")
public class UIConstants {
	/**
	 * This method will get the string associated with the specified key
	 * from the resource bundle.
	 *
	 * @param key	Key used to reference the desired string
	 */
	public static String loadString(String key) {
		// Any failure, including a missing bundle or key, yields "?", which the overloads below
		// treat as the not-found marker.
		try{
			// Check to see if we have the resources loaded up.
	        if (m_resources == null)
	            loadResourceBundle();

	        // Get the string
	        String resourceString = m_resources.getString(key);
	        // ResourceBundle.getString throws rather than returning null for a missing key, so the
	        // catch below is what normally handles absent keys.
	        if (resourceString != null)
	            return resourceString;
	        else
	            return new String("?");
		}catch (Throwable exc) {
			return new String("?");
		}
	}

	/**
	 * This method gets an element from the bundle and inserts the specified
	 * string in place of the element's first question mark.  We assume
	 * of course that there is only one ? in the source string
	 *
	 * @param key		Hash key to access the specific string
	 * @param substitution		What to substitute in place of the ?
	 */
	public static String loadString(String key, String substitution) {
		try{
			StringBuffer message = new StringBuffer(loadString(key));

			// A missing key passes "?" through without substitution. A resource whose value is
			// exactly "?" is treated the same way.
			if (message.toString().equals("?"))
				return message.toString();

			// Find where the ? is
			int index = message.toString().indexOf("?");

			// Replace it
			message.replace(index, index + 1, substitution);

			return message.toString();
		}catch(Throwable ex) {
			// Falls back to the unsubstituted text, for example when the string holds no '?'
			// (indexOf gives -1 and replace throws).
			return loadString(key);
		}
	}

	/**
	 * This method gets an element from the bundle and performs multiple substitutions
	 * into the elements form
	 *
	 * @param key		Hash key to access th specific string
	 * @param substitution		Array of strings to use for substitutions
	 */
	public static String loadString(String key, String[] substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));

			// Same not-found marker check as the single-substitution form.
			if (message.toString().equals("?"))
				return message.toString();

			// Each entry replaces the leftmost '?' still present. For example "? of ?" with
			// {"3","10"} gives "3 of 10". If there are more entries than '?' marks, replace throws
			// and the raw string is returned.
			for (int idx = 0; idx < substitution.length; idx ++) {
				// Find where the ? is
				int index = message.toString().indexOf("?");

				// Replace it
				message.replace(index, index + 1, substitution[idx]);
			}

			return message.toString();
		}catch(Throwable ex) {
			// An exception mid-loop discards any substitutions already made.
			return loadString(key);
		}
	}

	/**
	 * This method will get a string from the resource bundle that
	 * references the desired image icon filename then load the
	 * image using it.
	 *
	 * @param key	key used to access the desired string
	 */
	public static ImageIcon loadImage(String key) {
		try{
			String imageName = loadString(key);
			// The bundle value is a class-relative resource path: resolved against this class's
			// package unless it starts with "/".
			URL url = UIConstants.class.getResource(imageName);
			// A missing image resource returns null rather than an empty icon.
			if (url == null)
			{
				return null;
			}

			return new ImageIcon(url);
		}catch(Throwable exc) {
		}

		return null;
	}

	/**
	 * This method will load the image directly from the file specified.
	 *
	 * @param fileName	Name of the image file
	 * @return The loaded image, or null if it could not be loaded
	 */
	public static ImageIcon loadImageFromFile(String fileName) {
		try {
			return new ImageIcon(fileName);
		} catch (Throwable exc) {
		}

		return null;
	}

	/**
	 * This method loads the specified font.
	 *
	 * @param key	Hash key to access the font name
	 */
	public static Font loadFont(String key) {
		// A missing key gives "?" here, so the file open fails and the fallback font is used.
		String fontName = loadString(key);

		Font font = null;

		try {
			InputStream is = null;

			is = new FileInputStream(new File(fontName));

			// fontName is opened as a plain file path relative to the working directory, not as a
			// classpath resource.
			font = Font.createFont(Font.TRUETYPE_FONT, is);

		} catch(Throwable exc) {
			LogService.error(UIConstants.class, exc, "Error loading font: " + fontName);
			// Fallback is 24 point plain serif, so callers always get a non-null font.
			font = new Font("serif", Font.PLAIN, 24);
		}

		return font;
	}

	/**
	 * This method will load one of the percentage strings depending
	 * on the id supplied.
	 */
	public static String loadPercentageString(int id) {
		// Ids 0 to 3 are the values stored as the purebred percentage. Any other id shows "?".
		switch(id) {
			case 0:
				return loadString(S_PURE_BREAD);

			case 1:
				return loadString(S_FULL_BLOOD);

			case 2:
				return loadString(S_THREE_QUARTER_BLOOD);

			case 3:
				return loadString(S_OTHER);

			default:
				return "?";
		}
	}

	/**
	 * This method will load one of the short percentage strings depending
	 * on the id supplied.
	 */
	public static String loadShortPercentageString(int id) {
		switch(id) {
			case 0:
				return "PB";

			case 1:
				return "FB";

			case 2:
				return "3/4";

			case 3:
				// Id 3 has no abbreviation; a single space keeps short columns blank but
				// non-empty.
				return " ";

			default:
				return "?";
		}
	}

	/**
	 * This method can be used to convert a month name into its equivalent
	 * number.
	 */
	public static short getMonthFromString(String resourceKey) {
		// Uses a different bundle base name than loadResourceBundle, kept in its own field so
		// loadString and the month lookups never share a bundle.
		if (m_monthResources == null) {
			m_monthResources = ResourceBundle.getBundle(
				"com.renriRo.ranchManager.ui.beef.PresentationResources");
		}

		try{
			// The key is lowercased, so bundle keys must be lowercase. The value must parse as an
			// integer. A missing key or a non-numeric value gives -1.
			String result = m_monthResources.getString(resourceKey.toLowerCase());
			Integer month = new Integer(result);

			return month.shortValue();

		}catch(Throwable exc) {
			return -1;
		}
	}

	/**
	 * Do the opposite of the getMonthFromString method.
	 */
	public static String getMonthFromNumber(short monthNum) {
		if (m_monthResources == null) {
			m_monthResources = ResourceBundle.getBundle(
				"com.renriRo.ranchManager.ui.beef.PresentationResources");
		}

		try {
			Short number = new Short(monthNum);
			// The key is the decimal form of the number, e.g. 3 looks up "3".
			String result = m_monthResources.getString(number.toString());

			return result;
		}catch(Throwable exc) {
			// Unknown month numbers show "?".
			return "?";
		}
	}

	/**
	 * Load up the resource bundle for future use
	 */
	private static void loadResourceBundle() {
		// Re-checks under the class lock so concurrent first calls load the bundle once.
		synchronized(UIConstants.class) {
			if (m_resources == null)
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.gelbviehModule.ui.PresentationResources");
		}
	}

	/**
	 * Lazily loaded and used by loadString; the month lookups use m_monthResources.
	 */
	private static ResourceBundle m_resources = null;
	private static ResourceBundle m_monthResources = null;

	// Start-------------------------------------------------------------------

	/**
	 * Pure Bred
	 */
	public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";

	/**
	 * Other
	 */
	public static final String S_OTHER = "S_OTHER";

	/**
	 * Sire
	 */
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL";

	/**
	 * Dam
	 */
	public static final String S_DAM_LABEL = "S_DAM_LABEL";

	/**
	 * Traits
	 */
	public static final String S_TRAITS_LABEL = "S_TRAITS_LABEL";

	/**
	 * Trait
	 */
	public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL";

	/**
	 * Individual
	 */
	public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";

	/**
	 * EPD
	 */
	public static final String S_EPD_LABEL = "S_EPD_LABEL";

	/**
	 * Acc.
	 */
	public static final String S_ACC_LABEL = "S_ACC_LABEL";

	/**
	 * CE
	 */
	public static final String S_CE_LABEL = "S_CE_LABEL";

	/**
	 * BW
	 */
	public static final String S_BW_LABEL = "S_BW_LABEL";

	/**
	 * WW
	 */
	public static final String S_WW_LABEL = "S_WW_LABEL";

	/**
	 * YW
	 */
	public static final String S_YW_LABEL = "S_YW_LABEL";

	/**
	 * Milk
	 */
	public static final String S_MILK_LABEL = "S_MILK_LABEL";

	/**
	 * TM
	 */
	public static final String S_TMAT_LABEL = "S_TMAT_LABEL";

	/**
	 * Gest
	 */
	public static final String S_GEST_LABEL = "S_GEST_LABEL";

	/**
	 * D EASE
	 */
	public static final String S_DCE_LABEL = "S_DCE_LABEL";

	/**
	 * SC
	 */
	public static final String S_SC_LABEL = "S_SC_LABEL";

	/**
	 * % Breed
	 */
	public static final String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL";

	/**
	 * Blood Typed
	 */
	public static final String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL";

	/**
	 * Subject Animal
	 */
	public static final String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL";

	/**
	 * CTMPS
	 */
	public static final String S_CTMPS_LABEL = "S_CTMPS_LABEL";

	/**
	 * Value
	 */
	public static final String S_VALUE_LABEL = "S_VALUE_LABEL";

	/**
	 * Ratio
	 */
	public static final String S_RATIO_LABEL = "S_RATIO_LABEL";

	/**
	 * Progency
	 */
	public static final String S_PROGENCY_LABEL = "S_PROGENCY_LABEL";

	/**
	 * CE Score
	 */
	public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";

	/**
	 * Act. BW
	 */
	public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";

	/**
	 * Adj. WW
	 */
	public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";

	/**
	 * Adj. YW
	 */
	public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";

	/**
	 * FR Score
	 */
	public static final String S_FR_SCRORE_LABEL = "S_FR_SCORE_LABEL";

	/**
	 * YR Scrtl Circ.
	 */
	public static final String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";

	/**
	 * YR Pelv Area
	 */
	public static final String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";

	/**
	 * Dau Calv Ease
	 */
	public static final String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";

	/**
	 * Dau Wean Wt
	 */
	public static final String S_DAU_WEAN_WT_LABEL = "S_DAU_WEAN_WT_LABEL";

	/**
	 * Prog
	 */
	public static final String S_PROG_LABEL = "S_PROG_LABEL";

	/**
	 * Herds
	 */
	public static final String S_HERDS_LABEL = "S_HERDS_LABEL";

	/**
	 * Avg
	 */
	public static final String S_AVG_LABEL = "S_AVG_LABEL";

	/**
	 * Full Blood
	 */
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD";

	/**
	 * PB
	 */
	public static final String S_PURE_BREAD = "S_PURE_BREAD";

	/**
	 * 3/4 Blood
	 */
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";

	/**
	 * % Breed
	 */
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";

	/**
	 * Sire Progency
	 */
	public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";

	/**
	 * Dam Progency
	 */
	public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";

	/**
	 * Distinguished Dam
	 */
	public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";

	//End---------------------------------------------------------------------
}
