package com.renriRo.ranchManager.ui.equineBreed;

import com.renriRo.ranchManager.data.equineBreed.BreedEntityTypeManager;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Acts as a central location for strings that need to be pulled out of the
 * code. Could be resources or locale based.
 * 
 * Just provide an entry point for strings to be loaded with a default value in
 * case none can be found. The resource should have all of the strings defined. 
 * This is only here to abstract away the loading of the strings from the module
 */
public class UIConstants
{
    //Used to display the window/form titles for this module
    public static final String S_BREED_TITLE = "S_BREED_TITLE";
    
    //Used to display the labels for this module
    public static final String S_BREED_INFO_TITLE = "S_BREED_INFO_TITLE";
    public static final String S_BREED_NOTES_TITLE = "S_BREED_NOTES_TITLE";
    public static final String S_BREED_NAME_LABEL = "S_BREED_NAME_LABEL";
    public static final String S_BREED_MEMBER_ID_LABEL = "S_BREED_MEMBER_ID_LABEL";
    public static final String S_BREED_TREE_TITLE = "S_BREED_TREE_TITLE";
    public static final String S_SAVE_BREED = "S_SAVE_BREED";
    public static final String S_SAVE_BREED_TIP = "S_SAVE_BREED_TIP";
    public static final String S_NEW_BREED_TIP = "S_NEW_BREED_TIP";
    public static final String S_DELETE_BREED_TIP = "S_DELETE_BREED_TIP";

    //Period labels used by this screen
    public static final String S_WEANING_PERIOD_LABEL = "S_WEANING_PERIOD_LABEL";
    public static final String S_YEARLING_PERIOD_LABEL = "S_YEARLING_PERIOD_LABEL";
    public static final String S_GESTATION_PERIOD_LABEL = "S_GESTATION_PERIOD_LABEL";
    
    //Labels for different modules
    public static final String S_PUREBRED_MODULE_NAME = "S_PUREBRED_MODULE_NAME";
    
    //Message used in dialog
    public static final String S_CHANGE_PUREBRED_MODULE_QUESTION = "S_CHANGE_PUREBRED_MODULE_QUESTION";
    
    //Message for initializing modules
    public static final String S_STATUS_LOAD_BREED_UI = "S_STATUS_LOAD_BREED_UI";
    public static final String S_BREED_EDITOR_TIP = "S_BREED_EDITOR_TIP";
    public static final String S_BREED_REPORTS_TIP = "S_BREED_REPORTS_TIP";

    //Report makes use of these Strings to display to the users.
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

    //Registration number labels used by this screen
    public static final String S_REG_NO_1_LABEL = "S_REG_NO_1_LABEL";
    public static final String S_REG_NO_2_LABEL = "S_REG_NO_2_LABEL";
    public static final String S_REG_NO_3_LABEL = "S_REG_NO_3_LABEL";
    public static final String S_REG_NO_4_LABEL = "S_REG_NO_4_LABEL";
    
    //Used for error form error codes
    public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
    public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
    public static final String E_INVALID_WEANING_PERIOD = "E_INVALID_WEANING_PERIOD";
    public static final String E_INVALID_YEARLING_PERIOD = "E_INVALID_YEARLING_PERIOD";
    public static final String E_INVALID_GESTATION_PERIOD = "E_INVALID_GESTATION_PERIOD";
    public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
    public static final String E_REG_NO1_NAME_REQUIRED = "E_REG_NO1_NAME_REQUIRED";
    public static final String E_REG_NO2_NAME_REQUIRED = "E_REG_NO2_NAME_REQUIRED";
    public static final String E_REG_NO3_NAME_REQUIRED = "E_REG_NO3_NAME_REQUIRED";
    public static final String E_REG_NO4_NAME_REQUIRED = "E_REG_NO4_NAME_REQUIRED";
    public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";

    //Used for Images about this module
    public static final String I_BREED = "I_BREED";
    public static final String I_BREED_ROUND = "I_BREED_ROUND";
    public static final String I_BREED_SMALL = "I_BREED_SMALL";
    public static final String I_DOWN_ARROW = "I_DOWN_ARROW";
    public static final String I_EDIT_BREED = "I_EDIT_BREED";
    public static final String I_GRAPH = "I_GRAPH";

   /**
    * Load the string and provide a default.
    *
    * @param a_stringID The index that points to the string that needs to be
    *                   loaded out of the resources.
    * @return A string loaded from the resources or the '?' if one cannot be
    *         found
    */
    public static String loadString(String a_stringID)
    {
        try
        {
            //make sure the resource bundle is initialized
            if(m_resources == null)
                loadResourceBundle();
            
            // ResourceBundle.getString throws MissingResourceException for an unknown key rather
            // than returning null, so a missing key lands in the catch below and yields "?".
            String resourceString = m_resources.getString(a_stringID);
            if(resourceString != null)
                return(resourceString);
            else
                return("?");
        }
        catch(Throwable a_anyThrowable)
        {
            // Any failure, including a missing bundle, a missing key or a null ID, turns into "?"
            // so callers always get a non-null string to display.
            return("?");
        }
    }

