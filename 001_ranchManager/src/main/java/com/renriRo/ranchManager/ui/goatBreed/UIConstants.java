package com.renriRo.ranchManager.ui.goatBreed;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class contains constants to be used by the Breed UI subsystem.
 */
public class UIConstants
{
   // Locale-sensitive resource keys
   public final static String S_BREED_TITLE                      = "S_BREED_TITLE";
   /**
    * Each constant's value equals its own name, so a key can be renamed only together with the
    * matching entry in the presentation resources bundle.
    */
   public final static String S_BREED_INFO_TITLE                 = "S_BREED_INFO_TITLE";
   public final static String S_BREED_NOTES_TITLE                = "S_BREED_NOTES_TITLE";
   public final static String S_BREED_NAME_LABEL                 = "S_BREED_NAME_LABEL";
   public final static String S_BREED_MEMBER_ID_LABEL            = "S_BREED_MEMBER_ID_LABEL";
   public final static String S_BREED_TREE_TITLE                 = "S_BREED_TREE_TITLE";
   public final static String S_SAVE_BREED                       = "S_SAVE_BREED";
   public final static String S_SAVE_BREED_TIP                   = "S_SAVE_BREED_TIP";
   public final static String S_NEW_BREED_TIP                    = "S_NEW_BREED_TIP";
   public final static String S_DELETE_BREED_TIP                 = "S_DELETE_BREED_TIP";
   public static final String S_WEANING_PERIOD_LABEL             = "S_WEANING_PERIOD_LABEL";
   public static final String S_YEARLING_PERIOD_LABEL            = "S_YEARLING_PERIOD_LABEL";
   public static final String S_GESTATION_PERIOD_LABEL           = "S_GESTATION_PERIOD_LABEL";
   public static final String S_PUREBRED_MODULE_NAME             = "S_PUREBRED_MODULE_NAME";
   public static final String S_CHANGE_PUREBRED_MODULE_QUESTION  = "S_CHANGE_PUREBRED_MODULE_QUESTION";
   public static final String S_STATUS_LOAD_BREED_UI             = "S_STATUS_LOAD_BREED_UI";
   public static final String S_BREED_EDITOR_TIP                 = "S_BREED_EDITOR_TIP";
   public static final String S_BREED_REPORTS_TIP                = "S_BREED_REPORTS_TIP";
   public static final String S_BREED_REPORT_TYPE                = "S_BREED_REPORT_TYPE";
   public static final String S_AGE_CALF                         = "S_AGE_CALF";
   public static final String S_AGE_YEARLING                     = "S_AGE_YEARLING";
   public static final String S_AGE_TWO_YEAR                     = "S_AGE_TWO_YEAR";
   public static final String S_AGE_THREE_YEAR                   = "S_AGE_THREE_YEAR";
   public static final String S_AGE_ADULT                        = "S_AGE_ADULT";
   public static final String S_SALES_TOTAL                      = "S_SALES_TOTAL";
   public static final String S_SALES_AVERAGE                    = "S_SALES_AVERAGE";
   public static final String S_SALES_WEIGHT_AVERAGE             = "S_SALES_WEIGHT_AVERAGE";
   public static final String S_GENERATE_REPORT_TIP              = "S_GENERATE_REPORT_TIP";
   public static final String S_OWNER_TITLE                      = "S_OWNER_TITLE";
   public static final String S_GENDER_LABEL                     = "S_GENDER_LABEL";
   public static final String S_ALL                              = "S_ALL";
   public static final String S_AGE_LABEL                        = "S_AGE_LABEL";
   public static final String S_CURRENT_YEAR_LABEL               = "S_CURRENT_YEAR_LABEL";
   public static final String S_HISTORICAL_LABEL                 = "S_HISTORICAL_LABEL";
   public static final String S_BREED_GRAPH_LABEL                = "S_BREED_GRAPH_LABEL";
   public static final String S_TOTAL_SALES_GRAPH_LABEL          = "S_TOTAL_SALES_GRAPH_LABEL";
   public static final String S_DOLLARS_GRAPH_LABEL              = "S_DOLLARS_GRAPH_LABEL";
   public static final String S_AVG_PRICE_POUND_GRAPH_LABEL      = "S_AVG_PRICE_POUND_GRAPH_LABEL";
   public static final String S_CENTS_GRAPH_LABEL                = "S_CENTS_GRAPH_LABEL";
   public static final String S_AVG_SALE_WEIGHT_GRAPH_LABEL      = "S_AVG_SALE_WEIGHT_GRAPH_LABEL";
   public static final String S_POUNDS_GRAPH_LABEL               = "S_POUNDS_GRAPH_LABEL";
   public static final String S_YEAR_GRAPH_LABEL                 = "S_YEAR_GRAPH_LABEL";
   public static final String S_NO_BREEDS_LABEL                  = "S_NO_BREEDS_LABEL";
   public static final String S_DELETE_BREED_QUESTION            = "S_DELETE_BREED_QUESTION";
   public static final String S_CONVERTING_BREEDS                = "S_CONVERTING_BREEDS";
   public static final String S_GENERATING_REPORT                = "S_GENERATING_REPORT";
   public static final String S_BREED_EDITOR_SHORT_TIP           = "S_BREED_EDITOR_SHORT_TIP";
   public static final String S_BREED_REPORTS_SHORT_TIP          = "S_BREED_REPORTS_SHORT_TIP";

