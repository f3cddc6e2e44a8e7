package com.renriRo.ranchManager.ui.main.conduit;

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

public class UIConstants
{
	/**
	 * Returns a string that can be used as a GUI element for display to the user.
	 *
	 * @param	key	An XYZ string literal defined below
	 * @return	A String to display to the user
	 */
	public static String loadString(String key)
	{
		try
		{
			// This unsynchronized check only skips the call; loadResourceBundle repeats it under
			// the class lock so the bundle is built once.
			if (m_resources == null)
				loadResourceBundle();
			String resourceString = m_resources.getString(key);
			if (resourceString != null)
				return resourceString;
		}
		catch(Throwable exc)
		{
		}
		return "?"; //$NON-NLS-1$
	}

	/**
	 * Replace the ? in the specified string with substitution
	 * @param	key a loadString key
	 * @param	substitution the string you want to appear in the place of ?
	 * @return a string with a substitution in place of the ?
	 */
	public static String loadString(String key, String substitution)
	{
	  try
	  {
			StringBuffer message = new StringBuffer(
                UIConstants.loadString(key));
			// "?" is the failure marker, so a missing key comes back unchanged instead of being
			// substituted.
			if (message.toString().equals("?"))//$NON-NLS-1$
				return message.toString();
			int index = message.toString().indexOf("?");//$NON-NLS-1$
			// Only the first ? is replaced. A string without one gives index -1, which makes
			// replace throw, and the catch then returns the text unsubstituted.
			message.replace(index, index+1, substitution);
			return message.toString();
	  }
	  catch(Throwable ex)
	  {
		  return UIConstants.loadString(key);
	  }
	}

	/**
	 * Replace each ? in the specified string with the next substitution, in order
	 * @param	key a loadString key
	 * @param	substitution the strings you want to appear in the places of the ?
	 * @return a string with the substitutions in place of the ?
	 */
	public static String loadString(String key, String[] substitution)
	{
    try
    {
      StringBuffer message = new StringBuffer(UIConstants.loadString(key));
      if (message.toString().equals("?")) return message.toString();//$NON-NLS-1$

      // Each pass replaces the leftmost remaining ?, so substitutions land in order. Too few ?
      // marks, or a null array, falls into the catch and returns the raw string.
      for (int idx=0; idx<substitution.length; idx++)
      {
        int index = message.toString().indexOf("?");//$NON-NLS-1$
        message.replace(index, index+1, substitution[idx]);
      }

      return message.toString();
    }
    catch(Throwable ex)
    {
      return UIConstants.loadString(key);
    }
	}

	/**
	 * Returns an image from the images library.
	 *
	 * @param	key	An XYZ loadString string literal defined below
	 * @return	An image to display
	 */
	public static ImageIcon loadImage(String key)
	{
		try
		{
			String imageName = loadString(key);
			// The loaded string is a resource path relative to this class's package unless it
			// starts with "/". An unknown key yields "?", which normally finds no resource and
			// returns null.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null)
				return null;
			ImageIcon icon = new ImageIcon(url);
			Image img = icon.getImage(); // transform it
			// scale it to same width and height
			Dimension newSize =  UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			Image newimg = img.getScaledInstance(newSize.width, newSize.height,  Image.SCALE_SMOOTH); // scale it the smooth way
			return new ImageIcon(newimg);
		}
		catch(Throwable exc)
		{
		}
		return null;
	}

	/**
	 * Returns an image from a file.
	 *
	 * @param	fileName	a fully qualified path to the image.
	 * @return	An image to display
	 */
	public static ImageIcon loadImageFromFile(String fileName)
	{
	  ImageIcon imageIcon = null;

		try
		{
			// ImageIcon does not throw for a missing file; it returns an icon whose image never
			// loaded, so this rarely gives null.
			imageIcon = new ImageIcon(fileName);
		}
		catch(Throwable exc)
		{
		}
		return imageIcon;
	}

	/**
	 * Returns a font loaded from the file named by the key, or a serif font if it cannot be loaded.
	 *
	 * @param	key	A key that will be used to locate and load the font
     *
	 * @return	A font to display
	 */
	public static Font loadFont(String key)
	{
		String fontName = loadString(key);
		Font font = null;

		try
		{
            InputStream is = null;

            is = new FileInputStream(new File(fontName));

            // Only TrueType files are accepted. The returned font has size 1, so callers normally
            // derive a size from it.
            font = Font.createFont(Font.TRUETYPE_FONT, is);
		}
		catch(Throwable ex)
		{
			LogService.error(UIConstants.class, ex, fontName + " not loaded. Using serif font.");
			// The fallback is always 24-point plain serif, unlike the loaded font's size.
			font = new Font("serif", Font.PLAIN, 24);
		}

		return font;
	}

	/**
	 * Loads an error string for the specified error
	 *
	 * @param	errorCode	This is usually the value of an exception
	 * @return	String	Always "?"
	 */
	public static String loadErrorString(int errorCode)
	{
		return "?"; //$NON-NLS-1$
	}

/**
 * Load the resource bundle.  Only called if the resource
 * bundle has not been initialized yet.
 */
private static void loadResourceBundle() {
	synchronized (UIConstants.class) {
		// Second check inside the lock stops two threads from both loading the bundle.
		if (m_resources == null) {
			m_resources = ResourceBundle.getBundle(
				"com.renriRo.ranchManager.ui.main.conduit.PresentationResources");
		}
	}
}

/**
 * Each constant's value equals its name and is used as a key into PresentationResources.
 */
public static final String	S_EXPORT_TO_PDA_TITLE					= "S_EXPORT_TO_PDA_TITLE";
public static final String	S_DEVICE_SELECTION						= "S_DEVICE_SELECTION";
public static final String	S_MY_DEVICE_IS_A						= "S_MY_DEVICE_IS_A";
public static final String	S_PALM_OS_DEVICE						= "S_PALM_OS_DEVICE";
public static final String	S_WINDOWS_MOBILE_DEVICE					= "S_WINDOWS_MOBILE_DEVICE";
public static final String	S_PREPARE_DEVICE						= "S_PREPARE_DEVICE";
public static final String	S_PALM_PREPARE_INSTRUCTIONS				= "S_PALM_PREPARE_INSTRUCTIONS";
public static final String	S_WINDOWS_PREPARE_INSTRUCTIONS			= "S_WINDOWS_PREPARE_INSTRUCTIONS";
public static final String	S_EXPORTING_DATA						= "S_EXPORTING_DATA";
public static final String	S_PALM_SYNC_INSTRUCTIONS				= "S_PALM_SYNC_INSTRUCTIONS";
public static final String	S_WINDOWS_SYNC_INSTRUCTIONS				= "S_WINDOWS_SYNC_INSTRUCTIONS";
public static final String	S_IMPORTING_DATA						= "S_IMPORTING_DATA";
public static final String	S_IMPORT_FROM_PDA_TITLE					= "S_IMPORT_FROM_PDA_TITLE";

private static ResourceBundle m_resources = null;
}
