package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Holds resource keys for the guide pages and static helpers that look them up in one lazily
 * loaded bundle; every lookup failure is turned into "?" or null, not an exception.
 */
public class UIConstants {
	
	/**
	 * Each key constant's value equals its name, so renaming a constant's value breaks the lookup
	 * unless the properties entry is renamed too.
	 */
	public static final String S_IMPORT_ANIMAL_GUIDE_TITLE = "S_IMPORT_ANIMAL_GUIDE_TITLE";
	
	// S_QUERY_GUIDE_PAGE - guide page for querying the association
	public static final String S_QUERY_GUIDE_PAGE_TITLE = "S_QUERY_GUIDE_PAGE_TITLE";
	public static final String S_QUERY_GUIDE_PAGE_DESCRIPTION = "S_QUERY_GUIDE_PAGE_DESCRIPTION";
	public static final String S_REGISTRATION_NUMBER_REQUIRED = "S_REGISTRATION_NUMBER_REQUIRED";
	public static final String S_REGISTRATION_LABEL = "S_REGISTRATION_LABEL";
	
	// guide page for displaying results
	public static final String S_QUERY_RESULTS_PAGE_TITLE = "S_QUERY_RESULTS_PAGE_TITLE";
	public static final String S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION";
	public static final String S_ANIMAL_SELECTION_REQUIRED = "S_ANIMAL_SELECTION_REQUIRED";
	public static final String S_NO_RESULTS_FOUND = "S_NO_RESULTS_FOUND";
	
	// load animal pedigree page
	public static final String S_LOAD_ANIMAL_RECORD1_LABEL = "S_LOAD_ANIMAL_RECORD1_LABEL";
	public static final String S_LOAD_ANIMAL_RECORD2_LABEL = "S_LOAD_ANIMAL_RECORD2_LABEL";
	public static final String S_LOAD_ANIMAL_PEDIGREE1_LABEL = "S_LOAD_ANIMAL_PEDIGREE1_LABEL";
	public static final String S_LOAD_ANIMAL_PEDIGREE2_LABEL = "S_LOAD_ANIMAL_PEDIGREE2_LABEL";
	
	public static final String S_CHECKING_FOR_DUPLICATES1_LABEL = "S_CHECKING_FOR_DUPLICATES1_LABEL";
	public static final String S_CHECKING_FOR_DUPLICATES2_LABEL = "S_CHECKING_FOR_DUPLICATES2_LABEL";
	
	// compile results page
	public static final String S_COMPILE_RESULTS_PAGE_TITLE = "S_COMPILE_RESULTS_PAGE_TITLE";
	public static final String S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION";
	
	public static final String S_BREED_REQUIRED = "S_BREED_REQUIRED";
	public static final String S_HEREFORD_MODULE_REQUIRED = "S_HEREFORD_MODULE_REQUIRED";
	
	// select breed
	public static final String S_BREED_LABEL = "S_BREED_LABEL";
	public static final String S_SELECT_BREED_GUIDE_PAGE_TITLE = "S_SELECT_BREED_GUIDE_PAGE_TITLE";
	public static final String S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION = "S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION";
	
	public static final String S_DUPLICATE_ANIMALS_FOUND = "S_DUPLICATE_ANIMALS_FOUND";
	public static final String S_TOTAL_ANIMALS_TO_IMPORT = "S_TOTAL_ANIMALS_TO_IMPORT";
	

	// map owners
	public static final String S_MAP_OWNERS_GUIDE_PAGE_TITLE = "S_MAP_OWNERS_GUIDE_PAGE_TITLE";
	public static final String S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION = "S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION";
	public static final String S_NO_MAPPING_NECESSARY = "S_NO_MAPPING_NECESSARY";
	
	// process finished page
	public static final String S_PROCESS_FINISHED_GUIDE_PAGE_TITLE = "S_PROCESS_FINISHED_GUIDE_PAGE_TITLE";
	public static final String S_PROCESS_FINISHED_DESCRIPTION = "S_PROCESS_FINISHED_DESCRIPTION";
    
