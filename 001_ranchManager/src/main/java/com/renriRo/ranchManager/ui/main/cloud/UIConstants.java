/*
 * Maps the string keys of the cloud guides to localized text, images and fonts held in the
 * PresentationResources bundle. Each S_ and E_ constant is a key whose value equals its own name.
 * The first string lookup loads the bundle under a class lock. Every other loader goes through
 * loadString, so a missing key becomes "?" and then a null image or the serif fallback font. The
 * substitution overloads fill the "?" placeholders in bundle text from left to right.
 */
package com.renriRo.ranchManager.ui.main.cloud;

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

/*
 * This class contains all of the presentation string resources. It also has different methods for loading
 * resources.
 */

public class UIConstants
{
  /**
   * These keys are passed to loadString rather than shown directly, so each one needs a matching
   * entry in PresentationResources.
   */
  public static final String S_REGISTER_GUID_TITLE = "S_REGISTER_GUID_TITLE";
  public static final String S_PLEASE_READ = "S_PLEASE_READ";
  public static final String S_REGISTER_INSTRUCTIONS = "S_REGISTER_INSTRUCTIONS";
  public static final String S_MASTER = "S_MASTER";
  public static final String S_CHILD = "S_CHILD";
  public static final String S_LICENSE_NO = "S_LICENSE_NO";
  public static final String S_DEVICE_ID = "S_DEVICE_ID";
  public static final String S_DEVICE_DESIGNATION = "S_DEVICE_DESIGNATION";
  public static final String S_MY_DEVICE_IS_A = "S_MY_DEVICE_IS_A";
  public static final String S_SUMMARY = "S_SUMMARY";
  public static final String S_SUCCESS_MASTER = "S_SUCCESS_MASTER";
  public static final String S_RM_LICENSE_NO_IS = "S_RM_LICENSE_NO_IS";
  public static final String S_SUCCESS_CHILD = "S_SUCCESS_CHILD";
  public static final String S_FAIL_CHILD_NOT_REGISTERED = "S_FAIL_CHILD_NOT_REGISTERED";
  public static final String S_FAIL_CHILD_EXPIRED = "S_FAIL_CHILD_EXPIRED";
  public static final String S_CLOUD_UNAVAILABLE = "S_CLOUD_UNAVAILABLE";
  public static final String S_SHARE_WITH_DEVICE_GUID_TITLE = "S_SHARE_WITH_DEVICE_GUID_TITLE";
  public static final String S_CLOUD_SHARING = "S_CLOUD_SHARING";
  public static final String S_SHARE_WITH_DEVICE_INSTRUCTIONS = "S_SHARE_WITH_DEVICE_INSTRUCTIONS";
  public static final String S_SHARE_WITH_CLOUD_ACTION = "S_SHARE_WITH_CLOUD_ACTION";
  public static final String S_SHARE_SUCCESSFUL = "S_SHARE_SUCCESSFUL";
  public static final String S_RECEIVE_PROJECT_FROM_CLOUD_ACTION = "S_RECEIVE_PROJECT_FROM_CLOUD_ACTION";
  public static final String S_RECEIEVE_FROM_MASTER_GUIDE_TITLE = "S_RECEIEVE_FROM_MASTER_GUIDE_TITLE";
  public static final String S_RECEIVE_FROM_MASTER_INSTRUCT = "S_RECEIVE_FROM_MASTER_INSTRUCT";
  public static final String S_RECEIVE_FROM_MASTER_SUCCESS = "S_RECEIVE_FROM_MASTER_SUCCESS";
  public static final String S_SEND_CHANGES_TO_DEVICE_GUIDE_TITLE = "S_SEND_CHANGES_TO_DEVICE_GUIDE_TITLE";
  public static final String S_SEND_CHANGES_TO_DEVICE_INSTRUCTIONS = "S_SEND_CHANGES_TO_DEVICE_INSTRUCTIONS";
  public static final String S_SEND_CHANGES_SUCCESSFUL = "S_SEND_CHANGES_SUCCESSFUL";
  public static final String S_SEND_CHANGES_TO_CLOUD_ACTION = "S_SEND_CHANGES_TO_CLOUD_ACTION";
  public static final String S_RECEIEVE_CHANGES_FROM_MASTER_GUIDE_TITLE = "S_RECEIEVE_CHANGES_FROM_MASTER_GUIDE_TITLE";
  public static final String S_RECEIVE_CHANGES_SUCCESSFUL = "S_RECEIVE_CHANGES_SUCCESSFUL";
  public static final String S_RECEIVE_CHANGES_FROM_CLOUD_ACTION = "S_RECEIVE_CHANGES_FROM_CLOUD_ACTION";
  public static final String S_SEND_CHANGES_TO_MASTER_GUIDE_TITLE = "S_SEND_CHANGES_TO_MASTER_GUIDE_TITLE";
  public static final String S_SEND_CHANGES_TO_MASTER_SUCCESSFUL = "S_SEND_CHANGES_TO_MASTER_SUCCESSFUL";
  public static final String S_RECEIEVE_CHANGES_FROM_DEVICE_GUIDE_TITLE = "S_RECEIEVE_CHANGES_FROM_DEVICE_GUIDE_TITLE";
  public static final String S_RECEIVE_FROM_DEVICE_INSTRUCT = "S_RECEIVE_FROM_DEVICE_INSTRUCT";
  public static final String S_SHARE_WITH_MASTER_GUIDE_TITLE = "S_SHARE_WITH_MASTER_GUIDE_TITLE";
  public static final String S_SHARE_WITH_MASTER_SUCCESSFUL = "S_SHARE_WITH_MASTER_SUCCESSFUL";
  public static final String S_RECEIEVE_FROM_DEVICE_GUIDE_TITLE = "S_RECEIEVE_FROM_DEVICE_GUIDE_TITLE";
  public static final String S_RECEIVE_PROJECT_FROM_DEVICE_INSTRUCT = "S_RECEIVE_PROJECT_FROM_DEVICE_INSTRUCT";
  public static final String S_CLOUD_ALREADY_REGISTERED = "S_CLOUD_ALREADY_REGISTERED";
  public static final String S_CLOUD_ALREADY_REGISTERED_P2 = "S_CLOUD_ALREADY_REGISTERED_P2";
  public static final String S_LICENSE_MISMATCH = "S_LICENSE_MISMATCH";

