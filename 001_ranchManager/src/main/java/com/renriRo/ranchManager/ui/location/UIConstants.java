/*
 * Looks up localized text and images for the location screens. The string constants are keys into
 * a ResourceBundle that is loaded lazily, the first time any lookup runs. loadString turns a key
 * into text and returns "?" on any failure, and the substitution overloads and the two
 * code-mapping methods build on it and pass that marker along. loadImage treats the looked-up text
 * as a classpath resource path and returns a scaled icon, or null. The only shared state is the
 * static bundle field, which is set once under a class-level lock.
 */
package com.renriRo.ranchManager.ui.location;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Static holder of resource keys and lookup helpers for the location UI; it has no instance state
 * and every member is static.
 */
public class UIConstants {
	
	/**
	 * Each S_ constant's value is identical to its name, and that value is the key passed to the
	 * bundle, so renaming a constant is safe but changing its string breaks the lookup.
	 */
	public static final String S_LOCATION_TITLE = "S_LOCATION_TITLE";
	public static final String S_NEW_LOCATION_TIP = "S_NEW_LOCATION_TIP";
	public static final String S_NEW_LOCATION_SHORT_TIP = "S_NEW_LOCATION_SHORT_TIP";
	public static final String S_EDIT_LOCATION_TIP = "S_EDIT_LOCATION_TIP";
	public static final String S_EDIT_LOCATION_SHORT_TIP = "S_EDIT_LOCATION_SHORT_TIP";
	public static final String S_AREA_SUMMARY_TIP = "S_AREA_SUMMARY_TIP";
	public static final String S_AREA_SUMMARY_SHORT_TIP = "S_AREA_SUMMARY_SHORT_TIP";
	public static final String S_PRINT_LOCATION_TIP = "S_PRINT_LOCATION_TIP";
	public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
	public static final String S_NEW_LOCATION_NAME = "S_NEW_LOCATION_NAME";
	public static final String S_SAVE_LOCATION = "S_SAVE_LOCATION";
	public static final String S_SAVE_LOCATION_SHORT_TIP = "S_SAVE_LOCATION_SHORT_TIP";
	public static final String S_DELETE_LOCATION_SHORT_TIP = "S_DELETE_LOCATION_SHORT_TIP";
	public static final String S_SAVE_LOCATION_TIP = "S_SAVE_LOCATION_TIP";
	public static final String S_DELETE_LOCATION_TIP = "S_DELETE_LOCATION_TIP";
	public static final String S_DELETE_LOCATION_QUESTION = "S_DELETE_LOCATION_QUESTION";
	public static final String S_NOTES_PAGE_TITLE = "S_NOTES_PAGE_TITLE";
	public static final String S_NOTES_TITLE = "S_NOTES_TITLE";
	public static final String S_DESCRIPTION_TITLE = "S_DESCRIPTION_TITLE";
	public static final String S_GENERAL_INFO_TITLE = "S_GENERAL_INFO_TITLE";
	public static final String S_NAME_LABEL = "S_NAME_LABEL";
	public static final String S_LAND_LOCATION_LABEL = "S_LAND_LOCATION_LABEL";
	public static final String S_LOCATION_SIZE_LABEL = "S_LOCATION_SIZE_LABEL";
	public static final String S_WATER_TYPE_LABEL = "S_WATER_TYPE_LABEL";
	public static final String S_NATURAL_FEED_LABEL = "S_NATURAL_FEED_LABEL";
	public static final String S_CAPACITY_LABEL = "S_CAPACITY_LABEL";
	public static final String S_MAP_TITLE = "S_MAP_TITLE";
	public static final String S_MAP_NAME_LABEL = "S_MAP_NAME_LABEL";
	public static final String S_MAPS_PAGE_TITLE = "S_MAPS_PAGE_TITLE";
	public static final String S_MAPS_LABEL = "S_MAPS_LABEL";
	public static final String S_DELETE_MAP_TIP = "S_DELETE_MAP_TIP";
	public static final String S_NEW_MAP_TIP = "S_NEW_MAP_TIP";
	public static final String S_SAVE_MAP_TIP = "S_SAVE_MAP_TIP";
	public static final String S_ACTIVE_LABEL = "S_ACTIVE_LABEL";
	public static final String S_CURRENT_RESIDENTS_LABEL = "S_CURRENT_RESIDENTS_LABEL";
	public static final String S_STATUS_LOAD_LOCATION_SUMMARY = "S_STATUS_LOAD_LOCATION_SUMMARY";
	public static final String S_ACTIVE_LOCATIONS = "S_ACTIVE_LOCATIONS";
	public static final String S_INACTIVE_LOCATIONS = "S_INACTIVE_LOCATIONS";
	public static final String S_ALL_LOCATIONS = "S_ALL_LOCATIONS";
	public static final String S_LOCATION_FILTER_TITLE = "S_LOCATION_FILTER_TITLE";
	public static final String S_FILTER_VIEW_LABEL = "S_FILTER_VIEW_LABEL";
	public static final String S_PASTURES_TITLE = "S_PASTURES_TITLE";
	public static final String S_CORRALS_TITLE = "S_CORRALS_TITLE";
	public static final String S_PENS_TITLE = "S_PENS_TITLE";
	public static final String S_FARM_LAND_TITLE = "S_FARM_LAND_TITLE";
	public static final String S_PASTURE_EDITOR_TITLE = "S_PASTURE_EDITOR_TITLE";
	public static final String S_CORRAL_EDITOR_TITLE = "S_CORRAL_EDITOR_TITLE";
	public static final String S_PEN_EDITOR_TITLE = "S_PEN_EDITOR_TITLE";
	public static final String S_FARM_LAND_EDITOR_TITLE = "S_FARM_LAND_EDITOR_TITLE";
   public static final String S_WATERING_BOWL = "S_WATERING_BOWL";
   public static final String S_DUG_OUT = "S_DUG_OUT";
   public static final String S_DAM = "S_DAM";
   public static final String S_RIVER = "S_RIVER";
   public static final String S_SPRING = "S_SPRING";
   public static final String S_NONE = "S_NONE";
   public static final String S_WATER_LABEL = "S_WATER_LABEL";
	public static final String S_PRAIRIE_GRASS = "S_PRAIRIE_GRASS";
	public static final String S_TAME_GRASS = "S_TAME_GRASS";
	public static final String S_ALFALFA = "S_ALFALFA";
	public static final String S_PASTURE = "S_PASTURE";
	public static final String S_CORRAL = "S_CORRAL";
	public static final String S_PEN = "S_PEN";
	public static final String S_FARM_LAND = "S_FARM_LAND";
	public static final String S_LOCATION_TYPE_LABEL = "S_LOCATION_TYPE_LABEL";
	public static final String S_SELECT_LOCATION = "S_SELECT_LOCATION";
	public static final String S_LOCATION_NAME_LABEL = "S_LOCATION_NAME_LABEL";
	public static final String S_RESIDENTS_LABEL = "S_RESIDENTS_LABEL";
	public static final String S_RESIDENT_FILTER = "S_RESIDENT_FILTER";
	public static final String S_PARCEL_NAME_LABEL = "S_PARCEL_NAME_LABEL";
	public static final String S_PARCEL_TITLE = "S_PARCEL_TITLE";
	public static final String S_LOCATION_CATEGORY = "S_LOCATION_CATEGORY";
	public static final String S_MOVEMENT_DATE = "S_MOVEMENT_DATE";
	public static final String S_LOCATION_HISTORY_TITLE = "S_LOCATION_HISTORY_TITLE";
	public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL";
	public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL";
	public static final String S_AREA_LABEL = "S_AREA_LABEL";
	public static final String S_LOCATION_LABEL = "S_LOCATION_LABEL";
	public static final String S_BULL_EXPOSURE_LABEL = "S_BULL_EXPOSURE_LABEL";
	public static final String S_UNTRACKED_LOCATION_LABEL = "S_UNTRACKED_LOCATION_LABEL";
	public static final String S_LIST_TAB_TITLE = "S_LIST_TAB_TITLE";
	public static final String S_RESIDENT_SUMMARY_TITLE = "S_RESIDENT_SUMMARY_TITLE";
	public static final String S_AREA_TITLE = "S_AREA_TITLE";
	public static final String S_LOOATION_TITLE = "S_LOOATION_TITLE";
	public static final String S_TYPE_TITLE = "S_TYPE_TITLE";
	public static final String S_CAPACITY_TITLE = "S_CAPACITY_TITLE";
	public static final String S_WATER_TITLE = "S_WATER_TITLE";
	public static final String S_FEED_TYPE_TITLE = "S_FEED_TYPE_TITLE";
	public static final String S_LOCATION_SUMMARY_TIP = "S_LOCATION_SUMMARY_TIP";
	public static final String S_LOCATION_SUMMARY_SHORT_TIP = "S_LOCATION_SUMMARY_SHORT_TIP";
	public static final String S_ANIMAL_TYPE_LABEL = "S_ANIMAL_TYPE_LABEL";
	public static final String S_ID_LABEL = "S_ID_LABEL";
	public static final String S_GENDER_LABEL = "S_GENDER_LABEL";
	public static final String S_REFRESH_TIP = "S_REFRESH_TIP";
	public static final String S_DELETE_LOCATION_RECORD_TIP = "S_DELETE_LOCATION_RECORD_TIP";
	public static final String S_MOVE_ANIMAL_TIP = "S_MOVE_ANIMAL_TIP";
	public static final String S_UPDATE_LOCATION_RECORD_TIP = "S_UPDATE_LOCATION_RECORD_TIP";
	public static final String S_FEED_HISTORY_TITLE = "S_FEED_HISTORY_TITLE";
	public static final String S_EVENT_TYPE_FEED = "S_EVENT_TYPE_FEED";
	public static final String S_DATE_LABEL = "S_DATE_LABEL";
	public static final String S_FEED_TYPE_LABEL = "S_FEED_TYPE_LABEL";
	public static final String S_QUANTITY_LABEL = "S_QUANTITY_LABEL";
	public static final String S_UNITS_LABEL = "S_UNITS_LABEL";
	public static final String S_COST_PER_UNIT_LABEL = "S_COST_PER_UNIT_LABEL";
	public static final String S_COST_LABEL = "S_COST_LABEL";
	public static final String S_COST_OWNER_LABEL = "S_COST_OWNER_LABEL";
	public static final String S_FEEDING_NOTES_LABEL = "S_FEEDING_NOTES_LABEL";
	public static final String S_FEED_PLAN_TIP = "S_FEED_PLAN_TIP";
	public static final String S_DELETE_FEED_EVENT_TIP = "S_DELETE_FEED_EVENT_TIP";
	public static final String S_UPDATE_FEED_EVENT_TIP = "S_UPDATE_FEED_EVENT_TIP";
	public static final String S_UNITS_POUNDS = "S_UNITS_POUNDS";
	public static final String S_UNITS_KGS = "S_UNITS_KGS";
	public static final String S_UNITS_BALES_ROUND = "S_UNITS_BALES_ROUND";
	public static final String S_UNITS_BALES_SQUARE = "S_UNITS_BALES_SQUARE";
	public static final String S_UNITS_GALLONS = "S_UNITS_GALLONS";
	public static final String S_UNITS_LITRES = "S_UNITS_LITRES";
	public static final String S_UNITS_BLOCKS = "S_UNITS_BLOCKS";
	public static final String S_UNITS_BUSHELS = "S_UNITS_BUSHELS";
	public static final String S_FEEDING_PLAN_TITLE = "S_FEEDING_PLAN_TITLE";
	public static final String S_SPACING_LABEL = "S_SPACING_LABEL";
	public static final String S_DAYS_LABEL = "S_DAYS_LABEL";
	public static final String S_COST_PER_APPLICATION_LABEL = "S_COST_PER_APPLICATION_LABEL";
	public static final String S_ENTER_COST_PER_UNIT_LABEL = "S_ENTER_COST_PER_UNIT_LABEL";
	public static final String S_TOTAL_COST_FOR_PERIOD_LABEL = "S_TOTAL_COST_FOR_PERIOD_LABEL";
	public static final String S_MOVE_CHILD_LABEL = "S_MOVE_CHILD_LABEL";
	public static final String S_SUMMARY_TITLE = "S_SUMMARY_TITLE";
	public static final String S_DETAILS_TITLE = "S_DETAILS_TITLE";
	public static final String S_LOCATION_SUMMARY_TITLE = "S_LOCATION_SUMMARY_TITLE";
	public static final String S_RESIDENT_SUMMARY_TABLE_TITLE = "S_RESIDENT_SUMMARY_TABLE_TITLE";
	public static final String S_ALL_AREAS_LABEL = "S_ALL_AREAS_LABEL";
	public static final String S_ALL_LOCATIONS_LABEL = "S_ALL_LOCATIONS_LABEL";
	public static final String S_AREA_SUMMARY_TITLE = "S_AREA_SUMMARY_TITLE";
	public static final String S_NEW_FENCED_LOCATION_TIP = "S_NEW_FENCED_LOCATION_TIP";
	public static final String S_SAVE_FENCED_LOCATION_TIP = "S_SAVE_FENCED_LOCATION_TIP";
	public static final String S_DELETE_FENCED_LOCATION_TIP = "S_DELETE_FENCED_LOCATION_TIP";
	public static final String S_TOTAL_SIRES_LABEL = "S_TOTAL_SIRES_LABEL";
	public static final String S_TOTAL_DAMS_LABEL = "S_TOTAL_DAMS_LABEL";
	public static final String S_TOTAL_YOUNG_LABEL = "S_TOTAL_YOUNG_LABEL";
	public static final String S_TOTAL_ANIMALS_LABEL = "S_TOTAL_ANIMALS_LABEL";
	public static final String S_DELETE_FEED_DATA = "S_DELETE_FEED_DATA";
	public static final String S_WARN_DELETE_FEED_DATA = "S_WARN_DELETE_FEED_DATA";
	public static final String S_EDIT_AREA_SHORT_TIP = "S_EDIT_AREA_SHORT_TIP";
	public static final String S_NOTES_NOT_PROVIDED = "S_NOTES_NOT_PROVIDED";
	public static final String S_DELETE_RESIDENTS_FIRST = "S_DELETE_RESIDENTS_FIRST";
	
