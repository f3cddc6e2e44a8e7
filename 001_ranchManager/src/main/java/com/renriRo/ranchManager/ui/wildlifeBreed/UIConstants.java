package com.renriRo.ranchManager.ui.wildlifeBreed;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/*****************************************************************************
 * UIConstants contains constants used in displaying the Breed UI and 
 * functions related to presenting both text (localization) and graphics.
 ****************************************************************************/
public class UIConstants
{
  /*****************************************************************************
   * Constants accessing strings from the resource bundle.
   ****************************************************************************/
  // general strings
  public static final String S_BREED_TITLE                  = "S_BREED_TITLE";
  public static final String S_BREED_INFO_TITLE             = "S_BREED_INFO_TITLE";
  public static final String S_BREED_NOTES_TITLE            = "S_BREED_NOTES_TITLE";
  public static final String S_BREED_NAME_LABEL             = "S_BREED_NAME_LABEL";
  public static final String S_BREED_MEMBER_ID_LABEL        = "S_BREED_MEMBER_ID_LABEL";
  public static final String S_BREED_TREE_TITLE             = "S_BREED_TREE_TITLE";
  public static final String S_SAVE_BREED                   = "S_SAVE_BREED";
  public static final String S_SAVE_BREED_TIP               = "S_SAVE_BREED_TIP";
  public static final String S_NEW_BREED_TIP                = "S_NEW_BREED_TIP";
  public static final String S_DELETE_BREED_TIP             = "S_DELETE_BREED_TIP";
  public static final String S_WEANING_PERIOD_LABEL         = "S_WEANING_PERIOD_LABEL";
  public static final String S_YEARLING_PERIOD_LABEL        = "S_YEARLING_PERIOD_LABEL";
  public static final String S_GESTATION_PERIOD_LABEL       = "S_GESTATION_PERIOD_LABEL";
  public static final String S_PUREBRED_MODULE_NAME         = "S_PUREBRED_MODULE_NAME";
  public static final String S_CHANGE_PUREBRED_MODULE_QUESTION = 
                                              "S_CHANGE_PUREBRED_MODULE_QUESTION";
  public static final String S_STATUS_LOAD_BREED_UI         = "S_STATUS_LOAD_BREED_UI";

  // breed editor panel
  public static final String S_BREED_EDITOR_TIP             = "S_BREED_EDITOR_TIP";

  // breed reports
  public static final String S_BREED_REPORTS_TIP            = "S_BREED_REPORTS_TIP";
  public static final String S_BREED_REPORT_TYPE            = "S_BREED_REPORT_TYPE";
  public static final String S_AGE_CALF                     = "S_AGE_CALF";
  public static final String S_AGE_YEARLING                 = "S_AGE_YEARLING";
  public static final String S_AGE_TWO_YEAR                 = "S_AGE_TWO_YEAR";
  public static final String S_AGE_THREE_YEAR               = "S_AGE_THREE_YEAR";
  public static final String S_AGE_ADULT                    = "S_AGE_ADULT";
  public static final String S_SALES_TOTAL                  = "S_SALES_TOTAL";
  public static final String S_SALES_AVERAGE                = "S_SALES_AVERAGE";
  public static final String S_SALES_WEIGHT_AVERAGE         = "S_SALES_WEIGHT_AVERAGE";
  public static final String S_GENERATE_REPORT_TIP          = "S_GENERATE_REPORT_TIP";
  public static final String S_OWNER_TITLE                  = "S_OWNER_TITLE";
  public static final String S_GENDER_LABEL                 = "S_GENDER_LABEL";
  public static final String S_ALL                          = "S_ALL";
  public static final String S_AGE_LABEL                    = "S_AGE_LABEL";
  public static final String S_CURRENT_YEAR_LABEL           = "S_CURRENT_YEAR_LABEL";
  public static final String S_HISTORICAL_LABEL             = "S_HISTORICAL_LABEL";
  public static final String S_BREED_GRAPH_LABEL            = "S_BREED_GRAPH_LABEL";
  public static final String S_TOTAL_SALES_GRAPH_LABEL      = "S_TOTAL_SALES_GRAPH_LABEL";
  public static final String S_DOLLARS_GRAPH_LABEL          = "S_DOLLARS_GRAPH_LABEL";
  public static final String S_AVG_PRICE_POUND_GRAPH_LABEL  = "S_AVG_PRICE_POUND_GRAPH_LABEL";
  public static final String S_CENTS_GRAPH_LABEL            = "S_CENTS_GRAPH_LABEL";
  public static final String S_AVG_SALE_WEIGHT_GRAPH_LABEL  = "S_AVG_SALE_WEIGHT_GRAPH_LABEL";
  public static final String S_POUNDS_GRAPH_LABEL           = "S_POUNDS_GRAPH_LABEL";
  public static final String S_YEAR_GRAPH_LABEL             = "S_YEAR_GRAPH_LABEL";
  
  // footer panel
  public static final String S_NO_BREEDS_LABEL              = "S_NO_BREEDS_LABEL";

  // miscellaneous
  public static final String S_DELETE_BREED_QUESTION        = "S_DELETE_BREED_QUESTION";
  public static final String S_CONVERTING_BREEDS            = "S_CONVERTING_BREEDS";
  public static final String S_GENERATING_REPORT            = "S_GENERATING_REPORT";
  public static final String S_BREED_EDITOR_SHORT_TIP       = "S_BREED_EDITOR_SHORT_TIP";
  public static final String S_BREED_REPORTS_SHORT_TIP      = "S_BREED_REPORTS_SHORT_TIP";

