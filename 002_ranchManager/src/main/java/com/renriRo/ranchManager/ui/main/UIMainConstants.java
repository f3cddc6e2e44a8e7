package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class contains string and image constants that are used throughout the UI.  
 * They can be used to retrieve strings and images from the presentation 
 * resources file. If the string is wanted to be embedded in the code in 
 * addition to as a key in the resources file, then it is recommended to use
 * the <code>S_</code> prefix.
 * 
 * This class should be re-used by each UI module, so the name is unique to RH.
 * New prefixes for string & image keys should be added as needed, 
 * e.g. <code>NL_</code> for newsletter. In addition, feel free to add other
 * constants as needed.
 * 
 * All keys should be in the following format:
 * LETTER_NAME_OF_KEY.  The uniformity will allow for easy location of keys.
 * 
 * For dialog users:
 * -- A question is a string that ends with a "?"
 * -- A yes/no question has a resource name called S_DO_SOMETHING_QUESTION
 * -- An error message has a "!" at the end and is resource name E_SOMETHING_X
 * -- An information message has a "I_SOMETHING"
 */
public class UIMainConstants {
   //
   // string constants - common
   //
   public static final String S_RANCH_HAND_TITLE              = "S_RANCH_HAND_TITLE";

   //
   // string constants - new project guide
   //
   public static final String S_NEW_PROJECT_GUIDE_TITLE            = "S_NEW_PROJECT_GUIDE_TITLE";
   /**
    * Each constant's value is its own name. The value is what must appear as a key in the
    * presentation resources file, so renaming a value requires the same change there.
    */
   public static final String S_NEW_PROJECT_GUIDE_PAGE_TITLE       = "S_NEW_PROJECT_GUIDE_PAGE_TITLE";
   public static final String S_NEW_PROJECT_GUIDE_PAGE_DESCRIPTION = "S_NEW_PROJECT_GUIDE_PAGE_DESCRIPTION";

   //
   // string constants - open project guide
   //
   public static final String S_OPEN_PROJECT_GUIDE_TITLE                 = "S_OPEN_PROJECT_GUIDE_TITLE";
   public static final String S_OPEN_PROJECT_GUIDE_PAGE_TITLE            = "S_OPEN_PROJECT_GUIDE_PAGE_TITLE";
   public static final String S_OPEN_PROJECT_GUIDE_PAGE_DESCRIPTION      = "S_OPEN_PROJECT_GUIDE_PAGE_DESCRIPTION";

   //
   // string constants - open image guide
   //
   public static final String S_OPEN_IMAGE_GUIDE_TITLE                   = "S_OPEN_IMAGE_GUIDE_TITLE";
   public static final String S_OPEN_IMAGE_GUIDE_PAGE_TITLE              = "S_OPEN_IMAGE_GUIDE_PAGE_TITLE";
   public static final String S_OPEN_IMAGE_GUIDE_PAGE_DESCRIPTION        = "S_OPEN_IMAGE_GUIDE_PAGE_DESCRIPTION";

   //
   // string constants - common to guides
   //
   public static final String S_PROJECT_NAME_LABEL          = "S_PROJECT_NAME_LABEL";
   public static final String S_PROJECT_PATH_LABEL          = "S_PROJECT_PATH_LABEL";
   public static final String S_IMAGE_PATH_LABEL            = "S_IMAGE_PATH_LABEL";
   public static final String S_INVALID_FILE_NAME           = "S_INVALID_FILE_NAME";
   public static final String S_REPLACE_EXISTING_FILE       = "S_REPLACE_EXISTING_FILE";
   public static final String S_FILE_EXISTS_TITLE           = "S_FILE_EXISTS_TITLE";
   public static final String S_SELECT_A_DIFFERNT_PROJECT_NAME = "S_SELECT_A_DIFFERNT_PROJECT_NAME";
   public static final String S_FILE_IS_A_DIRECTORY         = "S_FILE_IS_A_DIRECTORY";
   public static final String S_PROJECT_NAME_REQUIRED       = "S_PROJECT_NAME_REQUIRED";

