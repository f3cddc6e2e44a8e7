/*
 * Looks up UI text, images, fonts and month values through resource bundles, and turns most lookup
 * failures into fallback values instead of exceptions. loadString is the base: it lazily loads the
 * presentation bundle once and returns "?" for any failed lookup. The substituting overloads,
 * loadImage, and the percentage and horns label methods build on it, and the overloads treat "?"
 * as the not-found mark. Month lookups use a second bundle held in its own lazily set field. Every
 * member is static, so the loaded bundles are shared across the program.
 */
package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants
{
    /**
     * Each constant's value is identical to its own name, so a constant can be passed straight to
     * loadString as the bundle key.
     */
    public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
    public static final String S_OTHER = "S_OTHER";
    public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
    public static final String S_DAM_LABEL = "S_DAM_LABEL";
    public static final String S_TRAITS_LABEL = "S_TRAITS_LABEL";
    public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL";
    public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";
    public static final String S_EPD_LABEL = "S_EPD_LABEL";
    public static final String S_ACC_LABEL = "S_ACC_LABEL";
    public static final String S_PRODUCTION_LABEL = "S_PRODUCTION_LABEL";
    public static final String S_BW_LABEL = "S_BW_LABEL";
    public static final String S_WW_LABEL = "S_WW_LABEL";
    public static final String S_YW_LABEL = "S_YW_LABEL";
    public static final String S_MILK_LABEL = "S_MILK_LABEL";
    public static final String S_SC_LABEL = "S_SC_LABEL";
    public static final String S_CARCASS_LABEL = "S_CARCASS_LABEL";
    public static final String S_CWT_LABEL = "S_CWT_LABEL";
    public static final String S_MRB_LABEL = "S_MRB_LABEL";
    public static final String S_RE_LABEL = "S_RE_LABEL";
    public static final String S_FAT_LABEL = "S_FAT_LABEL";
    public static final String S_RP_LABEL = "S_RP_LABEL";
    public static final String S_GRP_PROG_LABEL = "S_GRP_PROG_LABEL";
    public static final String S_HERD_DAUS_LABEL = "S_HERD_DAUS_LABEL";
    public static final String S_YR_HT_LABEL = "S_YR_HT_LABEL";
    public static final String S_MWT_LABEL = "S_MWT_LABEL";
    public static final String S_MHT_LABEL = "S_MHT_LABEL";
    public static final String S_ULTRASOUND_LABEL = "S_ULTRASOUND_LABEL";
    public static final String S_IMF_LABEL = "S_IMF_LABEL";
    public static final String S_DOLLAR_VALUE_LABEL = "S_DOLLAR_VALUE_LABEL";
    public static final String S_DOLLAR_VALUES_LABEL = "S_DOLLAR_VALUES_LABEL";
    public static final String S_FEEDLOT_VALUE_LABEL = "S_FEEDLOT_VALUE_LABEL";
    public static final String S_GRID_VALUE_LABEL = "S_GRID_VALUE_LABEL";
    public static final String S_BEEF_VALUE_LABEL = "S_BEEF_VALUE_LABEL";
    public static final String S_COLOR_LABEL = "S_COLOR_LABEL";
    public static final String S_RED_LABEL = "S_RED_LABEL";
    public static final String S_BLACK_LABEL = "S_BLACK_LABEL";
    public static final String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL";
    public static final String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL";
    public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
    public static final String S_PURE_BREAD = "S_PURE_BREAD";
    public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
    public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
    public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
    public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
    public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";
    public static final String S_DAUS_LABEL = "S_DAUS_LABEL";
    public static final String S_HERDS_LABEL = "S_HERDS_LABEL";
    public static final String S_GRP_LABEL = "S_GRP_LABEL";
    public static final String S_PROG_LABEL = "S_PROG_LABEL";
    public static final String S_HORNED = "S_HORNED";
    public static final String S_POLLED = "S_POLLED";
    public static final String S_SCURRED = "S_SCURRED";

    /**
     * Load a string from the resource bundle
     */

     public static String loadString(String key)
     {
         try
         {
             // This null check is not locked, so the synchronized load runs only until the bundle
             // is set; loadResourceBundle repeats the check under the lock.
             if (m_resources == null)
             {
                 loadResourceBundle();
             }
                 
             // load the string
             String resourceString = m_resources.getString(key);
             // A key missing from the bundle makes getString throw rather than return null, so
             // that case reaches the catch and ends as "?".
             if (resourceString != null)
             {
                 return resourceString;
             }
         }
         catch (Throwable exc)
         {
         }
         
         // "?" is the not-found result; the substituting overloads compare against it to skip
         // replacement.
         return "?";
     }

    /**
     * Load a string from the resource bundle and replace first wildcard with substitution
     */

     public static String loadString(String key, String substitution)
     {
         try
         {
             StringBuffer  message = new StringBuffer(loadString(key));
             // A missing key, or stored text that is exactly "?", is returned unchanged with no
             // substitution tried.
             if (message.toString().equals("?"))
                return message.toString();
                
             // now search for the first occurance of "?" and replace
             
             int index = message.toString().indexOf("?");
             // Example: "Sire ?" with "A12" gives "Sire A12". If the text has no "?", index is -1
             // and replace throws; the catch then returns the text with no substitution.
             message.replace(index, index+1, substitution);
             return message.toString();
         }
         catch (Throwable ex)
         {
         }
         
         return loadString(key);
     }

    /**
     * Load a string from the resource bundle and replace wildcards with substitutions in order
     */

     public static String loadString(String key, String [] substitution)
     {
         try
         {
             StringBuffer  message = new StringBuffer(loadString(key));
             if (message.toString().equals("?"))
                return message.toString();
                
             // now search for the first occurance of "?" and replace
             for (int idx = 0; idx < substitution.length; idx++)
             {
                 // Each pass replaces the leftmost remaining "?", so substitutions fill the
                 // wildcards left to right; "? of ?" with {"3","5"} gives "3 of 5".
                 int index = message.toString().indexOf("?");
                 // If the text runs out of "?" before the array does, or the array is null, an
                 // exception reaches the catch and the plain text is returned with none of the
                 // substitutions, because the partly edited buffer is dropped.
                 message.replace(index, index+1, substitution[idx]);
             }
             
             return message.toString();
         }
         catch (Throwable ex)
         {
         }
         
         return loadString(key);
     }

    /**
     * Load an image from the resource bundle
     */

     public static ImageIcon loadImage(String key)
     {
         try
         {
             // get the image file name

             String imageName = loadString(key);
     
                 // get an URL object for it
                 
                 URL url = UIConstants.class.getResource(imageName);
     
                 // if invalid, just return null
     
                 if (url == null)
                     return null;
     
                 // create and return an image icon
     
                 return new ImageIcon(url);
         }
         catch (Throwable exc)
         {
         }
         
         return null;
     }

    /**
     * Load an image from file
     */

     public static ImageIcon loadImageFromFile(String fileName)
     {
         // fileName is a file system path, not a classpath resource as in loadImage.
         try
         {
             // create and return an image icon
             return new ImageIcon(fileName);
         }
         catch (Throwable exc)
         {
         }
         
         return null;
     }

    /**
     * Load a font from the resource bundle
     */

     public static Font loadFont(String key)
     {
         String fontName = loadString(key);
         
         // get font from file
         Font font = null;
         
         // The bundle value is a file system path to a TrueType file; a relative path resolves
         // against the process working directory.
         try
         {
             InputStream is = null;
             is = new FileInputStream(new File(fontName));
             font = Font.createFont(Font.TRUETYPE_FONT, is);
         }
         catch (Throwable exc)
         {
             LogService.error(UIConstants.class, exc, "Error loading font: " + fontName);
             // Any failure, such as a missing file or bad font data, is logged and replaced by a
             // plain 24-point serif font, so callers never get null.
             font = new Font("serif", Font.PLAIN, 24);
         }
         
         return font;
     }

    /**
     * Gets a percentage string from a percentage index.
     */

     public static String loadPercentageString(int id)
     {
         // Index 0 maps to pure bred, 1 to full blood, 2 to three-quarter blood and 3 to other.
         // Any other index returns "?", the same text as a failed lookup.
         switch (id)
         {
             case 0:
                 return UIConstants.loadString("S_PURE_BREAD");
                 
             case 1:
                 return UIConstants.loadString("S_FULL_BLOOD");
                 
             case 2:
                 return UIConstants.loadString("S_THREE_QUARTER_BLOOD");
                 
             case 3:
                 return UIConstants.loadString("S_OTHER");
                 
             default:
                 return "?";
         }
     }

    /**
     * Gets a shortened percentage string from a percentage index.
     */

     public static String loadShortPercentageString(int id)
     {
         // Same index scheme as loadPercentageString, but with fixed text not taken from the
         // bundle; index 3 gives a single space, so "other" shows as blank.
         switch (id)
         {
             case 0:
                 return "PB";
                 
             case 1:
                 return "FB";
                 
             case 2:
                 return "3/4";
                 
             case 3:
                 return " ";
                 
             default:
                 return "?";
         }
     }

    /**
     * Gets a horns string from a horns index.
     */

     public static String loadHornsString(int id)
     {
         // Index 0 maps to polled, 1 to scurred and 2 to horned; any other value gives "?".
         switch (id)
         {
             case 0:
                 return UIConstants.loadString("S_POLLED");
                 
             case 1:
                 return UIConstants.loadString("S_SCURRED");
                 
             case 2:
                 return UIConstants.loadString("S_HORNED");
                 
             default:
                 return "?";
         }
     }

    /**
     * Gets the month number from name.
     */

     public static short getMonthFromString(String resourceKey)
     {
         // This uses a different bundle from the one loadResourceBundle uses, kept in its own
         // field, so loadString and the month lookups never share a bundle.
         if (m_monthResources == null)
         {
             // getBundle sits outside the try, so a missing month bundle throws
             // MissingResourceException to the caller instead of returning -1.
             m_monthResources =
                 ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
         }
         
         try
         {
             // The key is lowercased before lookup, so any letter case of a key finds the
             // lower-case entry. A null key throws here and the method returns -1.
             String result = m_monthResources.getString(resourceKey.toLowerCase());
             // The entry's value must parse as an integer: "3" yields 3, while non-numeric text
             // yields -1.
             Integer month = new Integer(result);
             return month.shortValue();
          }
          catch (Throwable exc)
          {
          }
          
          return -1;
     }

    /**
     * Gets the month name from number
     */

     public static String getMonthFromNumber(short monthNum)
     {
         if (m_monthResources == null)
         {
             m_monthResources =
                 ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
         }
         
         try
         {
             // The lookup key is the decimal text of the number, so 3 looks up "3" and -1 looks up
             // "-1"; an absent key gives "?".
             Short number = new Short(monthNum);
             return m_monthResources.getString(number.toString());
          }
          catch (Throwable exc)
          {
          }
          
          return "?";
     }

    /**
     * Loads the resource bundle.
     */
     
     private static void loadResourceBundle()
     {
         // Locking on the class and checking for null again means two threads that both pass
         // loadString's unlocked check still load the bundle only once.
         synchronized (UIConstants.class)
         {
             if (m_resources == null)
             {
                 m_resources =
                     ResourceBundle.getBundle("com.renriRo.ranchManager.angusModule.ui.PresentationResources");
             }
         }     
     }
     
    /**
     * Resources
     */
    
    private static ResourceBundle m_resources = null;
    /**
     * Set lazily by both month methods without locking; loadResourceBundle never touches it.
     */
    private static ResourceBundle m_monthResources = null;
}
