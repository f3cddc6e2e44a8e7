/*
 * Supplies localized text, images and fonts for the scale-import screens. Each key constant's
 * value is its own name and is looked up in a resource bundle that is loaded lazily on the first
 * string request and then shared by all later calls. Every loader turns failure into a fallback
 * value instead of an exception: "?" for text, null for images, and a 24-point serif font for
 * fonts. The substitution overloads and the image and font loaders all start by resolving their
 * key through the single-key loadString.
 */
package com.renriRo.ranchManager.ui.beef.scaleIntegration;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 *
 * Constants for the ScaleIntegration presentation layer.
 */

public class UIConstants
{ 
/*******************************************************************************************************
 * Titles and labels
 *******************************************************************************************************/

	public static final String S_SCALE_IMPORT_GUIDE_TITLE = "S_SCALE_IMPORT_GUIDE_TITLE";
	/**
	 * Each value equals its constant name, so the constant is the key passed to loadString and
	 * must match an entry in the bundle.
	 */
	public static final String S_SCALE_IMPORT_OPTIONS_PAGE_TITLE = "S_SCALE_IMPORT_OPTIONS_PAGE_TITLE";
	public static final String S_SCALE_IMPORT_PAGE_DESC = "S_SCALE_IMPORT_PAGE_DESC";
	public static final String S_IMPORT_FILE_LABEL = "S_IMPORT_FILE_LABEL";
	public static final String S_BROWSE_LABEL = "S_BROWSE_LABEL";
	public static final String S_DATE_LABEL = "S_DATE_LABEL";
	public static final String S_SEARCH_COLUMN_LABEL = "S_SEARCH_COLUMN_LABEL";
	public static final String S_SEARCH_TYPE_LABEL = "S_SEARCH_TYPE_LABEL";
	public static final String S_WEIGHT_COLUMN_LABEL = "S_WEIGHT_COLUMN_LABEL";
	public static final String S_EID_COLUMN_LABEL = "S_EID_COLUMN_LABEL";
	public static final String S_EID_COUNTRY_LABEL = "S_EID_COUNTRY_LABEL";
	public static final String S_ADD_IF_NOT_FOUND_LABEL = "S_ADD_IF_NOT_FOUND_LABEL";
	public static final String S_ADD_IF_NOT_MATCHED_LABEL = "S_ADD_IF_NOT_MATCHED_LABEL";
	public static final String S_DISPLAY_NAME_SEARCH_LABEL = "S_DISPLAY_NAME_SEARCH_LABEL";
	public static final String S_NAME_SEARCH_LABEL = "S_NAME_SEARCH_LABEL";
	public static final String S_PLASTIC_TAG_SEARCH_LABEL = "S_PLASTIC_TAG_SEARCH_LABEL";
	public static final String S_METAL_TAG_SEARCH_LABEL = "S_METAL_TAG_SEARCH_LABEL";
	public static final String S_BRISKET_TAG_SEARCH_LABEL = "S_BRISKET_TAG_SEARCH_LABEL";
	public static final String S_TATTOO_SEARCH_LABEL = "S_TATTOO_SEARCH_LABEL";
	public static final String S_REGISTRATION_NUMBER_SEARCH_LABEL = "S_REGISTRATION_NUMBER_SEARCH_LABEL";
	public static final String S_UPC_CODE_SEARCH_LABEL = "S_UPC_CODE_SEARCH_LABEL";
	public static final String S_IMPORT_FROM_SCALE_HEAD = "S_IMPORT_FROM_SCALE_HEAD";
	public static final String S_DATE_FORMAT_LABEL = "S_DATE_FORMAT_LABEL";
	public static final String S_STARTING_ROW_LABEL = "S_STARTING_ROW_LABEL";
	public static final String S_PERFORM_SEARCH = "S_PERFORM_SEARCH";
	
	public static final String S_SCALE_IMPORT_CORRECTIONS_PAGE_TITLE = "S_SCALE_IMPORT_CORRECTIONS_PAGE_TITLE";
	public static final String S_SCALE_IMPORT_PAGE_CORRECTIONS_DESC = "S_SCALE_IMPORT_PAGE_CORRECTIONS_DESC";
	public static final String S_SEARCH_LABEL = "S_SEARCH_LABEL";
	public static final String S_ANIMAL_MATCHED_LABEL = "S_ANIMAL_MATCHED_LABEL";
	public static final String S_ANIMAL_LABEL = "S_ANIMAL_LABEL";
	public static final String S_YEAR_LABEL = "S_YEAR_LABEL";
	public static final String S_UNKNOWN = "S_UNKNOWN";
	public static final String S_NA_LABEL = "S_NA_LABEL";
	public static final String S_LOADING_ANIMAL_SELECTIONS = "S_LOADING_ANIMAL_SELECTIONS";

