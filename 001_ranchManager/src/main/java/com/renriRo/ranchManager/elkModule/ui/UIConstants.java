/*
 * Looks up display text, images and fonts for the UI from the resource bundle
 * com.renriRo.ranchManager.elkModule.ui.PresentationResources, and month names and numbers from a
 * second bundle. Every lookup goes through loadString, which loads the main bundle the first time
 * it is called and reports any failure as "?". The substitution overloads, the image and font
 * loaders and the percentage labels all build on loadString. The month methods read their own
 * bundle, which they load on first use.
 */
package com.renriRo.ranchManager.elkModule.ui;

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

public class UIConstants {

	/**
	 * Each constant's value is its own name and is the key passed to loadString; a key with no
	 * entry in the bundle makes loadString return "?".
	 */
	public static final String S_MEASUREMENT_SUMMARY_TITLE = "S_MEASUREMENT_SUMMARY_TITLE";
	public static final String S_MEASUREMENT_DETAILS_TITLE = "S_MEASUREMENT_DETAILS_TITLE";

	public static final String S_MEASURE_DATE_LABEL = "S_MEASURE_DATE_LABEL";
	public static final String S_HARVEST_METHOD_LABEL = "S_HARVEST_METHOD_LABEL";
	public static final String S_LEFT_DROP_DATE_LABEL = "S_LEFT_DROP_DATE_LABEL";
	public static final String S_RIGHT_DROP_DATE_LABEL = "S_RIGHT_DROP_DATE_LABEL";
	public static final String S_VELVET_LABEL = "S_VELVET_LABEL";
	
	public static final String S_LEFT_LABEL = "S_LEFT_LABEL";
	public static final String S_RIGHT_LABEL = "S_RIGHT_LABEL";
	public static final String S_MAIN_BEAM_LENGTH_LABEL = "S_MAIN_BEAM_LENGTH_LABEL";
	public static final String S_BROW_TINE_LENGTH_LABEL = "S_BROW_TINE_LENGTH_LABEL";
	public static final String S_BEZ_TINE_LENGTH_LABEL = "S_BEZ_TINE_LENGTH_LABEL";
	public static final String S_TREZ_TINE_LENGTH_LABEL = "S_TREZ_TINE_LENGTH_LABEL";
	public static final String S_CAUDEL_TINE_LENGTH_LABEL = "S_CAUDEL_TINE_LENGTH_LABEL";
	public static final String S_ACCESS_CAUDEL_TINE_LENGTH_LABEL = "S_ACCESS_CAUDEL_TINE_LENGTH_LABEL";
	public static final String S_BASAL_CIRCUMFERENCE_LABEL = "S_BASAL_CIRCUMFERENCE_LABEL";

	public static final String S_C2_LABEL = "S_C2_LABEL";
	public static final String S_C3_LABEL = "S_C3_LABEL";
	public static final String S_C4_LABEL = "S_C4_LABEL";
	public static final String S_TOTAL_LABEL = "S_TOTAL_LABEL";

	public static final String S_TYPICAL_TOTAL_LABEL = "S_TYPICAL_TOTAL_LABEL";

	public static final String S_EXTRA_TYPICAL_TINE_LENGTH = "S_EXTRA_TYPICAL_TINE_LENGTH";
	public static final String S_EXTRA_TYPICAL_TOTAL_LABEL = "S_EXTRA_TYPICAL_TOTAL_LABEL";
	public static final String S_PERCENT_EXTRA_TYPICAL_LABEL = "S_PERCENT_EXTRA_TYPICAL_LABEL";
	
	public static final String S_MAX_WIDTH_LABEL = "S_MAX_WIDTH_LABEL";
	public static final String S_INSIDE_WIDTH_LABEL = "S_INSIDE_WIDTH_LABEL";

	public static final String S_TOTAL_POINTS_LABEL = "S_TOTAL_POINTS_LABEL";
	
	public static final String S_GRAND_TOTAL_LABEL = "S_GRAND_TOTAL_LABEL";
	
