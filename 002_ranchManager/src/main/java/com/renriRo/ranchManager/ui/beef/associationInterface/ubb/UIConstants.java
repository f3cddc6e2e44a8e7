package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Loads UI Resources.
 * This class contains constants for UI Component label ids.
 * <p>
 * These ids are mapped to string
 * values (Labels) in the resource files for internationalization.
 */
public class UIConstants {
		
    // PAGE TITLES
    public static final String S_IMPORT_ANIMAL_GUIDE_TITLE = "S_IMPORT_ANIMAL_GUIDE_TITLE";
    public static final String S_QUERY_GUIDE_PAGE_TITLE = "S_QUERY_GUIDE_PAGE_TITLE";
    public static final String S_QUERY_RESULTS_PAGE_TITLE = "S_QUERY_RESULTS_PAGE_TITLE";
    public static final String S_COMPILE_RESULTS_PAGE_TITLE = "S_COMPILE_RESULTS_PAGE_TITLE";
    public static final String S_SELECT_BREED_GUIDE_PAGE_TITLE = "S_SELECT_BREED_GUIDE_PAGE_TITLE";
    public static final String S_MAP_OWNERS_GUIDE_PAGE_TITLE = "S_MAP_OWNERS_GUIDE_PAGE_TITLE";
    public static final String S_PROCESS_FINISHED_GUIDE_PAGE_TITLE = "S_PROCESS_FINISHED_GUIDE_PAGE_TITLE";
    
    // PAGE DESCRIPTIONS
    public static final String S_QUERY_GUIDE_PAGE_DESCRIPTION = "S_QUERY_GUIDE_PAGE_DESCRIPTION";
    public static final String S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION";
    public static final String S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION";
    public static final String S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION = "S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION";
    public static final String S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION = "S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION";
    public static final String S_PROCESS_FINISHED_DESCRIPTION = "S_PROCESS_FINISHED_DESCRIPTION";
    
    // ERROR STRINGS
    public static final String S_REGISTRATION_NUMBER_REQUIRED = "S_REGISTRATION_NUMBER_REQUIRED";
    public static final String S_ANIMAL_SELECTION_REQUIRED = "S_ANIMAL_SELECTION_REQUIRED";
    public static final String S_BREED_REQUIRED = "S_BREED_REQUIRED";
    public static final String S_HEREFORD_MODULE_REQUIRED = "S_HEREFORD_MODULE_REQUIRED";
       
    // LABELS
    public static final String S_NO_RESULTS_FOUND = "S_NO_RESULTS_FOUND";
    public static final String S_LOAD_ANIMAL_RECORD1_LABEL = "S_LOAD_ANIMAL_RECORD1_LABEL";
    public static final String S_LOAD_ANIMAL_RECORD2_LABEL = "S_LOAD_ANIMAL_RECORD2_LABEL";
    public static final String S_LOAD_ANIMAL_PEDIGREE1_LABEL = "S_LOAD_ANIMAL_PEDIGREE1_LABEL";
    public static final String S_LOAD_ANIMAL_PEDIGREE2_LABEL = "S_LOAD_ANIMAL_PEDIGREE2_LABEL";
    public static final String S_CHECKING_FOR_DUPLICATES1_LABEL = "S_CHECKING_FOR_DUPLICATES1_LABEL";
    public static final String S_CHECKING_FOR_DUPLICATES2_LABEL = "S_CHECKING_FOR_DUPLICATES2_LABEL";

    public static final String S_REGISTRATION_LABEL = "S_REGISTRATION_LABEL";
    public static final String S_BREED_LABEL = "S_BREED_LABEL";
    public static final String S_DUPLICATE_ANIMALS_FOUND = "S_DUPLICATE_ANIMALS_FOUND";
    public static final String S_TOTAL_ANIMALS_TO_IMPORT = "S_TOTAL_ANIMALS_TO_IMPORT";
        
    public static final String S_NO_MAPPING_NECESSARY = "S_NO_MAPPING_NECESSARY";

    
    /**
     * Return a String Resource
     * @param textLabel     The Label to search for
     * @return String The label for that ID, "?" if not found
     */
    public static String loadString(String textLabel) {
    	// Any failure, including a missing bundle or an unknown key, is swallowed and reported as
    	// "?", so callers cannot tell a missing label from one whose text really is "?".
    	try {
    	    // The bundle is created lazily on first lookup; this unsynchronized check only skips
    	    // the locked path once the bundle exists.
    	    if (m_resources == null)  
    		loadResourceBundle();
    	    String resourceString = m_resources.getString(textLabel);
    	    if (resourceString != null) return resourceString;
    	    else return "?";
    	} catch (Throwable exc) { }
    	return "?";
    }