   //
   // string constants - error dialog message
   //
   public static final String S_PROGRAM_ERROR_TITLE      = "S_PROGRAM_ERROR_TITLE";
   public static final String S_APPLICATION_ERROR_LABEL  = "S_APPLICATION_ERROR_LABEL";
   public static final String S_CONTACT_VENDOR_LABEL     = "S_CONTACT_VENDOR_LABEL";

   //
   // string constants - common buttons and items on menu, toolbar, or widget
   //
   public static final String S_OK       = "S_OK";
   public static final String S_YES      = "S_YES";
   public static final String S_NO       = "S_NO";
   public static final String S_CANCEL   = "S_CANCEL";
   public static final String S_FILE     = "S_FILE";
   public static final String S_NEW      = "S_NEW";                
   public static final String S_OPEN     = "S_OPEN";
   public static final String S_SAVE     = "S_SAVE";       
   public static final String S_EXIT     = "S_EXIT";
   public static final String S_EDIT     = "S_EDIT";   
   public static final String S_CUT      = "S_CUT";   
   public static final String S_COPY     = "S_COPY";      
   public static final String S_PASTE    = "S_PASTE";
   public static final String S_VIEW     = "S_VIEW";
   public static final String S_HELP     = "S_HELP";
   public static final String S_ABOUT    = "S_ABOUT";
   public static final String S_INDEX    = "S_INDEX";
   
   
   public static final String S_UNSAVED_CHANGES = "S_UNSAVED_CHANGES";
   public static final String S_UNKNOWN         = "S_UNKNOWN";   
   public static final String S_SAVE_PROJECT_TIP = "S_SAVE_PROJECT_TIP";
   public static final String S_OPEN_PROJECT_TIP = "S_OPEN_PROJECT_TIP";
   public static final String S_NEW_PROJECT_TIP  = "S_NEW_PROJECT_TIP";
   public static final String S_PRINT_TIP        = "S_PRINT_TIP";
   
   public static final String S_LOAD_BACKUP_QUESTION      = "S_LOAD_BACKUP_QUESTION";
   public static final String S_OVERWRITE_FILE_QUESTION   = "S_OVERWRITE_FILE_QUESTION";
   public static final String S_OPEN_BUTTON               = "S_OPEN_BUTTON";
   public static final String S_OVERWRITE_BUTTON          = "S_OVERWRITE_BUTTON";

   public static final String S_REPORT_FOOTER             = "S_REPORT_FOOTER";
   public static final String S_UNDO_TIP                  = "S_UNDO_TIP";
   public static final String S_REDO_TIP                  = "S_REDO_TIP";   
   public static final String S_WHATS_THIS                = "S_WHATS_THIS";   
   
   // 
   // strings - registration guide
   //
   public static final String S_REGISTRATION_GUIDE_TITLE = "S_REGISTRATION_GUIDE_TITLE";

   public static final String S_REGISTRATION_GUIDE_PAGE_TITLE       = "S_REGISTRATION_GUIDE_PAGE_TITLE";
   public static final String S_REGISTRATION_GUIDE_PAGE_DESCRIPTION = "S_REGISTRATION_GUIDE_PAGE_DESCRIPTION";

   public static final String S_NAME_LABEL             = "S_NAME_LABEL";
   public static final String S_BUSINESS_NAME_LABEL    = "S_BUSINESS_NAME_LABEL";
   public static final String S_REGISTRATION_CODE_LABEL= "S_REGISTRATION_CODE_LABEL";
   public static final String S_NAME_OR_BUSINESS_REQUIRED = "S_NAME_OR_BUSINESS_REQUIRED";
   