  // ERROR STRINGS

  public static final String E_LICENSE_NO_REQUIRED = "E_LICENSE_NO_REQUIRED";
  public static final String E_INVALID_LICENSE_NO = "E_INVALID_LICENSE_NO";
  public static final String E_DEVICE_ID_REQUIRED = "E_DEVICE_ID_REQUIRED";
  public static final String E_DEVICE_ID_INVALID = "E_DEVICE_ID_INVALID";
  public static final String E_DEVICE_ID_TOO_LONG = "E_DEVICE_ID_TOO_LONG";
  public static final String E_MUST_SELECT_DEVICE = "E_MUST_SELECT_DEVICE";
  public static final String E_CLOUD_UNAVAIL_TRY_LATER = "E_CLOUD_UNAVAIL_TRY_LATER";
  public static final String E_LICENSE_EXPIRED = "E_LICENSE_EXPIRED";
  public static final String E_MUST_SELECT_PROJECT = "E_MUST_SELECT_PROJECT";
  public static final String E_CLOUD_NOT_AVAILABE_FOR_TRIAL = "E_CLOUD_NOT_AVAILABE_FOR_TRIAL";
  public static final String E_LICENSE_NOT_REGISTERD = "E_LICENSE_NOT_REGISTERD";
  public static final String E_MASTER_DEVICE_ID_RESERVED = "E_MASTER_DEVICE_ID_RESERVED";

  /**
   * Load a string from the resource bundle based on its name
   */
  public static String loadString(String key)
  {
    // Any failure gives "?", including a key missing from the bundle, which
    // ResourceBundle.getString reports by throwing MissingResourceException. Callers treat "?" as
    // not found.
    try
    {
      if (m_resources == null)
      {
        loadResourceBundle();
      }

      String resourceString = m_resources.getString(key);

      if (resourceString != null)
      {
        return resourceString;
      }

      return "?";
    }
    catch (Throwable e)
    {
      return "?";
    }
  }