	public static final String S_LESS_VELVET_LABEL = "S_LESS_VELVET_LABEL";
	public static final String S_NET_TOTAL_SCORE_LABEL = "S_NET_TOTAL_SCORE_LABEL";
	
	public static final String S_APPROX_BC_SCORE_LABEL = "S_APPROX_BC_SCORE_LABEL";
	public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
	
	/**
	 * loadPercentageString maps ids 0 to 3 onto these keys in the order pure bred, full blood,
	 * three-quarter blood, other.
	 */
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
	public static final String S_PURE_BREAD = "S_PURE_BREAD";
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";

	public static final String S_NOTES_TITLE = "S_NOTES_TITLE";

	public static final String S_NEW_MEASUREMENT_TIP = "S_NEW_MEASUREMENT_TIP";
	public static final String S_SAVE_MEASUREMENT_TIP = "S_SAVE_MEASUREMENT_TIP";
	public static final String S_DELETE_MEASUREMENT_TIP = "S_DELETE_MEASUREMENT_TIP";
	public static final String S_EDIT_MEASUREMENT_TIP = "S_EDIT_MEASUREMENT_TIP";
	
	public static final String S_SAVE_MEASUREMENT_DATA = "S_SAVE_MEASUREMENT_DATA";

	public static final String S_DROPPED = "S_DROPPED";
	
	public static final String S_ARCHERY = "S_ARCHERY";
	public static final String S_CROSSBOW = "S_CROSSBOW";
	public static final String S_HAND_GUN = "S_HAND_GUN";
	public static final String S_MODERN_ARMS = "S_MODERN_ARMS";
	public static final String S_MUZZLE_LOADER = "S_MUZZLE_LOADER";
	public static final String S_PRIMITIVE_ARMS = "S_PRIMITIVE_ARMS";
	
	public static final String S_DELAYED_ENTRY = "S_DELAYED_ENTRY";
	public static final String S_INCIDENTAL_ACQUISITION = "S_INCIDENTAL_ACQUISITION";
	
	public static final String E_MEASUREMENT_DATE_REQUIRED = "E_MEASUREMENT_DATE_REQUIRED";
	public static final String E_MEASUREMENT_DATE_INVALID = "E_MEASUREMENT_DATE_INVALID";
	
	public static final String I_EDIT = "I_EDIT";

	/**
	 * Any failure, including a key missing from the bundle, is caught and turned into "?", so
	 * callers never see an exception; the overloads below treat that exact text as the failure
	 * marker.
	 */
	public static String loadString(String key) {
		try {
			if (m_resources == null)
				loadResourceBundle();
			String resourceString = m_resources.getString(key);
			if (resourceString != null)
				return resourceString;
			else
				return "?";
		} catch (Throwable exc) {
			return "?";
		}
	}