   // strings - security check
   public static final String S_SECURITY_CHECK_GUIDE_PAGE_TITLE  = "S_SECURITY_CHECK_GUIDE_PAGE_TITLE";
   public static final String S_SECURITY_CHECK_GUIDE_PAGE_DESCRIPTION  = "S_SECURITY_CHECK_GUIDE_PAGE_DESCRIPTION";   
   public static final String S_SECURITY_CHECK_GUIDE_PAGE_ERROR = "S_SECURITY_CHECK_GUIDE_PAGE_ERROR";
   public static final String S_NO_VALID_CD_FOUND   = "S_NO_VALID_CD_FOUND";   
   public static final String S_SECURITY_CHECK_GUIDE_TITLE = "S_SECURITY_CHECK_GUIDE_TITLE";
   
   // strings - about panel
   public static final String S_EMAIL_LABEL = "S_EMAIL_LABEL";
   // strings - main frame
   public static final String S_STATUS_FINALIZING_UI = "S_STATUS_FINALIZING_UI";
   public static final String S_VERSION_LABEL = "S_VERSION_LABEL";
   public static final String S_STATUS_LOADING  = "S_STATUS_LOADING";
   
   // strings - quick add
   public static final String S_QUICK_ADD_TITLE = "S_QUICK_ADD_TITLE";
   public static final String S_QUICK_ADD_MESSAGE = "S_QUICK_ADD_MESSAGE";
   public static final String S_NOTE_ENTRY_LABEL = "S_NOTE_ENTRY_LABEL";
   
   public static final String S_UPDATING_RECORDS = "S_UPDATING_RECORDS";
   public static final String S_BUILD_ID_LABEL = "S_BUILD_ID_LABEL";
   
   // strings - trial
   public static final String S_TRIAL_GUIDE_TITLE = "S_TRIAL_GUIDE_TITLE";
   public static final String S_TRIAL_GUIDE_PAGE_TITLE = "S_TRIAL_GUIDE_PAGE_TITLE";   
   public static final String S_TRIAL_GUIDE_PAGE_DESCRIPTION = "S_TRIAL_GUIDE_PAGE_DESCRIPTION";   
   public static final String S_TRIAL_GUIDE_PAGE_ERROR = "S_TRIAL_GUIDE_PAGE_ERROR";   

   public static final String S_INVALID_TRIAL_CODE = "S_INVALID_TRIAL_CODE";
   public static final String S_ENTER_TRIAL_CODE  = "S_ENTER_TRIAL_CODE";   
   
   //
   // strings - report module
   //
   public static final String S_PRINT_TITLE = "S_PRINT_TITLE"; 
   
   //
   // strings - backup project guide
   //
   public static final String S_BACKUP_PROJECT_GUIDE_PAGE_TITLE = "S_BACKUP_PROJECT_GUIDE_PAGE_TITLE";
   public static final String S_BACKUP_PROJECT_GUIDE_PAGE_DESCRIPTION = "S_BACKUP_PROJECT_GUIDE_PAGE_DESCRIPTION";   
   public static final String S_BACKUP_PROJECT_GUIDE_TITLE = "S_BACKUP_PROJECT_GUIDE_TITLE";
   
   public static final String S_BACKUP_PROJECT = "S_BACKUP_PROJECT";

   //
   // strings - breeding / inbreeding checks
   //
   public static final String S_INBREEDING_DETECTED  = "S_INBREEDING_DETECTED";
   public static final String S_INBREEDING_DETECTED_INSTRUCTIONS  = "S_INBREEDING_DETECTED_INSTRUCTIONS";
   public static final String S_CONTINUE = "S_CONTINUE";
   public static final String S_SELECT_SIRE_MSG = "S_SELECT_SIRE_MSG";
   public static final String S_SELECT_SIRE_LONG_MSG = "S_SELECT_SIRE_LONG_MSG";
   public static final String S_NO_INBREEDING_MSG = "S_NO_INBREEDING_MSG";
   public static final String S_PLANNING_RESULTS_LABEL = "S_PLANNING_RESULTS_LABEL";
   public static final String S_HOW_DO_I = "S_HOW_DO_I";
   public static final String S_CLOSE_LABEL = "S_CLOSE_LABEL";
   public static final String S_RESET_LABEL = "S_RESET_LABEL";
   public static final String S_GO_BACK_LABEL = "S_GO_BACK_LABEL";
   public static final String S_IMPORT = "S_IMPORT";
   public static final String S_IMPORT_FROM_AHA = "S_IMPORT_FROM_AHA";
   