	public static final String S_SCALE_IMPORT_SUMMARY_PAGE_TITLE = "S_SCALE_IMPORT_SUMMARY_PAGE_TITLE";
	public static final String S_SCALE_IMPORT_SUMMARY_PAGE_DESC = "S_SCALE_IMPORT_SUMMARY_PAGE_DESC";
	public static final String S_CASE_SENSITIVE_SEARCH_LABEL = "S_CASE_SENSITIVE_SEARCH_LABEL";

/*******************************************************************************************************
 * Error Strings
 *******************************************************************************************************/
	public static final String E_SEARCH_COLUMN_REQUIRED = "E_SEARCH_COLUMN_REQUIRED";
	/**
	 * Validation message keys, resolved through loadString the same way as the labels above.
	 */
	public static final String E_EID_COUNTRY_REQUIRED = "E_EID_COUNTRY_REQUIRED";
	public static final String E_STARTING_ROW_REQUIRED = "E_STARTING_ROW_REQUIRED";
	public static final String E_EID_OR_WEIGHT_REQUIRED = "E_EID_OR_WEIGHT_REQUIRED";
	public static final String E_STARTING_ROW_INVALID = "E_STARTING_ROW_INVALID";
	public static final String E_NO_SEARCH_VALUES = "E_NO_SEARCH_VALUES";
	
	

/*******************************************************************************************************
 * Static methods for accessing the properties resources
 *******************************************************************************************************/

    public static String loadString(String key) 
	{
		// Any failure, including a key missing from the bundle or a bundle that cannot be found,
		// is caught below, so callers never see an exception.
		try {
			// The first call builds the shared bundle, and later calls reuse it.
			if (m_resources == null) {
				loadResourceBundle();
			}
			String resourceString = m_resources.getString(key);
			if (resourceString != null) {
				return resourceString;
			}
			else {
				// "?" is the single sentinel for missing text, and the substitution overloads test
				// for it.
				return "?";
			}
		}
		catch (Throwable exc) {
			return "?";
		}
	}

    
    public static String loadString(String key, String substitution)
	{
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			// An unresolved key is returned as "?" without attempting substitution.
			if (message.toString().equals("?")) return message.toString();
			
			// Only the first "?" is replaced. For example, "Row ? is invalid" with "5" gives "Row
			// 5 is invalid". If the text has no "?", indexOf returns -1, replace throws, and the
			// catch returns the plain string.
			int index = message.toString().indexOf("?");
			message.replace(index, index + 1, substitution);
			return message.toString();
		} catch (Throwable ex){
			// The fallback is the text without substitution, or "?" if the key itself is
			// unresolved.
			return loadString(key);
		}
	}
    
    
	public static String loadString(String key, String[] substitution)
	{
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			
			if (message.toString().equals("?")) return message.toString();
			
			// Values fill placeholders from left to right, one per array element. If the array has
			// more values than the text has "?" marks, the resulting exception discards all
			// replacements and the catch returns the raw text. A null array fails the same way.
			for (int idx=0; idx<substitution.length; idx++) {
				int index = message.toString().indexOf("?");
				message.replace(index, index + 1, substitution[idx]);
			}
			return message.toString();
		} catch (Throwable ex){
			return loadString(key);
		}
	}

	public static ImageIcon loadImage(String key) 
	{
        try {
            String imageName = loadString(key);
			// Class.getResource resolves a relative name against this class's package and a name
			// starting with "/" against the classpath root. A missing resource yields null.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null) return null;
           	return new ImageIcon(url);
        }
        catch (Throwable exc) {
            return null;
        }    
    }



	public static ImageIcon loadImageFromFile(String fileName) 
	{
        try {
           	// Null is returned only if the ImageIcon constructor itself throws.
           	return new ImageIcon(fileName);
        }
        catch (Throwable exc) {
            return null;
        }    
    }



	public static Font loadFont(String key) 
	{
		// The bundle value is used as a file-system path to a TrueType font file, not as a
		// classpath resource.
		String fontName = loadString(key);
        Font font = null;
        try {
            InputStream is = null;
            is = new FileInputStream (new File (fontName));
            font = Font.createFont(Font.TRUETYPE_FONT, is);
        }
        catch (Throwable ex) {
			// An unresolved key makes the path "?", which fails here and is logged before the
			// fallback font is used.
			LogService.error(UIConstants.class, ex, fontName + " not loaded. Using serif font.");
			font =  new Font("serif", Font.PLAIN, 24);
        }
        
        return font;      

	}

	public static String loadErrorString(int errorCode)
	{
		return "?";
	}
	
	
	/*******************************************************************************************************
	 * Non public section
	 *******************************************************************************************************/
	private static void loadResourceBundle() 
	{
		// The class lock plus the second null check means concurrent first callers load the bundle
		// only once.
		synchronized (UIConstants.class) {
			if (m_resources == null) {
				// getBundle uses the default locale and throws if no bundle with this base name
				// exists. loadString catches that and returns "?".
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.scaleIntegration.PresentationResources");
			}
		}
	}

	/**
	 * This stays null until the first loadString call triggers loadResourceBundle.
	 */
	private static ResourceBundle m_resources = null;
}