  // error messages
  public static final String E_NAME_REQUIRED                = "E_NAME_REQUIRED";
  public static final String E_REFERENCE_COUNT_NOT_ZERO     = "E_REFERENCE_COUNT_NOT_ZERO";
  public static final String E_INVALID_WEANING_PERIOD       = "E_INVALID_WEANING_PERIOD";
  public static final String E_INVALID_YEARLING_PERIOD      = "E_INVALID_YEARLING_PERIOD";
  public static final String E_INVALID_GESTATION_PERIOD     = "E_INVALID_GESTATION_PERIOD";
  public static final String E_NAME_ALREADY_EXISTS          = "E_NAME_ALREADY_EXISTS";
  public static final String E_CANT_DELETE_ON_CHILD         = "E_CANT_DELETE_ON_CHILD";
  
  /*****************************************************************************
   * Constants accessing images from the resource bundle.
   ****************************************************************************/
  public static final String I_BREED                  = "I_BREED";
  public static final String I_BREED_ROUND            = "I_BREED_ROUND";
  public static final String I_BREED_SMALL            = "I_BREED_SMALL";
  public static final String I_DOWN_ARROW             = "I_DOWN_ARROW";
  public static final String I_EDIT_BREED             = "I_EDIT_BREED";
  public static final String I_GRAPH                  = "I_GRAPH";

  /*****************************************************************************
   * Loads the string associated with the specified key.  If there is an 
   * exception, the ? is returned.
   *
   * @param key the String key used to retrieve a string from the properties 
   * resource bundle.
   *
   * @return the String associated with the given key.
   ****************************************************************************/
  public static String loadString(String key)
  {
    // A missing bundle or missing key is caught here, and the caller gets "?" instead of an
    // exception.
    try
    {
      // load the resources - if not loaded
      if(m_resources == null) loadResourceBundle(); 

      String resourceString = m_resources.getString(key);
      if(resourceString != null) return resourceString;
    }
    catch(Throwable exc)
    {
    }

    // failed - return error string
    return "?";
  }
  
  /*****************************************************************************
   * Loads the ImageIcon contained in the resources file.
   *
   * @param key the key in the resources file identifying which image to load.
   *
   * @return the ImageIcon identified by key.
   ****************************************************************************/
  public static ImageIcon loadImage(String key)
  {
    try
    {
      // load the resource
      String imageName = loadString(key);
      // The image path comes from the bundle and is resolved relative to this class's package
      // unless it begins with "/"; a missing key gives "?", which resolves to null.
      URL url = UIConstants.class.getResource(imageName);
      // Returns null rather than throwing when the image cannot be found; callers such as setIcon
      // must accept null.
      if(url == null) return null;
      
      // create image icon at desired size
      ImageIcon icon = new ImageIcon(url);
      Image img = icon.getImage();
      // The icon is rescaled to the size UIHelper returns for its natural width and height.
      // SCALE_SMOOTH favors quality over speed.
      Dimension newSize = 
        UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
      Image newimg = img.getScaledInstance(newSize.width, newSize.height,
                                           Image.SCALE_SMOOTH);
      
      // return the image
      return new ImageIcon(newimg);
    }
    catch (Throwable exc)
    {
    }
    
    // exception - return null
    return null;
  }
  
  /*****************************************************************************
   * Loads the resource bundle if it has not already been loaded.
   ****************************************************************************/
  private static void loadResourceBundle()
  {
    // is resource bundle loaded?
    synchronized(UIConstants.class)
    {
      // This is checked again inside the lock because loadString's unlocked null test can let two
      // threads reach here; only the first loads the bundle.
      if(m_resources == null)
      {
        // load the strings
        m_resources = ResourceBundle.getBundle(
                                        "com.renriRo.ranchManager.ui.wildlifeBreed."
                                        + "PresentationResources");
      }
    }
  }

  /*****************************************************************************
   * Loads the error string associated to the given error code.  If the code 
   * is unknown, the ? is returned.
   *
   * @param errorCode the error code to load the string from.
   *
   * @return the String associated with the supplied error code.
   ****************************************************************************/
  public static String loadErrorString(int errorCode)
  {
    // Maps numeric error codes to message keys. There is no case for 307, so it and any other
    // unknown code give "?".
    switch(errorCode)
    {
      // name required
      case 301:
        return loadString(E_NAME_REQUIRED);
      
      // reference count
      case 302:
        return loadString(E_REFERENCE_COUNT_NOT_ZERO);
        
      // weaning period
      case 303:
        return loadString(E_INVALID_WEANING_PERIOD);
        
      // yearling period
      case 304:
        return loadString(E_INVALID_YEARLING_PERIOD);
        
      // gestation period
      case 305:
        return loadString(E_INVALID_GESTATION_PERIOD);
        
      // name already exists
      case 306:
        return loadString(E_NAME_ALREADY_EXISTS);
        
      // cant delete item with children
      case 308:
        return loadString(E_CANT_DELETE_ON_CHILD);
    }
        
    return "?";
  }

  /*****************************************************************************
   * The resource bundle.
   ****************************************************************************/
  private static ResourceBundle m_resources = null;
}