   /**
    * The resource key is the string value "S_ARE_YOU_SURE", not the constant's name. Bundle
    * entries must use the value.
    */
   public static final String S_ARE_YOUR_SURE = "S_ARE_YOU_SURE";
   public static final String S_OPTIONS = "S_OPTIONS";
   public static final String S_PRINT_OPTIONS = "S_PRINT_OPTIONS";
   public static final String S_USE_HIGH_RES_PRINTING = "S_USE_HIGH_RES_PRINTING";
   
   
   //
   // strings - define custom tables
   public static final String S_CUSTOM_TABLE_DEF_GUIDE_PAGE_TITLE = "S_CUSTOM_TABLE_DEF_GUIDE_PAGE_TITLE";
   public static final String S_CUSTOM_TABLE_DEF_GUIDE_PAGE_DESCRIPTION = "S_CUSTOM_TABLE_DEF_GUIDE_PAGE_DESCRIPTION";
   public static final String S_COLUMN_NAME_LABEL = "S_COLUMN_NAME_LABEL";
   public static final String S_AVAILABLE_FIELDS_LABEL = "S_AVAILABLE_FIELDS_LABEL";
   public static final String S_SELECTED_FIELDS_LABEL = "S_SELECTED_FIELDS_LABEL";
   public static final String S_CUSTOM_TABLE_DEF_GUIDE_TITLE = "S_CUSTOM_TABLE_DEF_GUIDE_TITLE";
   
   //
   // strings - manage list data 
   //
   public static final String S_MANAGE_LIST_DATA_TITLE = "S_MANAGE_LIST_DATA_TITLE";
   
   //
   // strings - manage custom lists
   //
   public static final String S_MANAGE_LIST_GUIDE_TITLE = "S_MANAGE_LIST_GUIDE_TITLE";  
   public static final String S_MANAGE_LIST_GUIDE_PAGE_TITLE = "S_MANAGE_LIST_GUIDE_PAGE_TITLE";  
   public static final String S_MANAGE_LIST_GUIDE_PAGE_DESCRIPTION = "S_MANAGE_LIST_GUIDE_PAGE_DESCRIPTION"; 
   public static final String S_AVALILABLE_LISTS_LABEL = "S_AVALILABLE_LISTS_LABEL";
   public static final String S_VALUES_LIST_LABEL = "S_VALUES_LIST_LABEL";  
   public static final String S_VALUE_LABEL = "S_VALUE_LABEL";  
   public static final String S_PROPERTIES_LABEL = "S_PROPERTIES_LABEL";
   public static final String S_FILE_NAME_IS_NOT_VALID = "S_FILE_NAME_IS_NOT_VALID";
   
   public static final String S_IMPORT_HANDHELD_DATA = "S_IMPORT_HANDHELD_DATA";
   public static final String S_EXPORT_HANDHELD_DATA = "S_EXPORT_HANDHELD_DATA";
   
   
   public static final String S_POCKET_REG_CODE_LABEL = "S_POCKET_REG_CODE_LABEL";
   public static final String S_POCKET_TRIAL_GUIDE_TITLE = "S_POCKET_TRIAL_GUIDE_TITLE";
   public static final String S_POCKET_TRIAL_GUIDE_PAGE_TITLE = "S_POCKET_TRIAL_GUIDE_PAGE_TITLE";
   public static final String S_POCKET_TRIAL_GUIDE_PAGE_DESCRIPTION = "S_POCKET_TRIAL_GUIDE_PAGE_DESCRIPTION";
   
   public static final String S_PRINT_LIST = "S_PRINT_LIST";
   public static final String S_ACTIONS = "S_ACTIONS";
   public static final String S_MODULE = "S_MODULE";
   public static final String S_PRINT = "S_PRINT";
   