	/**
	 * Only the first '?' in the text is replaced: a text of "Delete ?" with "B12" gives "Delete
	 * B12". If the text has no '?', indexOf gives -1, replace throws, and the catch returns the
	 * text without the substitution.
	 */
	public static String loadString(String key, String substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			// Text that is exactly "?" means the lookup failed, so it is returned before the
			// marker itself could be replaced.
			if (message.toString().equals("?"))
				return message.toString();
			int index = message.toString().indexOf("?");
			message.replace(index, index + 1, substitution);
			return message.toString();
		} catch (Throwable ex) {
			return loadString(key);
		}
	}

	/**
	 * Each array entry fills the next '?', so "? of ?" with {"2","5"} gives "2 of 5". If there are
	 * more entries than placeholders, or the array is null, the exception is caught and the text
	 * is returned with no substitutions.
	 */
	public static String loadString(String key, String[] substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			if (message.toString().equals("?"))
				return message.toString();
			// Each substitution replaces the next '?' placeholder in order.
			for (int idx = 0; idx < substitution.length; idx++) {
				int index = message.toString().indexOf("?");
				message.replace(index, index + 1, substitution[idx]);
			}
			return message.toString();
		} catch (Throwable ex) {
			return loadString(key);
		}
	}

	/**
	 * The bundle value is a classpath resource name that Class.getResource resolves against this
	 * class's package unless it starts with '/'. Returns null if the resource is absent or if any
	 * step throws.
	 */
	public static ImageIcon loadImage(String key) {
		try {
			String imageName = loadString(key);
			URL url = UIConstants.class.getResource(imageName);
			if (url == null)
				return null;
			ImageIcon icon = new ImageIcon(url);
			Image img = icon.getImage();
			// The image is rescaled to the size UIHelper.getScaledDimension computes from its
			// natural width and height, and a new icon wraps the scaled copy.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);
			return new ImageIcon(newimg);
		} catch (Throwable exc) {
			return null;
		}
	}

	/**
	 * Takes a file path directly rather than a bundle key, and returns null if constructing the
	 * icon throws.
	 */
	public static ImageIcon loadImageFromFile(String fileName) {
		try {
			return new ImageIcon(fileName);
		} catch (Throwable exc) {
			return null;
		}
	}

	/**
	 * The bundle value is a file system path to a TrueType file. On any failure the error is
	 * logged and a 24-point plain serif font is returned, so the result is never null.
	 */
	public static Font loadFont(String key) {
		String fontName = loadString(key);
		Font font = null;
		try {
			InputStream is = null;
			is = new FileInputStream(new File(fontName));
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		} catch (Throwable exc) {
			LogService.error(UIConstants.class, exc, "Error loading font: " + fontName);
			font = new Font("serif", Font.PLAIN, 24);
		}
		return font;
	}

	/**
	 * Any id outside 0 to 3 gives "?", the same text a failed lookup gives.
	 */
	public static String loadPercentageString(int id) {
		switch (id) {
		case 0:
			return loadString(S_PURE_BREAD);
		case 1:
			return loadString(S_FULL_BLOOD);
		case 2:
			return loadString(S_THREE_QUARTER_BLOOD);
		case 3:
			return loadString(S_PERCENTAGE_OTHER);
		}

		return "?";
	}

	/**
	 * Uses the same ids as loadPercentageString, so the two switches must stay in the same order.
	 * Id 3 gives a single space, any other unknown id gives "?", and no bundle is consulted.
	 */
	public static String loadShortPercentageString(int id) {
		switch (id) {
		case 0:
			return "PB";
		case 1:
			return "FB";
		case 2:
			return "3/4";
		case 3:
			return " ";
		}
		return "?";
	}

	/**
	 * The key is lowercased before the lookup, and the bundle value is parsed as a number, so a
	 * value of "3" returns 3. A missing key, a null argument or a non-numeric value returns -1.
	 */
	public static short getMonthFromString(String resourceKey) {
		// This uses a different bundle than loadString uses, held in its own field, so the
		// order in which the methods run does not change which bundle each one sees.
		if (m_monthResources == null)
			m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");

		try {
			String result = m_monthResources.getString(resourceKey.toLowerCase());
			Integer month = new Integer(result);
			return month.shortValue();
		} catch (Throwable exc) {
			return -1;
		}
	}

	/**
	 * Runs the reverse lookup: the number's decimal text is the key, so 3 looks up "3". A missing
	 * entry gives "?".
	 */
	public static String getMonthFromNumber(short monthNum) {
		if (m_monthResources == null)
			m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");

		try {
			Short number = new Short(monthNum);
			return m_monthResources.getString(number.toString());
		} catch (Throwable exc) {
			return "?";
		}
	}

	/**
	 * The null test is repeated inside the lock, so when several callers arrive together before
	 * the bundle exists, only the first one loads it.
	 */
	private static void loadResourceBundle() {
		synchronized (UIConstants.class) {
			if (m_resources == null)
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.elkModule.ui.PresentationResources");
		}
	}

	/**
	 * Null until the first loadString call fills it through loadResourceBundle.
	 */
	private static ResourceBundle m_resources = null;
	/**
	 * Filled on first use by whichever month method runs first.
	 */
	private static ResourceBundle m_monthResources = null;
}