  /**
   * Load a string from the resource bundle and substitute params
   */
  public static String loadString(String key, String substitution)
  {
    // Only the first "?" is replaced: "Device ? added" with "D1" becomes "Device D1 added". If the
    // text has no "?", indexOf gives -1, replace throws, and the catch returns the text unchanged.
    try
    {
      StringBuffer message = new StringBuffer(loadString(key));

      // An unfound key is returned as "?" so the not-found marker is not itself replaced.
      if (message.toString().equals("?"))
      {
        return message.toString();
      }

      int index = message.toString().indexOf("?");
      message.replace(index, index + 1, substitution);

      return message.toString();
    }
    catch (Throwable ex)
    {
      return loadString(key);
    }
  }

  /**
   * Load a string from the resource bundle and substitute params
   */
  public static String loadString(String key, String[] substitution)
  {
    // Each value replaces the leftmost remaining "?", in array order, so a value that itself
    // contains "?" receives the next one. If the array holds more values than the text has
    // placeholders, the exception throws away every replacement and the plain text is returned; a
    // null array ends the same way.
    try
    {
      StringBuffer message = new StringBuffer(loadString(key));

      if (message.toString().equals("?"))
      {
        return message.toString();
      }

      for (int i = 0; i < substitution.length; i++)
      {
        int index = message.toString().indexOf("?");
        message.replace(index, index + 1, substitution[i]);
      }

      return message.toString();
    }
    catch (Throwable ex)
    {
      return loadString(key);
    }
  }

  /**
   * Load an image from the resource bundle and return a scaled imageIcon
   */
  public static ImageIcon loadImage(String key)
  {
    try
    {
      // The bundle value is a classpath resource path, resolved by Class.getResource relative to
      // this package unless it starts with "/"; an unresolved path returns null.
      String imageName = loadString(key);
      URL url = UIConstants.class.getResource(imageName);
      if (url == null)
      {
        return null;
      }

      ImageIcon icon = new ImageIcon(url);
      Image img = icon.getImage();
      // The image is rescaled smoothly to the size UIHelper computes from its original width and
      // height.
      Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
      Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);
      return new ImageIcon(newimg);
    }
    catch (Throwable e)
    {
      return null;
    }
  }

  /**
   * Load a image from a file This uses the file location to render the image.
   */
  public static ImageIcon loadImageFromFile(String fileName)
  {
    try
    {
      // The argument is a file system path, not a classpath resource or bundle key.
      return new ImageIcon(fileName);
    }
    catch (Throwable e)
    {
      return null;
    }
  }

  /*
   * This method returns a font to be used for the display. The font file name is loaded from the resource
   * bundle; a serif font is used if it cannot be loaded.
   */
  public static Font loadFont(String key)
  {
    // The bundle value is a file path. The file is read as a TrueType font and sized to 24 points.
    // Any failure, including a missing key whose "?" names no file, is logged and falls back to
    // plain serif at the same size.
    String fontName = loadString(key);
    Font font = null;
    try
    {
      InputStream is = null;
      is = new FileInputStream(new File(fontName));
      font = Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(24f);
    }
    catch (Throwable ex)
    {
      LogService.error(UIConstants.class, ex, fontName + " not loaded. Using serif font.");

      font = new Font("serif", Font.PLAIN, 24);
    }

    return font;
  }

  /**
   * Load the description of an error. Always returns "?".
   */
  public static String loadErrorString(int errorCode)
  {
    return "?";
  }

  // PRIVATE METHODS

  /**
   * Load the resource bundle. This needs to be a singleton in case the resource bundle is being used
   * simultaneously in two threads
   */
  private static void loadResourceBundle()
  {
    // The null check is repeated inside the lock, so two threads that both saw null in loadString
    // still load the bundle only once.
    synchronized (UIConstants.class)
    {
      if (m_resources == null)
      {
        m_resources = ResourceBundle
            .getBundle("com.renriRo.ranchManager.ui.main.cloud.PresentationResources");
      }
    }
  }

  // DATA MEMBERS

  private static ResourceBundle m_resources = null;
}