   public static final String S_WORKING_YEAR = "S_WORKING_YEAR";
   public static final String S_SELECT_VIEW = "S_SELECT_VIEW";
   public static final String S_SAVE_PROJECT = "S_SAVE_PROJECT";
   public static final String S_UNDO = "S_UNDO";
   public static final String S_REDO = "S_REDO";
   
   public static final String S_LABEL_DEF_GUIDE_TITLE = "S_LABEL_DEF_GUIDE_TITLE";
   public static final String S_LABEL_FORMAT_DEF_GUIDE_PAGE_TITLE = "S_LABEL_FORMAT_DEF_GUIDE_PAGE_TITLE";
   public static final String S_LABEL_FORMAT_DEF_GUIDE_PAGE_DESCRIPTION = "S_LABEL_FORMAT_DEF_GUIDE_PAGE_DESCRIPTION";
   public static final String S_SAMPLE_LABEL = "S_SAMPLE_LABEL";
   public static final String S_LABEL_DEFINITION = "S_LABEL_DEFINITION";
   public static final String S_DELETE_DEFINITION = "S_DELETE_DEFINITION";
   public static final String S_FREE_TEXT_LABEL = "S_FREE_TEXT_LABEL";
   
   public static final String S_IMPORT_FROM_ASA = "S_IMPORT_FROM_ASA";
   public static final String S_IMPORT_FROM_UBB = "S_IMPORT_FROM_UBB";
   public static final String S_IMPORT_FROM_CAA = "S_IMPORT_FROM_CAA";
   public static final String S_USE_LARGE_FONTS = "S_USE_LARGE_FONTS";
   public static final String S_PRINT_TO_EXCEL = "S_PRINT_TO_EXCEL";
   
   public static final String S_OPERATION_SUCCESSFUL = "S_OPERATION_SUCCESSFUL";
   
   public static final String S_REPORT_TITLE_TITLE = "S_REPORT_TITLE_TITLE";
   public static final String S_REPORT_TITLE_LABEL = "S_REPORT_TITLE_LABEL";
   public static final String S_ADD_LINE_SEPARATOR_LABEL = "S_ADD_LINE_SEPARATOR_LABEL";
   public static final String S_PAGE_SETUP_LABEL = "S_PAGE_SETUP_LABEL";
   
   
   
   // 
   // animal searches
   //
   public static final String S_NOTE_EVENT_SEARCH_TITLE = "S_NOTE_EVENT_SEARCH_TITLE";
   
   public static final String S_ADD_SEARCH_CRITERIA_LABEL = "S_ADD_SEARCH_CRITERIA_LABEL";
   public static final String S_DELETE_SEARCH_CRITERIA_LABEL = "S_DELETE_SEARCH_CRITERIA_LABEL";
   public static final String S_SEARCH_TYPE_LABEL = "S_SEARCH_TYPE_LABEL";
   public static final String S_SEARCH_TERM_LABEL = "S_SEARCH_TERM_LABEL";
   public static final String S_SEARCH_TYPE_ANY = "S_SEARCH_TYPE_ANY";
   public static final String S_SEARCH_TYPE_BREED = "S_SEARCH_TYPE_BREED";
   public static final String S_SEARCH_TYPE_NOTE = "S_SEARCH_TYPE_NOTE";
   public static final String S_SEARCH_TYPE_BIRTH = "S_SEARCH_TYPE_BIRTH";
   public static final String S_SEARCH_TYPE_GAVE_BIRTH = "S_SEARCH_TYPE_GAVE_BIRTH";
   public static final String S_SEARCH_TYPE_CUSTOM = "S_SEARCH_TYPE_CUSTOM";
   