	/**
	 * Keys for error messages; only E_NAME_REQUIRED, E_REFERENCE_COUNT_NOT_ZERO,
	 * E_NAME_ALREADY_EXISTS, E_DUPLICATE_RESIDENT_START_DATE and E_CANT_DELETE_ON_CHILD are
	 * reached through loadErrorString here, and the rest are looked up with loadString directly.
	 */
	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
	public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
	public static final String E_MAP_NAME_REQUIRED = "E_MAP_NAME_REQUIRED";
	public static final String E_LOCATION_NAME_REQUIRED = "E_LOCATION_NAME_REQUIRED";
	public static final String E_LOCATION_TYPE_REQUIRED = "E_LOCATION_TYPE_REQUIRED";
	public static final String E_FENCED_LOCATION_NAME_REQUIRED = "E_FENCED_LOCATION_NAME_REQUIRED";
	public static final String E_PARCEL_NAME_REQUIRED = "E_PARCEL_NAME_REQUIRED";
	public static final String E_MOVE_DATE_REQUIRED = "E_MOVE_DATE_REQUIRED";	
	public static final String E_MOVE_DATE_INVALID = "E_MOVE_DATE_INVALID";
	public static final String E_FEED_DATE_REQUIRED = "E_FEED_DATE_REQUIRED";	
	public static final String E_FEED_DATE_INVALID = "E_FEED_DATE_INVALID";
	public static final String E_FEED_TYPE_REQUIRED = "E_FEED_TYPE_REQUIRED";
	public static final String E_QUANTITY_REQUIRED = "E_QUANTITY_REQUIRED";
	public static final String E_COST_OWNER_REQUIRED = "E_COST_OWNER_REQUIRED";
	public static final String E_FEED_START_DATE_REQUIRED = "E_FEED_START_DATE_REQUIRED";
	public static final String E_FEED_START_DATE_INVALID = "E_FEED_START_DATE_INVALID";
	public static final String E_FEED_END_DATE_REQUIRED = "E_FEED_END_DATE_REQUIRED";
	public static final String E_FEED_END_DATE_INVALID = "E_FEED_END_DATE_INVALID";
	public static final String E_SPACING_REQUIRED = "E_SPACING_REQUIRED";
	public static final String E_START_DATE_AFTER_END_DATE = "E_START_DATE_AFTER_END_DATE";
	public static final String E_DUPLICATE_LOCATION_NAME = "E_DUPLICATE_LOCATION_NAME";
	public static final String E_DUPLICATE_RESIDENT_START_DATE = "E_DUPLICATE_RESIDENT_START_DATE";
	public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
	