    /**
     * Loads a String Resource and replaces the first "?" in it with the substitution.
     * This code is designed for use when trying to build message for validators.
     * @param textLabel  the label of the resource to be used
     * @param substitution  the String to be used in the replacement
     * @return String the label for that ID, "?" if not found
     */
    public static String loadString(String textLabel, String substitution) {
    	try {
			// If the text contains no "?", indexOf gives -1 and replace throws; the catch then
			// returns the plain text with no substitution.
			StringBuffer message =  new StringBuffer(loadString(textLabel));
		    
		    //If we were unable to find the string value of the text label, 
		    // return it unchanged
		    if (message.toString().equals("?")) return message.toString();
		    
		    //otherwise, replace the ? with the substitution
		    int index = message.toString().indexOf("?");
		    message.replace(index, index+1, substitution);
		    return message.toString();
		}catch (Throwable ex) {
			return loadString(textLabel);
		}
    }
    /**
     * Loads a String Resource and replaces each "?" in it, in order, with the substitutions.
     * This code is designed for use when trying to build message for validators.
     * @param textLabel  the label of the resource to be used
     * @param substitution  the Strings to be used in the replacement
     * @return String the label for that ID, "?" if not found
     */
    public static String loadString(String textLabel, String[] substitution) {
    	// A "?" inside a substitution is found again by the next indexOf, so it is replaced in
    	// turn; for "? of ?" with {"a?", "b"} the result is "ab of ?".
    	try {
			StringBuffer message =  new StringBuffer(loadString(textLabel));
		    
		    //If we were unable to find the string value of the text label, 
		    // return it unchanged
		    if (message.toString().equals("?")) return message.toString();
		    
		    //otherwise, replace the ? with the substitution
		    for (int idx = 0; idx < substitution.length; idx++) {
			    int index = message.toString().indexOf("?");
			    message.replace(index, index+1, substitution[idx]);
		    }
		    return message.toString();
    	}catch (Throwable ex) {
    		return loadString(textLabel);
    	}
    }
    
    public static ImageIcon loadImage(String label) {
    	try {
    	    String imageName = loadString(label);
	    	// The resource text is taken as a class-relative path, so a name without a leading "/"
	    	// resolves inside this class's package.
	    	URL url = UIConstants.class.getResource(imageName);
	    
	    	// Callers get null rather than an exception when the image is missing.
	    	if (url == null) return null;
	    	return new ImageIcon(url);
    	} catch (Throwable exc) {
    		return null;
    	}
    }
    
    public static ImageIcon loadImageFromFile(String filename) {
    	try {
    		// A file that does not exist still gives an ImageIcon, not null; null comes only when
    		// construction throws.
    		return new ImageIcon(filename);
    	} catch (Throwable exc) {
    		return null;
    	}
    }
    
    public static Font loadFont(String label) {
    	String fontName = loadString(label);
    	Font font = null;
    	try {
    		InputStream is = null;
    		is = new FileInputStream(new File(fontName));
    		// The stream is never closed here, on success or failure.
    		font = Font.createFont(Font.TRUETYPE_FONT, is);
    	} catch (Throwable ex) {
    		// Any failure, including a missing label that gives "?" as the file name, falls back
    		// to a 24-point plain serif font, so this never returns null.
    		LogService.error(UIConstants.class,ex,fontName +" not loaded. Using serif font.");
    		font = new Font("serif", Font.PLAIN, 24);  
    	}
  
    	return font;
    }
    
    /**
     * Locates the correct Error String
     * @param errorCode	The code that identifies the Error Sting
     * @return	A String containing the Error Text.  If the text cannot be located
     * 			a "?" is returned instead
     */
    public static String loadErrorString(int errorCode) {
    	return "?";
    }
    
    private static void loadResourceBundle() {
    	
    	// The second null check inside the lock keeps two threads from both loading the bundle.
    	synchronized (UIConstants.class) {
    	    if (m_resources == null)
    	        m_resources = 
    	        	ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.associationInterface.ubb.PresentationResources");
    	}
    }
    
    /**
     * Filled once by loadResourceBundle and never reset.
     */
    private static ResourceBundle m_resources = null;
}