   public static final String S_SEARCH_TYPE_DEATH = "S_SEARCH_TYPE_DEATH";
   public static final String S_SEARCH_TYPE_EMBRYO = "S_SEARCH_TYPE_EMBRYO";
   public static final String S_SEARCH_TYPE_MEASURE = "S_SEARCH_TYPE_MEASURE";
   public static final String S_SEARCH_TYPE_PREG_CHECK = "S_SEARCH_TYPE_PREG_CHECK";
   public static final String S_SEARCH_TYPE_PURCHASE = "S_SEARCH_TYPE_PURCHASE";
   public static final String S_SEARCH_TYPE_SELL = "S_SEARCH_TYPE_SELL";
   public static final String S_SEARCH_TYPE_SCORE = "S_SEARCH_TYPE_SCORE";
   public static final String S_SEARCH_TYPE_SHEAR = "S_SEARCH_TYPE_SHEAR";
   public static final String S_SEARCH_TYPE_SHOW = "S_SEARCH_TYPE_SHOW";
   public static final String S_SEARCH_TYPE_TRAIN = "S_SEARCH_TYPE_TRAIN";
   public static final String S_SEARCH_TYPE_TREAT = "S_SEARCH_TYPE_TREAT";
   public static final String S_SEARCH_TYPE_WEIGH = "S_SEARCH_TYPE_WEIGH";
   
   // event search
   public static final String S_EVENT_SEARCH_TITLE = "S_EVENT_SEARCH_TITLE";
   
   
   public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL";
   public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL";
   
   
   public static final String S_PRINT_SELECTED_TIP = "S_PRINT_SELECTED_TIP";
   public static final String S_GO_BACK_TIP = "S_GO_BACK_TIP";
   
   public static final String S_TABLE_PAGE_SETUP_LABEL = "S_TABLE_PAGE_SETUP_LABEL";
   
   public static final String S_TOTAL_LABEL = "S_TOTAL_LABEL";
   
   
   public static final String S_RECORD_INCOME_LABEL = "S_RECORD_INCOME_LABEL";
   public static final String S_RECORD_EXPENSE_LABEL = "S_RECORD_EXPENSE_LABEL";
   
   public static final String S_GETTING_STARTED_GUIDE = "S_GETTING_STARTED_GUIDE";
   public static final String S_VIEW_TUTORIAL = "S_VIEW_TUTORIAL";   
   
   public static final String S_SAVE_AND_NEW = "S_SAVE_AND_NEW";
   
   public static final String S_CANNOT_BACKUP_OVER_SELF = "S_CANNOT_BACKUP_OVER_SELF";
   
   public static final String S_DATE_FMT_MMDDYYYY = "S_DATE_FMT_MMDDYYYY";
   public static final String S_DATE_FMT_DDMMYYYY = "S_DATE_FMT_DDMMYYYY";
   public static final String S_DATE_FMT_YYYYMMDD = "S_DATE_FMT_YYYYMMDD";
   
   
   public static final String S_CLOUD_MENU = "S_CLOUD_MENU";
   public static final String S_REGISTER_DEVICE_FOR_CLOUD = "S_REGISTER_DEVICE_FOR_CLOUD";
   
   public static final String S_PROJECT_IS_READ_ONLY = "S_PROJECT_IS_READ_ONLY";   
   public static final String S_CANNOT_SAVE_READ_ONLY = "S_CANNOT_SAVE_READ_ONLY";
   
   public static final String S_PROJECT_IS_ARCHIVE = "S_PROJECT_IS_ARCHIVE";        
   public static final String S_CANNOT_SAVE_TO_ARCHIVE_FOLDER = "S_CANNOT_SAVE_TO_ARCHIVE_FOLDER";
   
   public static final String S_MANAGE_IMAGE_FOLDERS = "S_MANAGE_IMAGE_FOLDERS";
   public static final String S_ABOUT_IMAGE_FOLDERS = "S_ABOUT_IMAGE_FOLDERS";
   public static final String S_ABOUT_IMAGE_FOLDERS_DESC = "S_ABOUT_IMAGE_FOLDERS_DESC";
   public static final String S_SELECT_IMAGE_FOLDER = "S_SELECT_IMAGE_FOLDER";
   
   
   //
   // error messages
   //

   public static final String E_REPORT_TITLE_REQUIRED = "E_REPORT_TITLE_REQUIRED";
   public static final String E_CORRUPT_LICENSE = "E_CORRUPT_LICENSE";
   public static final String E_CANT_WRITE_TO_DEVICE = "E_CANT_WRITE_TO_DEVICE";
   public static final String E_ERROR_WRITING_FILE = "E_ERROR_WRITING_FILE";
   