	/**
	 * Image keys: the bundle value behind each one is a resource path that loadImage resolves
	 * against this class, not display text.
	 */
	public static final String I_LOCATION = "I_LOCATION";
	public static final String I_LOCATION_ROUND = "I_LOCATION_ROUND";
	public static final String I_EDIT_LOCATION = "I_EDIT_LOCATION";
	/**
	 * The bundle is searched with the string value, which is spelled differently from the constant
	 * name, so the matching entry in the resource file must use the value's spelling.
	 */
	public static final String I_LOCATION_MANAGEMENT = "I_LOCATION_MANAGEMENET";
	public static final String I_AREA_SUMMARY = "I_AREA_SUMMARY";
	public static final String I_SELECT = "I_SELECT";
	public static final String I_LINE = "I_LINE";
	public static final String I_PENCIL = "I_PENCIL";
	public static final String I_CLEAR = "I_CLEAR";
	public static final String I_RECTANGLE = "I_RECTANGLE";
	public static final String I_MAP = "I_MAP";
	public static final String I_PASTURE = "I_PASTURE";
	public static final String I_CORRAL = "I_CORRAL";
	public static final String I_PEN = "I_PEN";
	public static final String I_FARM_LAND = "I_FARM_LAND";
	public static final String I_INFO = "I_INFO";
	public static final String I_LOCATION_SUMMARY = "I_LOCATION_SUMMARY";
	public static final String I_REFRESH = "I_REFRESH";
	public static final String I_MOVE_ANIMAL = "I_MOVE_ANIMAL";
	public static final String I_FEED_PLAN = "I_FEED_PLAN";
	public static final String I_MALE = "I_MALE";
	public static final String I_FEMALE = "I_FEMALE";
	public static final String I_STEER = "I_STEER";
	
