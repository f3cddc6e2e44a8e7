package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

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
 * Class to host string constant names and loading of string resources.
 */
public class UIConstants
{
    /**
     * Guide title
     */
    public static final String S_IMPORT_ANIMAL_GUIDE_TITLE =
                              "S_IMPORT_ANIMAL_GUIDE_TITLE";
    /**
	 * Guide page text
	 */
    public static final String S_QUERY_GUIDE_PAGE_TITLE =
                              "S_QUERY_GUIDE_PAGE_TITLE";
    public static final String S_QUERY_GUIDE_PAGE_DESCRIPTION =
                              "S_QUERY_GUIDE_PAGE_DESCRIPTION";

    /**
	 * Validation messages
	 */
    public static final String S_REGISTRATION_NUMBER_REQUIRED =
                              "S_REGISTRATION_NUMBER_REQUIRED";
    public static final String S_REGISTRATION_LABEL =
                              "S_REGISTRATION_LABEL";
    
    public static final String S_QUERY_RESULTS_PAGE_TITLE = 
                              "S_QUERY_RESULTS_PAGE_TITLE";
    public static final String S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION = 
                              "S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION";

    /**
	 * Validation messages
	 */
    public static final String S_ANIMAL_SELECTION_REQUIRED =
                              "S_ANIMAL_SELECTION_REQUIRED";
    public static final String S_NO_RESULTS_FOUND =
                              "S_NO_RESULTS_FOUND";
    
    /**
	 * Load progress text
	 */
    public static final String S_LOAD_ANIMAL_RECORD1_LABEL =
                              "S_LOAD_ANIMAL_RECORD1_LABEL";
    public static final String S_LOAD_ANIMAL_RECORD2_LABEL =
                              "S_LOAD_ANIMAL_RECORD2_LABEL";
    public static final String S_LOAD_ANIMAL_PEDIGREE1_LABEL =
                              "S_LOAD_ANIMAL_PEDIGREE1_LABEL";
    public static final String S_LOAD_ANIMAL_PEDIGREE2_LABEL =
                              "S_LOAD_ANIMAL_PEDIGREE2_LABEL";
    public static final String S_CHECKING_FOR_DUPLICATES1_LABEL =
                              "S_CHECKING_FOR_DUPLICATES1_LABEL";
    public static final String S_CHECKING_FOR_DUPLICATES2_LABEL =
                              "S_CHECKING_FOR_DUPLICATES2_LABEL";

    public static final String S_COMPILE_RESULTS_PAGE_TITLE = 
					          "S_COMPILE_RESULTS_PAGE_TITLE";
    public static final String S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION = 
					          "S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION";

    /**
	 * Validation messages
	 */
    public static final String S_BREED_REQUIRED =
                              "S_BREED_REQUIRED";
    public static final String S_HEREFORD_MODULE_REQUIRED =
                              "S_HEREFORD_MODULE_REQUIRED";
    public static final String S_BREED_LABEL =
                              "S_BREED_LABEL";
    
    public static final String S_SELECT_BREED_GUIDE_PAGE_TITLE = 
					          "S_SELECT_BREED_GUIDE_PAGE_TITLE";
    public static final String S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION = 
					          "S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION";
    public static final String S_DUPLICATE_ANIMALS_FOUND = 
                              "S_DUPLICATE_ANIMALS_FOUND";
    public static final String S_TOTAL_ANIMALS_TO_IMPORT = 
                              "S_TOTAL_ANIMALS_TO_IMPORT";

    public static final String S_MAP_OWNERS_GUIDE_PAGE_TITLE =
			                  "S_MAP_OWNERS_GUIDE_PAGE_TITLE";
    public static final String S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION =
			                  "S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION";
    public static final String S_NO_MAPPING_NECESSARY =
                              "S_NO_MAPPING_NECESSARY";


    public static final String S_PROCESS_FINISHED_GUIDE_PAGE_TITLE =
                              "S_PROCESS_FINISHED_GUIDE_PAGE_TITLE";
    public static final String S_PROCESS_FINISHED_DESCRIPTION =
                              "S_PROCESS_FINISHED_DESCRIPTION";
    
    
    /**
     * Load a string from the appropriate resource file
     * 
     * @param a_Key ID of the string to load, according to the name in
     *                  the .properties file
     * @return The desired string, or "?" if unable to load it
     */
    public static String loadString(String a_Key)
    {
        String s_String;
        try
        {
            // The bundle loads lazily on first use; loadResourceBundle checks again inside its
            // lock, so concurrent first calls load it once.
            if (m_resources == null)
                loadResourceBundle();
            
            s_String = m_resources.getString(a_Key);
            if (s_String != null)
                return s_String;
        }
        catch (Throwable e)
        {
        }
        return "?"; 
    }