   public static final String E_START_DATE_REQUIRED = "E_START_DATE_REQUIRED";
   public static final String E_END_DATE_REQUIRED = "E_END_DATE_REQUIRED";
   public static final String E_START_DATE_INVALID = "E_START_DATE_INVALID";
   public static final String E_END_DATE_INVALID = "E_END_DATE_INVALID";
   public static final String E_END_DATE_TOO_EARLY = "E_END_DATE_TOO_EARLY";
   
   //
   // informational messages
   //
   public static final String I_ABOUT_RANCH_HAND = "I_ABOUT_RANCH_HAND";   
   
   //
   // image constants
   //
   public static final String I_NEW = "I_NEW";
   public static final String I_OPEN = "I_OPEN";
   public static final String I_SAVE = "I_SAVE";
   public static final String I_SAVE_PLUS = "I_SAVE_PLUS";   
   public static final String I_SAVE_FILE = "I_SAVE_FILE";   
   public static final String I_CUT = "I_CUT";
   public static final String I_COPY = "I_COPY";
   public static final String I_PASTE = "I_PASTE";
   public static final String I_NOTE = "I_NOTE";
   public static final String I_NOTE_SMALL = "I_NOTE_SMALL";
   public static final String I_DELETE = "I_DELETE"; // X icon
   public static final String I_RANCH_HAND_CORNER_LOGO = "I_RANCH_HAND_CORNER_LOGO"; 
   public static final String I_PRINT = "I_PRINT"; 
   public static final String I_UNDO = "I_UNDO";
   public static final String I_REDO = "I_REDO";
   public static final String I_HELP = "I_HELP";
   public static final String I_ATTACH = "I_ATTACH"; // a paperclip
   public static final String I_HOW_DO_I = "I_HOW_DO_I"; // a question mark
   public static final String I_STOP = "I_STOP";
   public static final String I_LEFT_GREEN_ARROW = "I_LEFT_GREEN_ARROW";
   public static final String I_RIGHT_GREEN_ARROW = "I_RIGHT_GREEN_ARROW";
   public static final String I_UP_GREEN_ARROW = "I_UP_GREEN_ARROW";
   public static final String I_DOWN_GREEN_ARROW = "I_DOWN_GREEN_ARROW";
   public static final String I_RANCH_MANAGER_LOGO = "I_RANCH_MANAGER_LOGO";
   public static final String I_ACTIONS = "I_ACTIONS";
   public static final String I_EXCEL = "I_EXCEL";
   public static final String I_DOWN_ARROW = "I_DOWN_ARROW";
   
   
   
   /**
    * Get a string from the common presentation resources file.  
    * The string can be retrieved by the key passed into this method and the
    * package name does not need to be passed in.
    * 
    * This method can be used in presentation; however, if a string can be embedded 
    * in the code and then returned as it's key equivalent, then that is the preferred 
    * method of retrieving a string, since it will require less overhead.
    * 
    * @param key the key for the desired string.
    * @return the string equivalent of the key. If a string cannot
    * be retrieved, then the return value is not null, but a question mark.
    */
   public static String loadString(String key) {
      try {
         // The bundle is loaded lazily on the first lookup. Every later call reuses the same
         // static bundle.
         if (m_resources == null) {
            loadResourceBundle();
         }
         // ResourceBundle.getString throws MissingResourceException for an unknown key rather than
         // returning null. That case ends in the catch, not in the null check.
         String resourceString = m_resources.getString(key);
         if (resourceString != null) {
            return resourceString;
         }
      } 
      catch (Throwable t) {
         // A stack trace is printed for every failed lookup, including a plain missing key.
         t.printStackTrace();
         System.out.println("could not load string: " + key);
         // This method never returns null. Callers always get either the text or "?".
         return "?";
      }

      return "?";
   }

