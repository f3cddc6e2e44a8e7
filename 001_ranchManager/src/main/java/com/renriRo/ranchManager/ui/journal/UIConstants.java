/*
 * Holds the string keys for the journal screens, plus static helpers that resolve them through a
 * resource bundle loaded on first use. loadString turns any lookup failure into "?". loadImage
 * treats the looked-up text as a classpath resource name and returns a copy scaled by UIHelper, or
 * null on failure. loadErrorString maps numeric journal error codes to the E_ keys. The only
 * shared state is m_resources, which is filled once by loadResourceBundle the first time
 * loadString needs it.
 */
package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants
{
//=============================================================================
// Resource String Keys
//=============================================================================
   public static final String S_JOURNAL_TITLE = "S_JOURNAL_TITLE";
   public static final String S_SUBJECT_LABEL = "S_SUBJECT_LABEL";
   public static final String S_DATE_LABEL = "S_DATE_LABEL";
   public static final String S_SAVE_JOURNAL = "S_SAVE_JOURNAL";
   public static final String S_JOURNAL_TIP = "S_JOURNAL_TIP";
   public static final String S_SCHEDULE_TIP = "S_SCHEDULE_TIP";
   public static final String S_EDIT_TIP = "S_EDIT_TIP";
   public static final String S_DAY_TIP = "S_DAY_TIP";
   public static final String S_MONTH_TIP = "S_MONTH_TIP";
   public static final String S_START_TIME_LABEL = "S_START_TIME_LABEL";
   public static final String S_END_TIME_LABEL = "S_END_TIME_LABEL";
   
   public static final String S_SAVE_TIP = "S_SAVE_TIP";
   public static final String S_NEW_TIP = "S_NEW_TIP";
   public static final String S_DELETE_TIP = "S_DELETE_TIP";
   
   public static final String S_JOURNAL_ENTRIES_LABEL = "S_JOURNAL_ENTRIES_LABEL";
   public static final String S_SCHEDULE_ENTRIES_LABEL = "S_SCHEDULE_ENTRIES_LABEL";
   public static final String S_LOAD_JOURNAL_ENTRIES = "S_LOAD_JOURNAL_ENTRIES";
   public static final String S_LOAD_SCHEDULE_ENTRIES = "S_LOAD_SCHEDULE_ENTRIES";
   
   public static final String S_ACTIVITY_ENTRY = "S_ACTIVITY_ENTRY";
   public static final String S_HOLIDAY_ENTRY = "S_HOLIDAY_ENTRY";
   public static final String S_REMINDER_ENTRY = "S_REMINDER_ENTRY";
   public static final String S_SCHEDULED_ENTRY = "S_SCHEDULED_ENTRY";
   
   public static final String S_EVENT_TYPE_LABEL = "S_EVENT_TYPE_LABEL";
   public static final String S_ACTIVITIES_LABEL = "S_ACTIVITIES_LABEL";
   public static final String S_HOLIDAYS_LABEL = "S_HOLIDAYS_LABEL";
   public static final String S_REMINDERS_LABEL = "S_REMINDERS_LABEL";
   public static final String S_SCHEDULED_EVENTS_LABEL = "S_SCHEDULED_EVENTS_LABEL";
   
   public static final String S_SCHEDULE_SHORT_TIP = "S_SCHEDULE_SHORT_TIP";
   public static final String S_JOURNAL_SHORT_TIP = "S_JOURNAL_SHORT_TIP";
   public static final String S_PRINT_MONTH_TIP = "S_PRINT_MONTH_TIP";
   
   //=============================================================================
   // Error Resource schedule keys
   //=============================================================================
   public static final String E_SUBJECT_REQUIRED = "E_SUBJECT_REQUIRED";
   /**
    * These E_ keys are reached through loadErrorString, and each one pairs with one numeric code
    * there.
    */
   public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
   public static final String E_INVALID_START_TIME = "E_INVALID_START_TIME";
   public static final String E_INVALID_END_TIME = "E_INVALID_END_TIME";
   public static final String E_START_TIME_AFTER_END_TIME = "E_START_TIME_AFTER_END_TIME";
   public static final String E_DATE_REQUIRED = "E_DATE_REQUIRED";
   public static final String E_INVALID_DATE = "E_INVALID_DATE";
   public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
   public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
   
 //=============================================================================
 // Image Resource Keys
 //=============================================================================
   public static final String I_EVENT = "I_EVENT";
   /**
    * For the I_ keys, the bundle value is an image resource name, which loadImage resolves
    * relative to this class.
    */
   public static final String I_EVENT_ROUND = "I_EVENT_ROUND";
   public static final String I_JOURNAL = "I_JOURNAL";
   public static final String I_SCHEDULE = "I_SCHEDULE";
   public static final String I_NOTE_SMALL = "I_NOTE_SMALL";
   public static final String I_DATE_SMALL = "I_DATE_SMALL";
   public static final String I_JOURNAL_SMALL = "I_JOURNAL_SMALL";
   public static final String I_MONTH_SCHEDULE = "I_MONTH_SCHEDULE";
   public static final String I_DAY_SCHEDULE = "I_DAY_SCHEDULE";
   public static final String I_EDIT_SCHEDULE = "I_EDIT_SCHEDULE";
   public static final String I_DOWN_ARROW = "I_DOWN_ARROW";   
   public static final String I_HOLIDAY_EVENT = "I_HOLIDAY_EVENT";
   public static final String I_ACTIVITY_EVENT = "I_ACTIVITY_EVENT";
   public static final String I_REMINIDER_EVENT = "I_REMINDER_EVENT";
    
//=============================================================================
// Methods
//=============================================================================
  
   public static String loadString(String key)
   {
      try
      {
         // This null check skips the lock on every call after the first. loadResourceBundle checks
         // again inside the lock, so two threads arriving together still load the bundle only
         // once.
         if (m_resources == null)
            loadResourceBundle();
         
         // ResourceBundle.getString throws MissingResourceException for an absent key and
         // NullPointerException for a null key. Both land in the catch below, so callers get "?".
         String resourceString = m_resources.getString(key);
         if (resourceString != null)
            return (resourceString);
         
         return ("?");
      }
      catch (Throwable exc)
      {
         // missing resources fall back to "?"
      }
      
      // Any failure, including a bundle that could not be found, ends here. m_resources then stays
      // null, so the next call tries to load the bundle again.
      return ("?");      
   }
   
   public static ImageIcon loadImage(String key)
   {
      try
      {
         // A key missing from the bundle gives the name "?", which is then looked up as a resource
         // like any other name.
         String imageName = UIConstants.loadString(key);
         // Class.getResource resolves a name without a leading slash against this class's package,
         // and a name starting with "/" from the classpath root.
         URL url = UIConstants.class.getResource( imageName );
         if (url == null)
            return (null);
         
         // ImageIcon(URL) waits for the image to finish loading, so the width and height read for
         // scaling are the image's real size.
         ImageIcon icon = new ImageIcon(url);
         
         // scale the image based on the DPI
		 Image img = icon.getImage() ;
		 
		 // determine the new size for the image.
		 Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());		 
		 
		 // scale the image
		 Image newimg = img.getScaledInstance(newSize.width, newSize.height,  java.awt.Image.SCALE_SMOOTH) ;
		 
		 // return the new icon with the scaled images
		 return new ImageIcon(newimg) ;         
      }
      catch (Throwable exc)
      {
         // Failures return null instead of throwing, the same result as a missing resource URL, so
         // callers have to handle null.
         return (null);
      }
   }


   
   /**
    * Runs only when loadString finds the bundle unset.
    */
   private static void loadResourceBundle()
   {
      // Locks on the UIConstants class object, so only one thread at a time can get past the inner
      // check.
      synchronized (UIConstants.class)
      {
         // getBundle uses the default locale and looks for PresentationResources in this package.
         // If nothing is found it throws MissingResourceException, which reaches loadString's
         // catch.
         if (m_resources == null)
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.journal.PresentationResources");
      }            
   }
   
   // maps journal entry error codes to their resource strings
   public static String loadErrorString(int errorCode)
   {
      // Codes 401 to 408 and 410 each map to one E_ key. For example, 405 returns the localized
      // E_START_TIME_AFTER_END_TIME text. Code 409 and any other value fall to the default.
      switch (errorCode)
      {
         case 401:
            return(UIConstants.loadString(UIConstants.E_SUBJECT_REQUIRED));
            
         case 402:
            return(UIConstants.loadString(UIConstants.E_REFERENCE_COUNT_NOT_ZERO));
         
         case 403:
            return(UIConstants.loadString(UIConstants.E_INVALID_START_TIME));

         case 404:
            return(UIConstants.loadString(UIConstants.E_INVALID_END_TIME));
            
         case 405:
            return(UIConstants.loadString(UIConstants.E_START_TIME_AFTER_END_TIME));
            
         case 406:
            return(UIConstants.loadString(UIConstants.E_DATE_REQUIRED));
            
         case 407:
            return(UIConstants.loadString(UIConstants.E_INVALID_DATE));
            
         case 408:
            return(UIConstants.loadString(UIConstants.E_NAME_ALREADY_EXISTS));
         
         case 410:
            return(UIConstants.loadString(UIConstants.E_CANT_DELETE_ON_CHILD));
            
         default:
            // Unknown codes return the same "?" that loadString returns for a failed lookup, so a
            // caller cannot tell the two cases apart.
            return("?");
      }
   }
   
//=============================================================================
// Properties
//=============================================================================
   private static ResourceBundle m_resources = null;
}