	/**
	 * Resolves a key to its localized text, triggering the one-time bundle load if needed, and
	 * returns "?" rather than throwing when the key or the bundle cannot be found.
	 */
	public static String loadString( final String key ) {
		
		try {
			// This unsynchronized check lets lookups after the first skip the lock;
			// loadResourceBundle repeats the check inside the lock.
			if( m_resources == null )
				loadResourceBundle();
		
			// ResourceBundle.getString throws MissingResourceException for an unknown key, so a
			// missing entry normally reaches the catch block below instead of producing a null.
			final String resourceString = m_resources.getString( key );
			if( resourceString != null )
				return resourceString;
			System.out.println( "Could not load String: " + key );
				return "?";
		} catch( Throwable exc ) {
			System.out.println( "Could not load String: " + key );
			return "?";
		}
	}

	
	/**
	 * Fills placeholders in order: each array element replaces the leftmost "?" still in the text.
	 * For example, text "Move ? to ?" with {"Bull", "Pen"} becomes "Move Bull to Pen".
	 */
	public static String loadString( final String key, final String[] substitution ) {

		try {
			final StringBuffer message = new StringBuffer( loadString( key ));
			// A failed lookup yields "?", and substituting into it would just overwrite the
			// marker, so the marker is returned unchanged; a bundle value of exactly "?" takes
			// this path too.
			if( message.toString().equals( "?" ))
				return message.toString();
			
			int index;
			for( int idx = 0; idx < substitution.length; idx++ ) {
				// The search restarts from the beginning each pass, so a "?" inside an earlier
				// substitution is itself replaced by the next element.
				index = message.toString().indexOf( "?" );
				// If there are more elements than placeholders, indexOf gives -1 and replace(-1,
				// 0, ...) throws StringIndexOutOfBoundsException. The catch then returns the text
				// with no substitution at all, not a partly filled one.
				message.replace( index, index + 1, substitution[idx] );
			}
			return message.toString();
			
		} catch( Throwable ex ) {
			// Reached on a null array or too few placeholders; the plain lookup is repeated, so
			// the caller gets the raw text with its "?" placeholders intact.
			return loadString( key );
		}
		
	}

	
	/**
	 * Single-value form: only the first "?" is replaced. For example, "Delete ?" with "North"
	 * gives "Delete North", and any later "?" are left as they are.
	 */
	public static String loadString( final String key, final String substitution ) {

		try {
			final StringBuffer message = new StringBuffer( loadString( key ));
			if( message.toString().equals( "?" ))
				return message.toString();
			
			final int index = message.toString().indexOf( "?" );
			// With no "?" in the text, index is -1 and replace throws, so the catch returns the
			// unmodified text; a null substitution also ends there.
			message.replace( index, index + 1, substitution );
			return message.toString();
			
		} catch( Throwable ex ) {
			return loadString( key );
		}
		
	}

	
	/**
	 * Returns a smoothly rescaled icon for an image key, or null when the path does not resolve or
	 * loading fails. Every caller must allow for null.
	 */
	public static ImageIcon loadImage( final String key ) {
		String imageName;
		try {
			imageName = loadString( key );
			// The looked-up string is resolved by Class.getResource, so a path without a leading
			// "/" is taken relative to this class's package.
			URL url = UIConstants.class.getResource( imageName );
			if( url == null ) {
				return null;
			}
			
			ImageIcon icon = new ImageIcon( url );
			Image img = icon.getImage();
			// The target size comes from UIHelper.getScaledDimension, based on the image's natural
			// width and height, so every icon from this method is sized by that one rule.
			Dimension newSize = UIHelper.getScaledDimension( icon.getIconWidth(), icon.getIconHeight() );
			
			// getScaledInstance produces a new Image, and it is wrapped in a new ImageIcon because
			// the original icon still reports its unscaled dimensions.
			Image newimg = img.getScaledInstance( newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH );
			return new ImageIcon( newimg );
			
		} catch( Throwable exc ) {
			// Any failure, including one inside the scaling helper, is treated the same as a
			// missing resource.
			return null;
		}
		
}

	
	// maps a fenced location type id (0 pasture, 1 corral, 2 pen, 3 farm land) to its display name
	public static String loadFencedLocationString( final int id ) {
		
		// Ids 0 through 3 are the only fenced location types mapped; any other id returns the same
		// "?" marker as a failed string lookup, so callers cannot tell the two cases apart.
		switch( id ) {
		
			case 0:
				return loadString( S_PASTURE );
			case 1:
				return loadString( S_CORRAL );
			case 2:
				return loadString( S_PEN );
			case 3:
				return loadString( S_FARM_LAND );
			
			default:
				return "?";
		}

	}

	
	/**
	 * Loads the bundle at most once. The inner null check under the class lock stops a second
	 * thread that passed the outer check in loadString from loading it again.
	 */
	private static void loadResourceBundle() {

		// synchronize the loading of the resources
		synchronized( UIConstants.class ) {
	
			// The base name is fully qualified, so getBundle searches for PresentationResources in
			// this package for the default locale. If no such bundle exists it throws, and
			// loadString's catch block handles that.
			if( m_resources == null )
				m_resources = ResourceBundle.getBundle( "com.renriRo.ranchManager.ui.location.PresentationResources" );
		}
	}

	
	// maps a location error code to its localized message
	public static String loadErrorString( final int errorCode ) {

		// Only codes 801, 802, 803, 804 and 806 have messages here; every other code, including
		// 805, drops through to the "?" marker.
		switch( errorCode ) {
		
			case 801:
				return loadString( E_NAME_REQUIRED );
			case 802:
				return loadString( E_REFERENCE_COUNT_NOT_ZERO );
			case 803:
				return loadString( E_NAME_ALREADY_EXISTS );
			case 804:
				return loadString( E_DUPLICATE_RESIDENT_START_DATE );
			case 806:
				return loadString( E_CANT_DELETE_ON_CHILD );
			default:
				break;
		}
		
		// Shares the "?" marker used by loadString, so an unknown code and a missing bundle entry
		// produce the same result.
		return "?";

	}

	
	/**
	 * Holds null until the first lookup triggers loadResourceBundle; after that it keeps the same
	 * bundle for the life of the class, and it is only ever assigned inside the class-level lock.
	 */
	private static ResourceBundle m_resources = null;
}
