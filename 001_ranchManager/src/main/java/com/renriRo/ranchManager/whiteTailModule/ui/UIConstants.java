package com.renriRo.ranchManager.whiteTailModule.ui;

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

/**
 * This class is used to generically load String, Image and Font resources
 */
public class UIConstants 
{
    /**
     * Each key constant holds its own name, so the value passed to loadString is the resource key
     * itself; renaming a constant without changing the resource file makes its lookup return "?".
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
    public static final String S_REMAINING_TYPICAL_TINE_LENGTH_LABEL = "S_REMAINING_TYPICAL_TINE_LENGTH_LABEL";
    public static final String E_MEASUREMENT_DATE_REQUIRED = "E_MEASUREMENT_DATE_REQUIRED";
    public static final String E_MEASUREMENT_DATE_INVALID = "E_MEASUREMENT_DATE_INVALID";
    public static final String I_EDIT = "I_EDIT";

    /**
     * Looks up the String with an ID from a resource file
     *
     * @param id is the ID of the String to load
     *
     * @return a String
     */
    public static String loadString(String id)
    {
        try
        {
            // Lazy load on first use. The null check outside the lock keeps later calls free of
            // synchronization, and loadResourceBundle repeats the check inside the lock.
            if (m_resources == null)
                loadResourceBundle();

            // look up the resource
            String resourceString = m_resources.getString(id);
            // ResourceBundle.getString throws MissingResourceException for an unknown key rather
            // than returning null, so a missing key ends in the catch block below and also yields
            // "?".
            if (resourceString != null)
                return resourceString;
            else
                return "?";
        }
        catch(Throwable exc)
        {
            // Any failure, such as a missing bundle or a null id, gives "?" instead of an
            // exception, so callers always receive a non-null string.
            return "?";
        }
    }
    /**
     * Looks up the String with the ID and substitues in the substitution string
     * for the first "?" in it.
     * <br>
     * @param id is the ID of the String
     * @param substitution is a String to substitute in the string 
     * 
     * @return A String that contains the String specified with the substitution String
     */
    public static String loadString(String id, String substitution)
    {
        try
        {
          StringBuffer message = new StringBuffer(loadString(id));
            
          // "?" here means the lookup failed, so it is returned as is rather than being treated as
          // a placeholder.
          if (message.toString().equals("?"))
            return message.toString();
    
          // If the text has no "?", indexOf gives -1, replace throws, and the catch returns the
          // text with no substitution.
          int index = message.toString().indexOf("?");
          message.replace(index,index+1,substitution);
          
          return message.toString();
        }
        catch(Throwable ex)
        {
          // Also reached when substitution is null, which again gives the plain looked-up text.
          return loadString(id);
        }
    }
    /**
     * Looks up the String with the ID and substitues in the substitution strings
     * for its "?" placeholders, in order.
     * 
     * @param id is the ID of the String
     * @param substitution is an array of String to substitute in the string 
     * 
     * @return A String that contains the String specified with the substitution String
     */
    public static String loadString(String id, String[] substitution)
    {
      try
      {
        StringBuffer message = new StringBuffer(loadString(id));
          
        if (message.toString().equals("?"))
          return message.toString();
  
        // Each pass replaces the first remaining "?", so substitutions fill placeholders from left
        // to right. A substitution that itself contains "?" will be matched by the next pass. With
        // more substitutions than placeholders, the first failing replace drops all the work and
        // returns the plain text.
        for (int idx=0; idx<substitution.length; idx++)
        {
          int index = message.toString().indexOf("?");
          message.replace(index,index+1,substitution[idx]);
        }
        
        return message.toString();
      }
      catch(Throwable ex)
      {
        return loadString(id);
      }
    }
    /**
     * Loads an Image by looking up the path of the image and returning it as an Icon
     * The image is resized to fit the current screen resolution.
     *
     * @param id is the ID of resource
     *
     * @return an instance of ImageIcon
     */
    public static ImageIcon loadImage(String id)
    {
        // The id's value in the bundle is a classpath resource path for the image, resolved
        // relative to this class's package unless it starts with "/".
        try
        {
            // get the image name
            String imageName = loadString(id);

            // load the image
            URL url = UIConstants.class.getResource(imageName);
            // A missing key gives "?" as the image name, which normally finds no resource, so the
            // result is null and not a broken icon.
            if (url == null)
                return null;

            // create an icon and resize it
            ImageIcon icon = new ImageIcon(url);
            Image img = icon.getImage();
            // The size comes from the image's own width and height, passed through
            // UIHelper.getScaledDimension, and SCALE_SMOOTH favours quality over speed.
            Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
            Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);

            return new ImageIcon(newimg);
        }
        catch(Throwable exc)
        {
            return null;
        }
    }
    /**
     * Loads an Image from a file outside the classpath (does not scale the image)
     *
     * @param filename The name of the image file (must be a relative path name or absolute path 
     * name from the root directory)
     *
     * @return an instance of ImageIcon
     */
    public static ImageIcon loadImageFromFile(String filename)
    {
      // The ImageIcon constructor does not throw for a missing or unreadable file; it returns an
      // icon with width and height of -1, so callers should check the size rather than expect
      // null.
      try
      {
        return new ImageIcon(filename);
      }
      catch(Throwable exc)
      {
        return null;
      }
    }
    /**
     * Loads a Font given an id
     *
     * @param id is the ID of resource
     *
     * @return an instance of Font
     */
    public static Font loadFont(String id)
    {
      // The bundle value is used as a file system path, not a classpath resource.
      String fontName = loadString(id);
      
      Font font=null;
      
      try {
	       // The stream is never closed, on success or on failure.
	       InputStream is = null;
	
	       is = new FileInputStream(new File(fontName));
	       font = Font.createFont(Font.TRUETYPE_FONT, is);
      }
      catch(Throwable exc) 
      {
        LogService.error(UIConstants.class, exc, "Error loading font: " + fontName);
        // Any failure, including a missing key (path "?"), is logged and falls back to a 24 pt
        // plain serif font, so the result is never null.
        font = new Font("serif", Font.PLAIN, 24);
      }
      
      return font;
    }
    
    /**
     * Maps a purity code (0 to 3) to its localized label; any other value gives "?".
     */
    public static String loadPercentageString(int id)
    {
      switch(id)
      {
        case 0: 
          return loadString(S_PURE_BREAD);
          
        case 1:
          return loadString(S_FULL_BLOOD);
          
        case 2:
          return loadString(S_THREE_QUARTER_BLOOD);
        
        case 3:
          return loadString(S_PERCENTAGE_OTHER);
        
        default:
          return "?";
      }
    }
    
    /**
     * Short forms of the same 0 to 3 codes as loadPercentageString. Code 3 returns a single space,
     * not an empty string.
     */
    public static String loadShortPercentageString(int id)
    {
      switch(id)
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
     * Looks up the month number for a month name
     *
     * @return the month number, or -1 if it is not known
     */
    public static short getMonthFromString(String str) 
    {
      // This check and the one in getMonthFromNumber use a different bundle than loadString, kept
      // in its own field, so label lookups and month lookups never share a bundle.
      if (m_monthResources == null)
        m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");

      try
      {
        // The key is the lower-cased month name, and its bundle value must parse as an integer. A
        // null str, a missing key or a non-numeric value all give -1.
        String result = m_monthResources.getString(str.toLowerCase());
        Integer month = new Integer(result);
        return month.shortValue();
      }
      catch(Throwable exc) 
      {
        return -1;
      }
    }

    /**
     * Looks up the month name for a month number
     *
     * @return the month name, or "?" if it is not known
     */
    public static String getMonthFromNumber(short monthNum) 
    {
      if (m_monthResources == null)
        m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");

      try
      {
        // The key is the decimal form of the number, for example 3 becomes "3". A missing key
        // gives "?".
        Short number = new Short(monthNum);
        return m_monthResources.getString(number.toString());
      }
      catch(Throwable exc) 
      {
        return "?";
      }
    }

    private static void loadResourceBundle()
    {
        synchronized(UIConstants.class)
        {
            if (m_resources == null)
                m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.whiteTailModule.ui.PresentationResources");
        }
    }
    
    private static ResourceBundle m_resources = null;
    private static ResourceBundle m_monthResources = null;

    public UIConstants()
    {
        super();
    }
}