    /**
     * Load the image provided.  The image is scaled to the dimension
     * provided by UIHelper.
     *
     * @param a_imageID The index that points to the string that needs to be
     *                  loaded out of the resources as a pointer to the
     *                  string.
     * @return An image icon loaded from the resources or null if the image
     *                  cannot be found
     */
     public static ImageIcon loadImage(String a_imageID)
     {
         try
         {
             // The image key maps to a resource path rather than to image data. If the key is
             // missing, the path is "?", getResource finds nothing and the method returns null.
             String imageName = loadString(a_imageID);
             // The path is resolved by Class.getResource, so a name without a leading slash is
             // relative to this class's package and one with a slash is absolute on the classpath.
             URL imageURL = UIConstants.class.getResource(imageName);
             if(imageURL == null)
                 return(null);

             //now there is a URL, make a new ImageIcon
             ImageIcon imageIcon = new ImageIcon(imageURL);
             Image img = imageIcon.getImage();
             // The icon's natural size is passed to UIHelper so every module image is scaled by
             // the same rule. The dimensions come from the first ImageIcon, which has already
             // loaded the image.
             Dimension scaledDim =
             UIHelper.getScaledDimension(
                             imageIcon.getIconWidth(), imageIcon.getIconHeight());
             // SCALE_SMOOTH favours quality over speed. Wrapping the scaled image in a new
             // ImageIcon makes it load the scaled image, so callers receive an icon with the
             // scaled width and height.
             Image newimg = img.getScaledInstance(
                            scaledDim.width, scaledDim.height, Image.SCALE_SMOOTH);
             return(new ImageIcon(newimg));
         }
         catch(Throwable a_anyThrowable)
         {
             // Callers must handle null, since decoding or scaling errors are swallowed the same
             // way as a missing resource.
             return(null);
         }

     }

   /**
    * Load the resource bundle associated with this module
    */
    private static void loadResourceBundle()
    {
        // Double-checked lazy init: loadString tests m_resources outside the lock, and this second
        // test inside the lock keeps two threads that both saw null from loading the bundle twice.
        // The field is not volatile, so the unlocked read is not guaranteed to see the assignment
        // made here.
        synchronized(UIConstants.class)
          {
            if(m_resources == null)
              {
                  // The bundle base name must match the properties or class files in this package.
                  // getBundle picks the variant for the default locale and throws if none exists,
                  // and loadString turns that into "?".
                  m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.equineBreed.PresentationResources");
              }
          }
    }
    
    /**
     * Maps numeric error codes to localized messages. Codes 301 to 310 and 312 are the only ones
     * handled, and anything else, including 311, returns "?", the same fallback loadString uses.
     */
    public static String loadErrorString(int a_errorCode) {
    	
    	switch(a_errorCode) {
    		
	        // Each case goes through loadString, so a code whose key is absent from the bundle
	        // also returns "?".
	        case BreedEntityTypeManager.ERROR_NAME_REQUIRED:
	            return(loadString(E_NAME_REQUIRED));
	        case BreedEntityTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO:
	            return(loadString(E_REFERENCE_COUNT_NOT_ZERO));
	        case BreedEntityTypeManager.ERROR_INVALID_WEANING_PERIOD:
	            return(loadString(E_INVALID_WEANING_PERIOD));
	        case BreedEntityTypeManager.ERROR_INVALID_YEARLING_PERIOD:
	            return(loadString(E_INVALID_YEARLING_PERIOD));
	        case BreedEntityTypeManager.ERROR_INVALID_GESTATION_PERIOD:
	            return(loadString(E_INVALID_GESTATION_PERIOD));
	        case BreedEntityTypeManager.ERROR_NAME_ALREADY_EXISTS:
	            return(loadString(E_NAME_ALREADY_EXISTS));
	        case 307:
	            return(loadString(E_REG_NO1_NAME_REQUIRED));
	        case 308:
	            return(loadString(E_REG_NO2_NAME_REQUIRED));
	        case 309:
	            return(loadString(E_REG_NO3_NAME_REQUIRED));
	        case 310:
	            return(loadString(E_REG_NO4_NAME_REQUIRED));
	        case 312:
	            return(loadString(E_CANT_DELETE_ON_CHILD));
	        default:
	            return("?");
    	}

    }
    
    //Used to load the correct strings.
    private static ResourceBundle   m_resources = null;

}
