/*
 * Holds the resource-bundle keys used by the guides and loads localized strings and scaled images
 * through those keys. The bundle is loaded lazily on the first loadString call and cached in a
 * static field shared by every caller. loadImage goes through loadString to get a resource path,
 * then loads and scales the image. Both lookups catch every error, returning "?" for strings and
 * null for images.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Each constant's value equals its own name, so a constant and the matching literal key are
 * interchangeable when passed to loadString.
 */
public class UIConstants {
    
    /*
     * Guide tool
     */
    public static final String S_FINISH_LABEL     = "S_FINISH_LABEL";
    public static final String S_CANCEL_LABEL     = "S_CANCEL_LABEL";
    public static final String S_NEXT_LABEL       = "S_NEXT_LABEL";
    public static final String S_PREVIOUS_LABEL   = "S_PREVIOUS_LABEL";
    /*
     *  Report Builder 
     */ 
    public static final String S_REPORT_BUILDER_GUIDE_TITLE                     = "S_REPORT_BUILDER_GUIDE_TITLE";
    public static final String S_REPORT_BUILDER_GUIDE_PAGE_TITLE                = "S_REPORT_BUILDER_GUIDE_PAGE_TITLE";
    public static final String S_REPORT_BUILDER_GUIDE_PAGE_DESCRIPTION          = "S_REPORT_BUILDER_GUIDE_PAGE_DESCRIPTION";
    
    /*
     * Updater Guide.
     */
    public static final String S_CHECK_FOR_UPDATES_LABEL        = "S_CHECK_FOR_UPDATES_LABEL";
    public static final String S_RM_UPDATES_TITLE               = "S_RM_UPDATES_TITLE";
    public static final String S_UPDATES_OVERVIEW_PAGE_TITLE    = "S_UPDATES_OVERVIEW_PAGE_TITLE";
    public static final String S_UPDATES_OVERVIEW_PAGE_TEXT     = "S_UPDATES_OVERVIEW_PAGE_TEXT";
    public static final String S_UPDATES_SUMMARY_PAGE_TITLE     = "S_UPDATES_SUMMARY_PAGE_TITLE";
    public static final String S_UPDATE_CHECK_FAILED_TEXT       = "S_UPDATE_CHECK_FAILED_TEXT";
    public static final String S_UPDATE_NEW_UPDATE_AVAILABLE    = "S_UPDATE_NEW_UPDATE_AVAILABLE";
    public static final String S_UPDATE_NEXT_INSTRUCTIONS       = "S_UPDATE_NEXT_INSTRUCTIONS";
    public static final String S_UPDATE_NO_UPDATE_AVAILABELE    = "S_UPDATE_NO_UPDATE_AVAILABELE";
    public static final String S_UPDATE_FINAL_INSTRUCTIONS      = "S_UPDATE_FINAL_INSTRUCTIONS";
    public static final String S_UPDATE_PLEASE_WAIT             = "S_UPDATE_PLEASE_WAIT";
    public static final String S_UPDATES_FINAL_PAGE_TITLE       = "S_UPDATES_FINAL_PAGE_TITLE";

    /*
     * Selection List constants.
     */
    public static final String S_UPDATES_ALL_LABEL      = "S_UPDATES_ALL_LABEL";
    public static final String S_UPDATES_CATTLE_LABEL   = "S_UPDATES_CATTLE_LABEL";
    public static final String S_UPDATES_SHEEP_LABEL    = "S_UPDATES_SHEEP_LABEL";
    public static final String S_UPDATES_GOAT_LABEL     = "S_UPDATES_GOAT_LABEL";
    public static final String S_UPDATES_EQUINE_LABEL   = "S_UPDATES_EQUINE_LABEL";
    public static final String S_UPDATES_WILDLIFE_LABEL = "S_UPDATES_WILDLIFE_LABEL";
    public static final String S_UPDATES_CANINE_LABEL   = "S_UPDATES_CANINE_LABEL";
    public static final String S_UPDATES_CAMELID_LABEL  = "S_UPDATES_CAMELID_LABEL";
    
    
    
    /*
     * Loads the string denoted by the given key from the global UI resource bundle.
     */
    public static String loadString(String key) {
        try {
            // If getBundle throws, the catch below turns that into "?", and the field stays null,
            // so the next call tries to load the bundle again.
            if (m_resources == null) {
                loadResourceBundle();
            }
            
            String resourceString = m_resources.getString(key);
            // getString throws MissingResourceException for an unknown key instead of returning
            // null, so a missing key also ends in the catch and yields "?".
            return resourceString != null ? resourceString : "?";   
        }
        
        catch (Throwable exc) {
            return "?";
        }
    }

    /*
     * Returns the image denoted by the key in the global UI resource bundle.
     */
    public static ImageIcon loadImage(String key) {
    	try {
    		String imageName = loadString(key);
    		// getResource resolves a relative name against this class's package and a name
    		// starting with / from the classpath root. A missing key turns the name into "?",
    		// which is looked up the same way.
    		URL    url = UIConstants.class.getResource(imageName);

    		if (url == null) {
    			return null;
    		}
    		
    		ImageIcon icon = new ImageIcon(url);

    		/*
    		 * Scale the image to the UI scale.
    		 */
    		Image     img = icon.getImage();
    		// The icon's natural width and height go through the same scaling helper the dialogs
    		// use for their sizes, and a smoothly rescaled copy becomes the returned icon.
    		Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
    		Image     newimg = img.getScaledInstance(newSize.width, newSize.height,
    		        java.awt.Image.SCALE_SMOOTH);

    		return new ImageIcon(newimg);	
    	}
    	
    	catch (Throwable exc) {
    		return null;
    	}
    }

    /**
     * Loads the UI string resource bundle.
     */
    private static void loadResourceBundle() {
        // The null check is repeated inside the class lock, so threads that both saw null in
        // loadString load the bundle only once.
        synchronized(UIConstants.class) {
            if (m_resources == null) {
                m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.guides.PresentationResources");
            }    
        }
    }
    
    /*
     * Class data.
     */
    private static ResourceBundle m_resources = null;
}