    /**
     * Load a string from the appropriate resource file
     * 
     * @param a_Key ID of the string to load, according to the name in
     *                  the .properties file
     * @param parms parameters to substitute in the message
     * @return The desired string, or "?" if unable to load it
     */
    public static String loadString(String a_Key, String parms)
    {
        try
        {
            StringBuffer message = new StringBuffer(loadString(a_Key));
            
            // Checked before substitution so the "?" failure marker is returned as is instead of
            // being replaced with the parameter.
            if (message.toString().equals("?"))
                return message.toString();
            
            // Only the first "?" is replaced, and only when the text has one; if indexOf returns
            // -1 the replace throws and the catch falls back to the unsubstituted string.
            int index = message.toString().indexOf("?");
            message.replace(index, index+1, parms);
            return message.toString();
        }
        catch (Throwable ex)
        {
            return loadString(a_Key);
        }
    }
    
    /**
     * Load a string from the appropriate resource file
     * 
     * @param a_Key ID of the string to load, according to the name in
     *                  the .properties file
     * @param parms parameters to substitute in the message
     * @return The desired string, or "?" if unable to load it
     */
    public static String loadString(String a_Key, String parms[])
    {
        try
        {
            StringBuffer message = new StringBuffer(loadString(a_Key));
            
            if (message.toString().equals("?"))
                return message.toString();
            
            // Each parameter takes the next "?" left in the text, in order, so parms[0] fills the
            // first marker. A parameter that itself contains "?" is found by the next pass and
            // replaced in turn. More parameters than markers makes indexOf return -1, the replace
            // throws, and the whole message comes back unsubstituted.
            for (int idx = 0; idx < parms.length; idx++)
            {
                int index = message.toString().indexOf("?");
                message.replace(index, index+1, parms[idx]);
            }

            return message.toString();
        }
        catch (Throwable ex)
        {
            return loadString(a_Key);
        }
    }

    /**
     * Load an image from the class path, scaled for the display
     * @param a_Key key of the image name, according to string in
     *                     .properties file
     * @return Icon containing the desired image, or null if not found
     */
    public static ImageIcon loadImage(String a_Key)
    {
        try
        {
            String s_ImageID = loadString(a_Key);
            // The loaded string is resolved relative to this class's package unless it starts with
            // "/".
            URL url = UIConstants.class.getResource(s_ImageID);
            if (url == null)
            	return null;
            ImageIcon icon = new ImageIcon(url);
            Image img = icon.getImage();
            // Resizes to the display scale, e.g. a 16x16 image becomes whatever UIHelper scales
            // 16x16 to, keeping callers independent of screen density.
            Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
            Image newimg = img.getScaledInstance(newSize.width, newSize.height,  java.awt.Image.SCALE_SMOOTH);
            return new ImageIcon(newimg);
        }
        catch (Throwable ex)
        {
        	return null;
        }
    }

    /**
     * Load an image from a file
     * @param fullpath path of the image file
     * @return Icon containing the desired image
     */
    public static ImageIcon loadImageFromFile(String fullpath)
    {
        try
        {
            return new ImageIcon(fullpath);
        }
        catch (Throwable ex)
        {
        	return null;
        }
    }

    /**
     * Load a font from the file named in the resource files
     * @param a_Key key of the font file name, according to string in .properties file
     * @return The desired font, or a serif font if it cannot be loaded
     */
    public static Font loadFont(String a_Key)
    {
        String s_FontID = loadString(a_Key);
        Font font = null;
        try
        {
            InputStream is = null;
            is = new FileInputStream(new File(s_FontID));
            font = Font.createFont(Font.TRUETYPE_FONT, is);
        }
        catch (Throwable ex)
        {
            // Any load failure is logged and replaced with a 24-point plain serif font, so this
            // never returns null.
            LogService.error(UIConstants.class, ex, s_FontID+" not loaded. Using serif font.");
            font = new Font("serif", Font.PLAIN, 24);
        }
        return font;
    }

    /**
     * Error strings are not available here.
     *
     * @param a_Key error code
     * @return always "?"
     */
    public static String loadErrorString(int a_Key)
    {
        return "?"; 
    }
    
    
    private static void loadResourceBundle()
    {
    	synchronized(UIConstants.class)
    	{
    		// Checked again under the class lock so only one thread creates the bundle.
    		if (m_resources == null)
	        m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.associationInterface.ubb.PresentationResources");
    	}
    }


    /**
     * Presentation resources
     */
    private static ResourceBundle m_resources = null;
}
