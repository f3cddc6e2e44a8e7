/*
 * Supplies the text keys for the scale import wizard pages and their errors, and turns such keys
 * into text, images and fonts through one lazily loaded ResourceBundle. Every loader goes through
 * the single-key loadString, which loads the bundle on first use and returns "?" when a lookup
 * fails. The substitution overloads fill "?" placeholders in that text, loadImage treats it as a
 * class-relative resource name, and loadFont treats it as a file path. Failures never propagate:
 * strings fall back to "?", images to null and fonts to a 24 point serif face.
 */
package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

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
    //
    //Wizard page 0
    //
    public static final String S_SCALE_IMPORT_GUIDE_TITLE = "S_SCALE_IMPORT_GUIDE_TITLE";
    /**
     * Each constant's value is the same text as its name and is meant to be passed to loadString;
     * a key absent from the bundle comes back as "?".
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
    //
    //Wizard Page 1
    //
    public static final String S_SCALE_IMPORT_CORRECTIONS_PAGE_TITLE = "S_SCALE_IMPORT_CORRECTIONS_PAGE_TITLE";
    public static final String S_SCALE_IMPORT_PAGE_CORRECTIONS_DESC = "S_SCALE_IMPORT_PAGE_CORRECTIONS_DESC";
    public static final String S_SEARCH_LABEL = "S_SEARCH_LABEL";
    public static final String S_ANIMAL_MATCHED_LABEL = "S_ANIMAL_MATCHED_LABEL";
    public static final String S_ANIMAL_LABEL = "S_ANIMAL_LABEL";
    public static final String S_YEAR_LABEL = "S_YEAR_LABEL";
    public static final String S_UNKNOWN = "S_UNKNOWN";
    public static final String S_NA_LABEL = "S_NA_LABEL";
    public static final String S_LOADING_ANIMAL_SELECTIONS = "S_LOADING_ANIMAL_SELECTIONS";
    //
    //Wizard Page 2
    //
    public static final String S_SCALE_IMPORT_SUMMARY_PAGE_TITLE = "S_SCALE_IMPORT_SUMMARY_PAGE_TITLE";
    public static final String S_SCALE_IMPORT_SUMMARY_PAGE_DESC = "S_SCALE_IMPORT_SUMMARY_PAGE_DESC";
    
    //Errors
    public static final String E_SEARCH_COLUMN_REQUIRED = "E_SEARCH_COLUMN_REQUIRED";
    public static final String E_EID_COUNTRY_REQUIRED = "E_EID_COUNTRY_REQUIRED";
    public static final String E_STARTING_ROW_REQUIRED = "E_STARTING_ROW_REQUIRED";
    public static final String E_EID_OR_WEIGHT_REQUIRED = "E_EID_OR_WEIGHT_REQUIRED";
    public static final String E_STARTING_ROW_INVALID = "E_STARTING_ROW_INVALID";
    public static final String E_NO_SEARCH_VALUES = "E_NO_SEARCH_VALUES";
    
    //
    //Get a string from the resource file
    //
    public static String loadString(String key) {
        //
        //Load the string resources
        //
        try{
            // The bundle is loaded on the first lookup; if getBundle cannot find it, it throws and
            // the catch below turns that into "?".
            if (m_resources == null) {
                loadResourceBundle();
            }
            // getString throws for a key the bundle lacks, which also lands in the catch.
            String resourceString = m_resources.getString(key);
            if(resourceString == null){
                return "?";
            }
            return resourceString;
        } catch(Throwable exc){
            //
            //catch = resource isn't valid.
            //
            return "?";
        }
    }
    
    /**
     * Takes a string from the resources file and replaces the
     * first substitution string '?' with the string specified.
     *
     * @param key find this string in the resource file
     * @param substitution use this string as a substitution
     */
    public static String loadString(String key, String substitution) {
        try{
            StringBuffer message = new StringBuffer(loadString(key));
            // A result of exactly "?" is the failure marker and is returned untouched; a resource
            // whose text is itself "?" is treated the same way.
            if(! message.toString().equals("?")){
                // Only the first '?' is replaced, e.g. "? head weighed" with "12" gives "12 head
                // weighed"; with no '?' in the text, indexOf gives -1, replace throws, and the
                // catch returns the text unsubstituted.
                int index = message.toString().indexOf("?");
                message.replace(index, index + 1, substitution);
                return message.toString();
            }
            return message.toString();
        }
        catch (Throwable ex) {
            return loadString(key);
        }
    }
    
    /**
     * Takes a string from the resources file and replaces all of
     * the string '?'s with the substituions from the array.
     *
     * @param key find this string in the resource file
     * @param substitution use these strings as a substitutions
     */
    public static String loadString(String key, String[] substitution) {
        try{
            StringBuffer message = new StringBuffer(loadString(key));
            if(! message.toString().equals("?")){
                // Placeholders are filled left to right, one per element: "Row ? of ?" with
                // {"3","10"} becomes "Row 3 of 10". Each search restarts at the beginning, so a
                // '?' inside an inserted value is taken as the next placeholder; more elements
                // than placeholders, or a null array, throws and the catch returns the plain text.
                for(int idx=0; idx < substitution.length; idx++){
                    int index = message.toString().indexOf("?");
                    message.replace(index, index + 1, substitution[idx]);
                }
                return message.toString();
            }
            return message.toString();
        }
        catch (Throwable ex) {
            return loadString(key);
        }
    }
    
    /** Get an image from the resource file.
     * @param key find this image name in the resource file
     */
    public static ImageIcon loadImage(String key) {
        //
        //Load the icon
        //
        try {
            //
            //Get the image name
            //
            String imageName = loadString(key);
            // A name without a leading slash is resolved relative to this class's package; when
            // nothing is found the method returns null.
            URL url = UIConstants.class.getResource(imageName);
            if(url == null) return null;
            ImageIcon icon = new ImageIcon(url);
            Image img = icon.getImage();
            // The natural size is passed to UIHelper.getScaledDimension and the image is resized
            // to the returned dimension with smooth scaling, so the returned icon holds the
            // resized image.
            Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
            Image newimg = img.getScaledInstance( newSize.width, newSize.height, Image.SCALE_SMOOTH );
            return new ImageIcon(newimg);
        }
        catch (Throwable exc) {
            //
            //catch = icon isn't valid.
            //
        }
        // Reached only when something above threw.
        return null;
    }
    
    public static ImageIcon loadImageFromFile(String fileName){
        try {
            // Loads straight from the given path with no resource lookup or scaling; null comes
            // back only if construction throws.
            return new ImageIcon(fileName);
        } catch(Throwable exc){
            //
            //catch = icon isn't valid.
            //
        }
        return null;
        
    }
    
    /**
     * Reads the resource text as a font file path and parses it as TrueType; any failure,
     * including a missing key that makes the path "?", is logged and replaced by plain 24 point
     * serif.
     */
    public static Font loadFont(String key) {
        //
        //Get the font name
        //
        String fontName = loadString(key);
        //
        //Create the font
        //
        Font font = null;
        try {
            InputStream is = null;
            is = new FileInputStream(new File(fontName));
            font = Font.createFont(Font.TRUETYPE_FONT, is);
        } catch(Throwable ex){
            LogService.error(UIConstants.class, ex, fontName + " not loaded. Using serif font.");
            font = new Font("serif", Font.PLAIN, 24);
        }
        return font;
    }
    
    /**
     * Ignores the code and returns the same "?" marker loadString gives for a missing key.
     */
    public static String loadErrorString(int errorCode) {
        return "?";
    }
    
    //
    //Only bring in the resource string dynamically if we need it
    //
    private static void loadResourceBundle() {
        // Callers test m_resources without locking; the second null check under the class lock
        // keeps two racing first calls from both loading the bundle.
        synchronized (UIConstants.class) {
            if (m_resources == null) {
                m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.sheep.scaleIntegration.PresentationResources");
            }
        }
    }
    
    //
    //The resources
    //
    private static ResourceBundle m_resources = null;
    
    
}
