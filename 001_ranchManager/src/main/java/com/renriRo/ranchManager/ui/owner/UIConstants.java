/*
 * Turns numeric codes and key strings into localized text and scaled images for the owner screens.
 * Every lookup goes through loadString, which loads one shared resource bundle on first use and
 * answers "?" instead of throwing when a key is missing or anything fails. The code-to-text
 * methods choose a key with a switch and fall back to a default for unknown codes. loadImage reads
 * a file name from the bundle and loads it as a class resource. The constant fields name the
 * bundle keys.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants
{

    /**
     * There is no instance state here; every method and field is static.
     */
    public UIConstants()
    {
    }

    /**
     * Maps brand location codes 0 to 5, with the left side first, to their text. Any other code,
     * such as -1 or 6, gives "?".
     */
    public static String loadBrandLocationString(int location)
    {
        switch(location)
        {
        case 0: // '\0'
            return loadString("S_LEFT_SHOULDER");

        case 1: // '\001'
            return loadString("S_LEFT_CENTER");

        case 2: // '\002'
            return loadString("S_LEFT_HIP");

        case 3: // '\003'
            return loadString("S_RIGHT_SHOULDER");

        case 4: // '\004'
            return loadString("S_RIGHT_CENTER");

        case 5: // '\005'
            return loadString("S_RIGHT_HIP");
        }
        return "?";
    }

    /**
     * Only codes 0 and 1 are known. Unlike the other lookups, an unknown code gives an empty
     * string rather than "?".
     */
    public static String loadIdentificationLocationString(int location)
    {
        switch(location)
        {
        case 0: // '\0'
            return loadString("S_RIGHT_EAR");

        case 1: // '\001'
            return loadString("S_LEFT_EAR");
        }
        return "";
    }

    /**
     * The int is matched exactly against ten fixed values, so a value that differs in any bit
     * falls through to "?".
     */
    public static String loadColorString(int color)
    {
        switch(color)
        {
        case -1: 
            return loadString("S_WHITE");

        case -16777216: 
            return loadString("S_BLACK");

        case -256: 
            return loadString("S_YELLOW");

        case -16735744: 
            return loadString("S_GREEN");

        case -6160384: 
            return loadString("S_RED");

        case -30327: 
            return loadString("S_PINK");

        case -1871064: 
            return loadString("S_ORANGE");

        case -6793472: 
            return loadString("S_BROWN");

        case -16776961: 
            return loadString("S_BLUE");

        case -8650612: 
            return loadString("S_PURPLE");
        }
        return "?";
    }

    /**
     * Only error codes 201, 202, 203 and 205 have text; 204 and every other code give "?".
     */
    public static String loadErrorString(int errorCode)
    {
        switch(errorCode)
        {
        case 201: // '\311'
            return loadString("E_NAME_REQUIRED");

        case 202: // '\312'
            return loadString("E_REFERENCE_COUNT_NOT_ZERO");

        case 203: // '\313'
            return loadString("E_NAME_ALREADY_EXISTS");

        case 205: // '\315'
            return loadString("E_CANT_DELETE_ON_CHILD");
        }
        return "?";
    }

    //////////////////////////
    // STRING RESOURCE LOADING
    //////////////////////////
    public static String loadString(String key)
    {
        // Any Throwable is swallowed so the caller always gets a string, including the
        // MissingResourceException that getBundle or getString throws for an absent bundle or key.
        // "?" marks the failure.
        try
        {
            // This unlocked check is the fast path; loadResourceBundle checks again under the
            // class lock before loading.
            if(m_resources == null)
                loadResourceBundle();
            String str = m_resources.getString(key);
            if(str != null)
                return str;
            else
                return "?";
        }
        catch(Throwable exc)
        {}
        return "?";
    }


    /**
     * The bundle value for the key is used as a resource path resolved by Class.getResource
     * relative to this class. If that path does not resolve, the method returns null.
     */
    public static ImageIcon loadImage(String key)
    {
        try
        {
            String fileName = loadString(key);
            URL url = (com.renriRo.ranchManager.ui.owner.UIConstants.class).getResource(fileName);
            if(url == null)
                return null;
            ImageIcon image = new ImageIcon(url);
            Image img = image.getImage();
            // The image's natural pixel size is passed through getScaledDimension, and the image
            // is redrawn at that size so it follows the UI scale.
            Dimension scaledSize = UIHelper.getScaledDimension(image.getIconWidth(), image.getIconHeight());
            
            // SCALE_SMOOTH favours quality over speed. The scaled Image is wrapped in a new
            // ImageIcon because the first icon still holds the unscaled image.
            Image newimg = img.getScaledInstance(scaledSize.width, scaledSize.height,  java.awt.Image.SCALE_SMOOTH);
            image = new ImageIcon(newimg);
            return image;
        }
        catch(Throwable exc)
        {}
        // Any failure while loading or scaling gives null, so callers must cope with a missing
        // icon.
        return null;
    }

    /**
     * This is called from loadString only while the bundle is still null. getBundle with a name
     * alone picks the variant for the default locale.
     */
    private static void loadResourceBundle()
    {
        synchronized(com.renriRo.ranchManager.ui.owner.UIConstants.class)
        {
            if(m_resources == null)
                m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.owner.PresentationResources");
        }
    }

    /**
     * Each key constant's value equals its name, so the constant and the literal work the same in
     * loadString or loadImage.
     */
    public static final String S_OWNER_TITLE = "S_OWNER_TITLE";
    public static final String S_OWNER_INFO_TITLE = "S_OWNER_INFO_TITLE";
    public static final String S_OWNER_NOTES_TITLE = "S_OWNER_NOTES_TITLE";
    public static final String S_OWNER_BRAND_TITLE = "S_OWNER_BRAND_TITLE";
    public static final String S_OWNER_COLOR_TITLE = "S_OWNER_COLOR_TITLE";
    public static final String S_NAME_LABEL = "S_NAME_LABEL";
    public static final String S_BUSINESS_NAME_LABEL = "S_BUSINESS_NAME_LABEL";
    public static final String S_ADDRESS_LABEL = "S_ADDRESS_LABEL";
    public static final String S_PHONE_LABEL = "S_PHONE_LABEL";
    public static final String S_FAX_LABEL = "S_FAX_LABEL";
    public static final String S_EMAIL_LABEL = "S_EMAIL_LABEL";
    public static final String S_COLOR_LABEL = "S_COLOR_LABEL";
    public static final String S_WHITE = "S_WHITE";
    public static final String S_BLACK = "S_BLACK";
    public static final String S_YELLOW = "S_YELLOW";
    public static final String S_GREEN = "S_GREEN";
    public static final String S_RED = "S_RED";
    public static final String S_PURPLE = "S_PURPLE";
    public static final String S_BLUE = "S_BLUE";
    public static final String S_BROWN = "S_BROWN";
    public static final String S_ORANGE = "S_ORANGE";
    public static final String S_PINK = "S_PINK";
    public static final String S_BRAND_LOCATION_LABEL = "S_BRAND_LOCATION_LABEL";
    public static final String S_LEFT_HIP = "S_LEFT_HIP";
    public static final String S_LEFT_CENTER = "S_LEFT_CENTER";
    public static final String S_LEFT_SHOULDER = "S_LEFT_SHOULDER";
    public static final String S_RIGHT_HIP = "S_RIGHT_HIP";
    public static final String S_RIGHT_CENTER = "S_RIGHT_CENTER";
    public static final String S_RIGHT_SHOULDER = "S_RIGHT_SHOULDER";
    public static final String S_BRAND_NAME_LABEL = "S_BRAND_NAME_LABEL";
    public static final String S_OWNER_TREE_TITLE = "S_OWNER_TREE_TITLE";
    public static final String S_SAVE_OWNER = "S_SAVE_OWNER";
    public static final String S_ADD_OWNER = "S_ADD_OWNER";
    public static final String S_SAVE_OWNER_TIP = "S_SAVE_OWNER_TIP";
    public static final String S_DELETE_OWNER_TIP = "S_DELETE_OWNER_TIP";
    public static final String S_NEW_OWNER_TIP = "S_NEW_OWNER_TIP";
    public static final String S_MANAGED_LABEL = "S_MANAGED_LABEL";
    public static final String S_RIGHT_EAR = "S_RIGHT_EAR";
    public static final String S_LEFT_EAR = "S_LEFT_EAR";
    public static final String S_IDENTIFICATION_LOCATION = "S_IDENTIFICATION_LOCATION";
    public static final String S_PLASTIC_TAG_LOCATION = "S_PLASTIC_TAG_LOCATION";
    public static final String S_METAL_TAG_LOCATION = "S_METAL_TAG_LOCATION";
    public static final String S_TATTOO_LOCATION = "S_TATTOO_LOCATION";
    public static final String S_UPC_LOCATION = "S_UPC_LOCATION";
    public static final String S_STATUS_LOADING_OWNER_UI = "S_STATUS_LOADING_OWNER_UI";
    public static final String S_DELETE_OWNER_QUESTION = "S_DELETE_OWNER_QUESTION";
    public static final String S_LOCAL_PREMISE_ID_LABEL = "S_LOCAL_PREMISE_ID_LABEL";
    public static final String S_FEDERAL_PREMISE_ID_LABEL = "S_FEDERAL_PREMISE_ID_LABEL";
    public static final String S_WEBSITE_LABEL = "S_WEBSITE_LABEL";
    public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
    public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
    public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
    public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
    public static final String I_OWNER = "I_OWNER";
    public static final String I_OWNER_ROUND = "I_OWNER_ROUND";
    public static final String I_OWNER_SMALL = "I_OWNER_SMALL";
    public static final String I_SELECT = "I_SELECT";
    public static final String I_LINE = "I_LINE";
    public static final String I_PENCIL = "I_PENCIL";
    public static final String I_CLEAR = "I_CLEAR";
    /**
     * This stays null until the first loadString call and is then shared by every lookup.
     */
    private static ResourceBundle m_resources = null;

}