   // Exception message resource keys
   public static final String E_NAME_REQUIRED                      = "E_NAME_REQUIRED";
   public static final String E_REFERENCE_COUNT_NOT_ZERO           = "E_REFERENCE_COUNT_NOT_ZERO";
   public static final String E_INVALID_WEANING_PERIOD             = "E_INVALID_WEANING_PERIOD";
   public static final String E_INVALID_YEARLING_PERIOD            = "E_INVALID_YEARLING_PERIOD";
   public static final String E_INVALID_GESTATION_PERIOD           = "E_INVALID_GESTATION_PERIOD";
   public static final String E_NAME_ALREADY_EXISTS                = "E_NAME_ALREADY_EXISTS";
   public static final String E_CANT_DELETE_ON_CHILD               = "E_CANT_DELETE_ON_CHILD";   
   
   // Non-locale sensitive resource keys
   public final static String I_BREED             = "I_BREED";
   public final static String I_BREED_ROUND       = "I_BREED_ROUND";
   public final static String I_BREED_SMALL       = "I_BREED_SMALL";
   public final static String I_DOWN_ARROW        = "I_DOWN_ARROW";
   public final static String I_EDIT_BREED        = "I_EDIT_BREED";
   public final static String I_GRAPH             = "I_GRAPH";
   

   // Caches a reference to the resource bundle containing strings.
   private static ResourceBundle m_resources = null;

   /**
    * Load the resource string with the specified key from the locale sensitive
    * properties file.
    * 
    * @param key The key used to lookup the resource string.
    * 
    * @return The resource string with the specified key.
    */
   public static String loadString(String key)
   {
      // Every failure, including a missing bundle or a missing key, is turned into "?" so callers
      // always get a non-null string to show.
      try
      {
         // The check outside the lock keeps the common path unsynchronized; loadResourceBundle
         // repeats the check under the lock.
         if (m_resources == null)
            loadResourceBundle();

         // ResourceBundle.getString throws MissingResourceException rather than returning null for
         // an unknown key, so a missing key lands in the catch below.
         String resourceString = m_resources.getString(key);
         if (resourceString != null)
            return(resourceString);
         else
            return("?");
      }
      catch (Throwable exc)
      {
         return("?");
      }
   }
   
   /**
    * Load an image from the ui/images directory.
    * 
    * @param key A key to the ranch manager properties file identifying the image.
    * 
    * @return The loaded ImageIcon or null if the image can't be found.
    */
   public static ImageIcon loadImage(String key)
   {
      try
      {
         // The image key maps through the string bundle to a resource path. An unknown key yields
         // "?", which getResource normally cannot find, so the method returns null.
         String imageName = loadString(key);

         // The path is resolved relative to this class's package unless the bundle value starts
         // with "/".
         URL url = UIConstants.class.getResource(imageName);
         if (url == null)
            return(null);
         ImageIcon   icon = new ImageIcon(url);
         
		   Image img = icon.getImage();
		   // Icons are resized by the same scale factor used for the rest of the UI, so images
		   // keep pace with scaled fonts and dialog sizes.
		   Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(),icon.getIconHeight());
         // getScaledInstance may scale lazily; wrapping the result in a new ImageIcon waits for
         // the image to load so the icon reports its final size.
         Image   newimg = img.getScaledInstance(newSize.width, newSize.height, Image.SCALE_SMOOTH);
         
         ImageIcon newImage = new ImageIcon(newimg);

         return(newImage);
      }
      catch (Throwable exc)
      {
         // Callers must handle null, because any failure while loading or scaling gives no icon
         // rather than an exception.
         return(null);
      }
   }

   /**
    * Load the resource bundle containing strings and store it in a member
    * variable. The appropriately Locale-sensitive string resource bundle is
    * loaded using the current default Locale.
    */
   private static void loadResourceBundle()
   {
      // The lock is on the class object, so all threads share one bundle load.
      synchronized(UIConstants.class)
      {
         // Since this method can be accessed concurrently, two threads 
         // could have passed the initial test to see if resources were
         // null at the same time. Make sure they're still null before
         // re-loading the resources.
         if (m_resources == null)
         {
            // The bundle is chosen by the default Locale at the time of the first load. A later
            // change to the default Locale is not seen, because the bundle is cached.
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.goatBreed.PresentationResources");
         }
      }
   }
   
   /**
    * Load an exception message string using the code passed. The locale
    * sensitive message is loaded from the string resource bundle. This
    * class uses constants starting with the letter 'E' as keys to the strings.
    * 
    * @param errorCode The exception code used to load the locale sensitive
    *                  error message string.
    * 
    * @return An exception message string to displays to the user.
    */
   public static String loadErrorString(int errorCode)
   {
      // Codes 301 to 306 and 308 map to E_ keys. Any other code, including 307, returns "?"
      // without touching the bundle.
      switch (errorCode)
      {
         case 301:                                           return(loadString(E_NAME_REQUIRED));
         case 302:                                           return(loadString(E_REFERENCE_COUNT_NOT_ZERO));
         case 303:                                           return(loadString(E_INVALID_WEANING_PERIOD));
         case 304:                                           return(loadString(E_INVALID_YEARLING_PERIOD));
         case 305:                                           return(loadString(E_INVALID_GESTATION_PERIOD));
         case 306:                                           return(loadString(E_NAME_ALREADY_EXISTS));
         case 308:                                           return(loadString(E_CANT_DELETE_ON_CHILD));
         default:                                            return("?");
      }
   }
}