   /**
    * Load a string and substitute with another value
    * 
    * @param key the key in the resource bundle to load
    * @param substitution the value to substitue for a ?
    * @return a String after substition of the ? with the specified value.
    * If the substitution fails, then the unsubstituted string for the key
    * is returned.
    */
   public static String loadString(String key, String substitution) {
      try {
         // Strings with a "?" marker must be loaded through these overloads. loadString(key) alone
         // returns the marker unchanged.
         StringBuffer message = new StringBuffer(loadString(key));
         // "?" is the failure marker from loadString(key). A bundle value that is exactly "?" is
         // returned untouched in the same way.
         if (message.toString().equals("?")) {
            return message.toString();
         }
         // If the bundle text has no "?", indexOf returns -1 and replace(-1, 0, ...) throws. The
         // catch then returns the text unsubstituted. Only the first "?" is replaced, so "Delete ?
         // of ?" with "3" becomes "Delete 3 of ?".
         int index = message.toString().indexOf("?");
         // A null substitution also throws here and falls back to the plain text.
         message.replace(index, index+1, substitution);
         return message.toString();
      }
      catch (Throwable t) {
         return loadString(key);
      }
   }
   /**
    * Load a string and substitute with another value
    * 
    * @param key the key in the resource bundle to load
    * @param substitution the value to substitue for a ?
    * @return a String after substition of the ? with the specified value.
    * If the substitution fails, then the unsubstituted string for the key
    * is returned.
    */
   public static String loadString(String key, String[] substitution) {
      try {
         StringBuffer message = new StringBuffer(loadString(key));
         if (message.toString().equals("?")) {
            return message.toString();
         }
         // iterate once for each ? found
         for (int idx = 0; idx < substitution.length; idx++) {
            // indexOf is called on a fresh copy each pass because the buffer length changes after
            // every replace.
            int index = message.toString().indexOf("?");         
            message.replace(index, index+1, substitution[idx]);
         }
         return message.toString();
      }
      catch (Throwable t) {
         return loadString(key);
      }
   }

   /**
    * Return an Image using the key passed in.
    *
    * @param key the key for the desired image
    * @return the image equivalent of the key
    */
   public static ImageIcon loadImage(String key) {
      try {
         // The image key is looked up in the same bundle, and its value is used as a resource
         // path. A missing key yields "?", which is then looked up as a resource name.
         String imageName = loadString(key);
         // A path without a leading "/" is resolved relative to this class's package. A path
         // starting with "/" is resolved from the classpath root.
         URL url = UIMainConstants.class.getResource(imageName);
         if (url == null) {
            System.out.println("Could not load image: " + key);
            // Unlike loadString, this returns null on failure, so callers must check before using
            // the icon.
            return null;
         }
         return new ImageIcon(url);
      } 
      catch (Throwable t) {
         System.out.println("Could not load image: " + key);
         return null;
      }
   }


   /**
    * Return an Image using the key passed in, scaled to the size given (in
    * unscaled units; the size is adjusted to the UI scale).
    *
    * @param key the key for the desired image
    * @param size the size of the image before UI scaling
    * @return the image equivalent of the key, null if it cannot be loaded
    */
   public static ImageIcon loadImage(String key, Dimension size) {
      ImageIcon icon = loadImage(key);
      if (icon == null || size == null) {
         return icon;
      }
      Dimension newSize = UIHelper.getScaledDimension(size.width, size.height);
      Image img = icon.getImage().getScaledInstance(newSize.width, newSize.height, Image.SCALE_SMOOTH);
      return new ImageIcon(img);
   }

   /**
    * Populate the resources with resource bundle
    */
   private static void loadResourceBundle() {
      // Only one thread at a time can create the bundle. The null check is repeated inside the
      // lock so a thread that waited does not load it a second time.
      synchronized(UIMainConstants.class) {
         if (m_resources == null) {
            // This is the fully qualified base name, resolved for the default locale. A missing
            // bundle throws here and is caught by loadString, so every lookup then returns "?".
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.main.PresentationResources");
         }
      }
   }

   //
   // static members
   //

   // common resources
   private static ResourceBundle m_resources = null;

}