    /**
    * Loads a string from the resource bundle.  If the string does not exist, we 
    * return "?" which might cause the UI to look a little goofy, but it is less 
    * likely to throw any errors.
    * <p>
    * @param   key   key of the resource to load.
    * <p>
    * @return  loaded string.
    */
    public static String loadString(String key) {
		try {
			// The bundle is loaded on first use; loadResourceBundle re-checks under the class lock
			// so concurrent first calls load it only once.
			if (m_resources == null) {
				loadResourceBundle();
			}

			// ResourceBundle.getString throws MissingResourceException for an unknown key rather
			// than returning null, so a missing key reaches the catch below and yields "?".
			String resourceString = m_resources.getString(key);
			if (resourceString != null) {
				return resourceString;
			}
			return "?";
		} catch (Throwable exc) {
			return "?";
		}
	} 
    
    /**
    * Loads a string from the resource bundle, the returned string will contain the 
    * substitution, where '?' is located.  If the string does not exist, we return "?" 
    * which might cause the UI to look a little goofy, but it is less likely to throw 
    * any errors.
    * <p>
    * @param   key   the key of the resource to load.
    * @param   substitution  the substitution string
    * <p>
    * @return  loaded string containing the substitution.
    */
    public static String loadString(String key, String substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			// A "?" result means the lookup failed, so there is nothing to substitute into.
			if (message.toString().equals("?")) {
				return message.toString();
			} else {
				// Only the first '?' is replaced. If the message has none, indexOf gives -1,
				// replace throws, and the catch returns the message unsubstituted.
				int index = message.toString().indexOf("?");
				message.replace(index, index+1, substitution);
			}
			return message.toString();
		} catch (Throwable ex) {
			return loadString(key);
		}
	}
	
    /**
     * Loads a string from the resource bundle, the returned string will contain the 
     * substitutions in order, each one replacing the first '?' remaining in the string.
     * Note, a '?' inside an earlier substitution counts as a remaining '?' as well.
     * <p>
     * @param   key the key of the resource to load
     * @param   substitution the string array which contains the substitution strings
     * <p>
     * @return  loaded string containing the substitution.
     */
    public static String loadString(String key, String[] substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			if (message.toString().equals("?")) {
				return message.toString();
			} else {
				// this doesn't guarantee that the '?' at the proper location 
				// in the message string will be replaced in the proper order...
				for (int idx = 0; idx < substitution.length; idx++) {
					int index = message.toString().indexOf("?");
					message.replace(index, index+1, substitution[idx]);
				}
			}
			return message.toString();
		} catch (Throwable ex) {
			return loadString(key);
		}
	} 
    
    /**
    * Loads an image from the resource bundle.  If the resource is not found,
    * null is returned.
    * 
    * @param key key to the resource to load.
    * return the loaded image.
    */
	public static ImageIcon loadImage(String key) {
		try {
			String imageName = loadString(key);
			// The bundle value is a resource path resolved relative to this class's package unless
			// it starts with '/'. A missing key gives "?", which normally resolves to no resource
			// and so returns null.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null)
				return null;
			return new ImageIcon(url);
		} catch (Throwable exc) {
			return null;
		}
	} 
	
	/**
	* Returns the image read directly from the file system.  If loading 
	* fails with an error, null is returned.
	*/
	public static ImageIcon loadImageFromFile(String fileName) {
		try {
			// ImageIcon does not throw for a missing file; it returns an icon with no image, so
			// callers get a non-null but empty icon in that case.
			return new ImageIcon(fileName);
		} catch (Throwable exc) {
			return null;
		}
	}
    
    /**
    * Loads a Font from the file named by the resource bundle entry.  If the font 
    * cannot be loaded, we use a 24 point serif font.
    * <p>
    * @param   key   key of the resource to load.
    * <p>
    * @return  loaded font.
    */
    public static Font loadFont(String key) {
        String fontName = loadString(key);
        Font font = null;
        try {
            InputStream is = null;
            is = new FileInputStream(new File(fontName));
            font = Font.createFont(Font.TRUETYPE_FONT, is);
            
        } catch (Throwable ex) {
            // Any failure, including a "?" path from a missing key, is logged and falls back to a
            // plain 24-point serif font, so this never returns null.
            LogService.error(UIConstants.class, ex, fontName + " not loaded. Using serif font.");
            font = new Font("serif", Font.PLAIN, 24);
        }
        return font;
    }
    
    /*
    * error strings are not localized; always returns "?"
    */
    public static String loadErrorString(int errorCode) {
			return "?";
	}
	
	private static void loadResourceBundle() {
		synchronized (UIConstants.class) {
			if (m_resources == null) {
			    m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.associationInterface.aha.PresentationResources");
			}
		}
	} 

	private static ResourceBundle m_resources = null;
}
