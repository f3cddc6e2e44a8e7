/*
 * Turns symbolic keys into user-facing text, icons and fonts for the equine screens, all read from
 * one shared resource bundle. The public constants are bundle keys: S_ and E_ keys are passed to
 * loadString, I_ keys to loadImage, and F_ keys to loadFont. The bundle is loaded lazily on the
 * first lookup and cached in m_resources for the life of the class. Several helpers map small
 * integer codes (gender, horns, status, percentage, ear side, manager error codes) onto fixed
 * keys, so the meaning of each stored integer is set by the order of those switch cases. Lookup
 * failures never throw to callers: text helpers return "?", and image helpers return null.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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
 * Static-only holder: every constant and method is static, and the one mutable piece of state is
 * the cached bundle at the end of the class.
 */
public class UIConstants {

	/**
	 * Instances carry no state of their own, so creating one changes nothing; all callers can use
	 * the static members directly.
	 */
	public UIConstants() {}

	/**
	 * Each of these fields holds the exact key looked up in the resource bundle; the string value,
	 * not the field name, is what reaches getString, so changing a value means changing the
	 * resource file to match.
	 */
	public final static String S_EQUINE_ANIMAL_TITLE = "S_EQUINE_ANIMAL_TITLE";
	public final static String S_PEDIGREE_TAB_TITLE = "S_PEDIGREE_TAB_TITLE";
	public final static String S_OFFSPRING_TAB_TITLE = "S_OFFSPRING_TAB_TITLE";
	
	/**
	 * Keys for section and panel titles; like the other S_ keys they resolve through loadString
	 * and show "?" if the bundle lacks them.
	 */
	public final static String S_IDENTIFICATION_TITLE = "S_IDENTIFICATION_TITLE";
	public final static String S_OWNER_TITLE = "S_OWNER_TITLE";
	public final static String S_CHARACTERISTICS_TITLE = "S_CHARACTERISTICS_TITLE";
	public final static String S_PARENTS_TITLE = "S_PARENTS_TITLE";
	public final static String S_IMAGE_TITLE = "S_IMAGE_TITLE";
	public final static String S_UPC_TITLE = "S_UPC_TITLE";
	public final static String S_SALE_INFO_TITLE = "S_SALE_INFO_TITLE";
	public final static String S_DESCRIPTION_TITLE = "S_DESCRIPTION_TITLE";
	public final static String S_NOTES_TITLE = "S_NOTES_TITLE";
	
	/**
	 * Keys for field labels on the identification and characteristics parts of the editor; a
	 * missing entry shows as "?" rather than failing the screen.
	 */
	public final static String S_DISPLAY_ID_LABEL = "S_DISPLAY_ID_LABEL";
	public final static String S_MICROCHIP_LABEL = "S_MICROCHIP_LABEL";
	public final static String S_MARKINGS_LABEL = "S_MARKINGS_LABEL";
	public final static String S_NAME_LABEL = "S_NAME_LABEL";	
	public final static String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL";
	public final static String S_TATTOO_LABEL = "S_TATTOO_LABEL";
	public final static String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";	
	public final static String S_GENDER_LABEL = "S_GENDER_LABEL";
	public final static String S_BREED_LABEL = "S_BREED_LABEL";	
	public final static String S_HEIGHT_LABEL = "S_HEIGHT_LABEL";
	public final static String S_RAISED_LABEL = "S_RAISED_LABEL";	
	public final static String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL";
	public final static String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL";	
	public final static String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
	public final static String S_STATUS_LABEL = "S_STATUS_LABEL";
	public final static String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL";
	public final static String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL";
	public final static String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL";
	public final static String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL";
	public final static String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL";
		
	/**
	 * loadGenderString reaches S_MALE, S_FEMALE and S_OTHER through literal strings, not through
	 * these fields, so editing a value here does not change what that method looks up.
	 */
	public final static String S_FEMALE = "S_FEMALE";
	public final static String S_HEIFER = "S_HEIFER";
	public final static String S_MALE = "S_MALE";
	public final static String S_OTHER = "S_OTHER";
	public final static String S_ALL = "S_ALL";
		
	/**
	 * Keys for the editor page titles, passed to loadString like the other S_ keys.
	 */
	public final static String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
	public final static String S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE = "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE";
	public final static String S_PURE_BREAD_EDITOR_PAGE_TITLE = "S_PURE_BREAD_EDITOR_PAGE_TITLE";
	
	/**
	 * S_LIVE, S_DEAD, S_NOT_MANAGED and S_SOLD are the four texts loadStatusString returns, looked
	 * up there by literal key for codes 2, 1, 3 and 0 in that order.
	 */
	public final static String S_BUYER_LABEL = "S_BUYER_LABEL";
	public final static String S_SALE_PRICE_LABEL = "S_SALE_PRICE_LABEL";
	public final static String S_SALE_DATE_LABEL = "S_SALE_DATE_LABEL";
	public final static String S_SALE_NOTES_TITLE = "S_SALE_NOTES_TITLE";
	public final static String S_LIVE = "S_LIVE";
	public final static String S_DEAD = "S_DEAD";
	public final static String S_NOT_MANAGED = "S_NOT_MANAGED";
	public final static String S_SOLD = "S_SOLD";

	/**
	 * loadHornsString maps 0 to S_POLLED, 1 to S_SCURRED and 2 to S_HORNED using literal keys, so
	 * the integer stored for an animal selects one of these three.
	 */
	public final static String S_HORNED = "S_HORNED";
	public final static String S_POLLED = "S_POLLED";
	public final static String S_SCURRED = "S_SCURRED";
	
	public final static String S_SAVE_EQUINE_ANIMAL = "S_SAVE_EQUINE_ANIMAL";
	
	/**
	 * Keys for the two parent labels shown on the editor and in pedigree views.
	 */
	public final static String S_SIRE_LABEL = "S_SIRE_LABEL";
	public final static String S_DAM_LABEL = "S_DAM_LABEL";
	
	/**
	 * Keys for the trait and per-animal performance labels; the abbreviations are bundle keys and
	 * get their displayed text from the resource file.
	 */
	public final static String S_TRAITS_LABEL = "S_TRAITS_LABEL";
	public final static String S_TRAIT_LABEL = "S_TRAIT_LABEL";
	public final static String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";
	public final static String S_EPD_LABEL = "S_EPD_LABEL";
	public final static String S_ACC_LABEL = "S_ACC_LABEL";
	public final static String S_CE_LABEL = "S_CE_LABEL";
	public final static String S_BW_LABEL = "S_BW_LABEL";
	public final static String S_WW_LABEL = "S_WW_LABEL";
	public final static String S_YW_LABEL = "S_YW_LABEL";
	public final static String S_MILK_LABEL = "S_MILK_LABEL";
	public final static String S_TMAT_LABEL = "S_TMAT_LABEL";
	public final static String S_GEST_LABEL = "S_GEST_LABEL";
	public final static String S_DCE_LABEL = "S_DCE_LABEL";
	public final static String S_SC_LABEL = "S_SC_LABEL";
	public final static String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL";
	public final static String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL";
	public final static String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL";
	public final static String S_CTMPS_LABEL ="S_CTMPS_LABEL";
	public final static String S_VALUE_LABEL = "S_VALUE_LABEL";
	public final static String S_RATIO_LABEL = "S_RATIO_LABEL";
	public final static String S_PROGENCY_LABEL = "S_PROGENCY_LABEL";
	public final static String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";
	public final static String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";
	public final static String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";
	public final static String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";
	/**
	 * The lookup key here is the string value S_FR_SCORE_LABEL, which is spelled differently from
	 * the field name; the resource file must hold the value's spelling.
	 */
	public final static String S_FR_SCRORE_LABEL = "S_FR_SCORE_LABEL";
	public final static String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";
	public final static String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";
	public final static String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";
	public final static String S_DAU_WEAN_WT_LABEL = "S_DAU_WEAN_WT_LABEL";
	public final static String S_PROG_LABEL = "S_PROG_LABEL";
	public final static String S_HERDS_LABEL = "S_HERDS_LABEL";
	public final static String S_AVG_LABEL = "S_AVG_LABEL";
	
	/**
	 * Keys for breeding-percentage texts; loadPercentageString returns S_PURE_BREAD for 0,
	 * S_FULL_BLOOD for 1, S_THREE_QUARTER_BLOOD for 2 and S_PERCENTAGE_OTHER for 3, again by
	 * literal key.
	 */
	public final static String S_FULL_BLOOD = "S_FULL_BLOOD";
	public final static String S_PURE_BREAD = "S_PURE_BREAD";
	public final static String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
	public final static String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
	
	public final static String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
	public final static String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
	
	public final static String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
	
	/**
	 * Keys for the birth-ease choices; they resolve through loadString like the other labels.
	 */
	public final static String S_UNASSISTED = "S_UNASSISTED";
	public final static String S_HARD_PULL = "S_HARD_PULL";
	public final static String S_LIGHT_PULL = "S_LIGHT_PULL";
	public final static String S_CESARIAN = "S_CESARIAN";
	public final static String S_BACKWARDS = "S_BACKWARDS";
	public final static String S_HIP_LOCKED = "S_HIP_LOCKED";
	public final static String S_PROLAPSE  = "S_PROLAPSE";
	
	public final static String S_PEDIGREE_TREE_TITLE = "S_PEDIGREE_TREE_TITLE";
	public final static String S_OFFSPRING_TREE_TITLE = "S_OFFSPRING_TREE_TITLE";
	
	/**
	 * Tooltip keys for the toolbar actions, resolved through loadString.
	 */
	public final static String S_HERD_BUILDER_TIP = "S_HERD_BUILDER_TIP";
	public final static String S_CALF_CROP_TIP = "S_CALF_CROP_TIP";
	public final static String S_HERD_DAMS_TIP = "S_HERD_DAMS_TIP";
	public final static String S_HERD_SIRES_TIP = "S_HERD_SIRES_TIP"; 
	
	public final static String S_ID_LABEL = "S_ID_LABEL";
	public final static String S_AGE_LABEL = "S_AGE_LABEL";
	public final static String S_MARK_LABEL = "S_MARK_LABEL";
	public final static String S_MARK_ANIMAL_LABEL = "S_MARK_ANIMAL_LABEL";
	public final static String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";
	public final static String S_MARK_FOR_SALE_LABEL = "S_MARK_FOR_SALE_LABEL";
	public final static String S_YEAR_LABEL = "S_YEAR_LABEL";
	
	public final static String S_SAVE_ANIMAL_TIP = "S_SAVE_ANIMAL_TIP";
	public final static String S_SAVE_PLUS_ANIMAL_TIP = "S_SAVE_PLUS_ANIMAL_TIP";
	public final static String S_NEW_ANIMAL_TIP = "S_NEW_ANIMAL_TIP";
	public final static String S_DELETE_ANIMAL_TIP = "S_DELETE_ANIMAL_TIP";
	public final static String S_SELL_ANIMAL_TIP = "S_SELL_ANIMAL_TIP";
	public final static String S_CALVE_TIP = "S_CALVE_TIP";
	public final static String S_SELL_ANIMAL_TITLE = "S_SELL_ANIMAL_TITLE";
	/**
	 * This field's value is S_PRINT_ANIMAL, shorter than the field name, so that shorter string is
	 * the entry the bundle must contain.
	 */
	public final static String S_PRINT_ANIMAL_TIP = "S_PRINT_ANIMAL";
	
	public final static String S_PERFORMANCE_DATA_TITLE = "S_PERFORMANCE_DATA_TITLE";
	public final static String S_PERFORMANCE_STATS_TITLE = "S_PERFORMANCE_STATS_TITLE";
	public final static String S_ADG_LABEL = "S_ADG_LABEL";
	
	public final static String S_SALE_HISTORY_TITLE = "S_SALE_HISTORY_TITLE";
	/**
	 * loadIdentificationShortString wraps these two texts in parentheses for codes 0 and 1
	 * respectively, looking them up by literal key.
	 */
	public final static String S_RIGHT_EAR_SHORT = "S_RIGHT_EAR_SHORT";
	public final static String S_LEFT_EAR_SHORT = "S_LEFT_EAR_SHORT";
	
	public final static String S_NEW_SALE_TIP = "S_NEW_SALE_TIP";
	public final static String S_DELETE_SALE_TIP = "S_DELETE_SALE_TIP";
	public final static String S_SAVE_SALE_TIP = "S_SAVE_SALE_TIP";
	
	public final static String S_DATE_LABEL = "S_DATE_LABEL";
	public final static String S_SALE_HISTORY = "S_SALE_HISTORY";
	
	public final static String S_SALE_WEIGHT_LABEL = "S_SALE_WEIGHT_LABEL";
	
	public final static String S_HISTORY_TITLE = "S_HISTORY_TITLE";
	public final static String S_GESTATION_HISTORY = "S_GESTATION_HISTORY";
	
	public final static String S_NEW_GESTATION_TIP = "S_NEW_GESTATION_TIP";
	public final static String S_DELETE_GESTATION_TIP = "S_DELETE_GESTATION_TIP";
	public final static String S_SAVE_GESTATION_TIP = "S_SAVE_GESTATION_TIP";
	
	public final static String S_BREED_DATE_LABEL = "S_BREED_DATE_LABEL";
	public final static String S_CALF = "S_CALF";
	public final static String S_ESTIMATED_BIRTH_DATE = "S_ESTIMATED_BIRTH_DATE";
	public final static String S_ACTUAL_BIRTH_DATE = "S_ACTUAL_BIRTH_DATE";
	public final static String S_BIRTH_WEIGHT_HEADER = "S_BIRTH_WEIGHT_HEADER";
	
	public final static String S_OFFSPRING_HISTORY_TITLE = "S_OFFSPRING_HISTORY_TITLE";
	public final static String S_BIRTH_WEIGHT_ABRV_LABEL = "S_BIRTH_WEIGHT_ABRV_LABEL";
	
	/**
	 * Keys for the search form labels, each a separate bundle entry so search labels can be worded
	 * differently from the editor labels.
	 */
	public final static String S_SEARCH_TAB_TITLE = "S_SEARCH_TAB_TITLE";
	public final static String S_DISPLAY_NAME_SEARCH_LABEL = "S_DISPLAY_NAME_SEARCH_LABEL";
	public final static String S_NAME_SEARCH_LABEL = "S_NAME_SEARCH_LABEL";
	public final static String S_MARKINGS_SEARCH_LABEL = "S_MARKINGS_SEARCH_LABEL";
	public final static String S_MICROCHIP_SEARCH_LABEL = "S_MICROCHIP_SEARCH_LABEL";
	public final static String S_BRISKET_TAG_SEARCH_LABEL = "S_BRISKET_TAG_SEARCH_LABEL";
	public final static String S_TATTOO_SEARCH_LABEL = "S_TATTOO_SEARCH_LABEL";
	public final static String S_REGISTRATION_NUMBER_SEARCH_LABEL = "S_REGISTRATION_NUMBER_SEARCH_LABEL";
	public final static String S_UPC_CODE_SEARCH_LABEL = "S_UPC_CODE_SEARCH_LABEL";
	public final static String S_GENDER_SEARCH_LABEL = "S_GENDER_SEARCH_LABEL";
	public final static String S_BREED_SEARCH_LABEL = "S_BREED_SEARCH_LABEL";
	public final static String S_HEIGHT_SEARCH_LABEL = "S_HEIGHT_SEARCH_LABEL";
	public final static String S_BIRTH_EASE_SEARCH_LABEL = "S_BIRTH_EASE_SEARCH_LABEL";
	public final static String S_STATUS_SEARCH_LABEL = "S_STATUS_SEARCH_LABEL";
	public final static String S_SIRE_SEARCH_LABEL = "S_SIRE_SEARCH_LABEL";
	public final static String S_DAM_SEARCH_LABEL = "S_DAM_SEARCH_LABEL";
	
	public final static String S_SEARCH_TIP = "S_SEARCH_TIP";
	public final static String S_SEARCH_TREE_TITLE = "S_SEARCH_TREE_TITLE";
	
	public final static String S_OWNED_STATUS_TITLE = "S_OWNED_STATUS_TITLE";
	public final static String S_MANAGED_STATUS_TITLE = "S_MANAGED_STATUS_TITLE";
	public final static String S_TOTAL_STATUS_TITLE = "S_TOTAL_STATUS_TITLE";
	public final static String S_BULL_STATUS_TITLE = "S_BULL_STATUS_TITLE";
	public final static String S_HEIFER_STATUS_TITLE = "S_HEIFER_STATUS_TITLE";
	public final static String S_STEER_STATUS_TITLE = "S_STEER_STATUS_TITLE";
	
	public final static String S_LIST_TAB_TITLE = "S_LIST_TAB_TITLE";
	
	public final static String S_EDIT_ANIMAL_TIP = "S_EDIT_ANIMAL_TIP";
	public final static String S_UNMANAGED_ANIMALS_TIP = "S_UNMANAGED_ANIMALS_TIP";
	public final static String S_ANIMAL_SALES_TIP = "S_ANIMAL_SALES_TIP";
		
	public final static String S_ID_TRACKING_PAGE_TITLE = "S_ID_TRACKING_PAGE_TITLE";

	/**
	 * Keys for country names offered on the tracking-ID page; the displayed names come from the
	 * bundle, so adding a country needs both a field and a resource entry.
	 */
	public final static String S_USA = "S_USA";
	public final static String S_CANADA = "S_CANADA";
	public final static String S_MEXICO = "S_MEXICO";
	public final static String S_COLOMBIA = "S_COLOMBIA";
	public final static String S_UNITED_KINGDOM = "S_UNITED_KINGDOM";
	public final static String S_ENGLAND = "S_ENGLAND";
	public final static String S_IRELAND = "S_IRELAND";
	public final static String S_SCOTTLAND = "S_SCOTTLAND";
	public final static String S_WALES = "S_WALES";
	public final static String S_NEW_ZEALAND = "S_NEW_ZEALAND";
	public final static String S_GERMANY = "S_GERMANY";
	public final static String S_FRANCE = "S_FRANCE";
	public final static String S_JAMAICA = "S_JAMAICA";
	public final static String S_AUSTRALIA = "S_AUSTRALIA";

	public final static String S_COUNTRY_TITLE =  "S_COUNTRY_TITLE";
	
	public final static String S_SAVE_ID_TIP = "S_SAVE_ID_TIP";
	public final static String S_NEW_ID_TIP = "S_NEW_ID_TIP";
	public final static String S_DELETE_ID_TIP = "S_DELETE_ID_TIP";
	
	public final static String S_START_DATE_LABEL = "S_START_DATE_LABEL";
	public final static String S_END_DATE_LABEL = "S_END_DATE_LABEL";
	public final static String S_COUNTRY_LABEL = "S_COUNTRY_LABEL";
	
	public final static String S_CHECK_LABEL = "S_CHECK_LABEL";
	
	public final static String S_EVENT_PAGE_TITLE = "S_EVENT_PAGE_TITLE";
	
	public final static String S_NEW_EVENT_TIP = "S_NEW_EVENT_TIP";
	public final static String S_DELETE_EVENT_TIP = "S_DELETE_EVENT_TIP";
	public final static String S_SAVE_EVENT_TIP = "S_SAVE_EVENT_TIP";

	public final static String S_EVENT_TYPE_LABEL = "S_EVENT_TYPE_LABEL";
	public final static String S_EVENT_DATE_LABEL = "S_EVENT_DATE_LABEL";
	
	public final static String S_ANIMAL_DEATH_TITLE = "S_ANIMAL_DEATH_TITLE";
	public final static String S_DEATH_DATE_LABEL = "S_DEATH_DATE_LABEL";
	public final static String S_DEATH_NOTES_TITLE = "S_DEATH_NOTES_TITLE";
	
	public final static String S_ANIMAL_DEATH_TIP = "S_ANIMAL_DEATH_TIP";
	public final static String S_BUY_NEW_ANIMAL_TIP = "S_BUY_NEW_ANIMAL_TIP";
	
	public final static String S_TRACKING_ID_LABEL = "S_TRACKING_ID_LABEL";
	public final static String S_SELLER_LABEL =  "S_SELLER_LABEL";
	public final static String S_BUY_ANIMAL_TIP = "S_BUY_ANIMAL_TIP";
	
	/**
	 * Keys for the sales summary report, including the age buckets and the total and average
	 * labels.
	 */
	public final static String S_SALES_SUMMARY_TITLE = "S_SALES_SUMMARY_TITLE";
	public final static String S_SALES_REPORT_TYPE = "S_SALES_REPORT_TYPE";
	public final static String S_AGE_CALF = "S_AGE_CALF";
	public final static String S_AGE_YEARLING = "S_AGE_YEARLING";
	public final static String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR";
	public final static String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR";
	public final static String S_AGE_ADULT = "S_AGE_ADULT";
	public final static String S_SALES_TOTAL = "S_SALES_TOTAL";
	public final static String S_SALES_AVERAGE = "S_SALES_AVERAGE";
	
	public final static String S_SALES_PERFORMANCE_TITLE = "S_SALES_PERFORMANCE_TITLE";
	public final static String S_UNSOLD_TITLE = "S_UNSOLD_TITLE";
	
	public final static String S_GENERATE_REPORT_TIP = "S_GENERATE_REPORT_TIP";
	public final static String S_ACTUAL_DAYS_LABEL = "S_ACTUAL_DAYS_LABEL";

	public final static String S_OWNER_CATEGORY = "S_OWNER_CATEGORY";
	public final static String S_BREED_CATEGORY = "S_BREED_CATEGORY";
	
	public final static String S_MARK_FOR_SALE_TIP = "S_MARK_FOR_SALE_TIP";
	public final static String S_MARK_ANIMAL_FOR_SALE_CONFIRMATION = "S_MARK_ANIMAL_FOR_SALE_CONFIRMATION";
	
	public final static String S_TREAT_ANIMAL_TIP = "S_TREAT_ANIMAL_TIP";
	public final static String S_TREAT_ANIMAL_TITLE = "S_TREAT_ANIMAL_TITLE";
	public final static String S_TREAT_FOR_LABEL = "S_TREAT_FOR_LABEL";
	public final static String S_TREAT_WITH_LABEL = "S_TREAT_WITH_LABEL";
	public final static String S_TREAT_DATE_LABEL = "S_TREAT_DATE_LABEL";	
	public final static String S_TREATMENT_NOTES_TITLE = "S_TREATMENT_NOTES_TITLE";	
	
	public final static String S_TWIN_LABEL = "S_TWIN_LABEL"; 
	
	public final static String S_UNKNOWN = "S_UNKNOWN";
	
	/**
	 * Keys for status-bar tips for the event actions; the values are used as bundle keys exactly
	 * as written.
	 */
	public final static String S_DEATH_STATUS_TIP = "S_DEATH_STATUS_TIP";
	public final static String S_SELL_STATUS_TIP = "S_SELL_STATUS_TIP";
	public final static String S_BUY_STATUS_TIP = "S_BUY_STATUS_TIP";
	public final static String S_CALVE_STATUS_TIP = "S_CALVE_STATUS_TIP";
	public final static String S_MARK_STATUS_TIP = "S_CALVE_STATUS_TIP";
	public final static String S_TWIN_STATUS_TIP = "S_TWIN_STATUS_TIP";
	
	public final static String S_INBREED_WARNING = "S_INBREED_WARNING";
	public final static String S_CHANGE_BREED_QUESTION = "S_CHANGE_BREED_QUESTION";
	
	public final static String S_CALF_CROP_REPORT = "S_CALF_CROP_REPORT";
	public final static String S_HERD_DAM_REPORT = "S_HERD_DAM_REPORT";
	public final static String S_HERD_SIRE_REPORT = "S_HERD_SIRE_REPORT";
	
	/**
	 * Keys for event descriptions; a description that needs a value filled in must be read through
	 * a loadString overload that takes substitutions.
	 */
	public final static String S_DEATH_DESCRIPTION = "S_DEATH_DESCRIPTION";
	public final static String S_CALVE_DESCRIPTION = "S_CALVE_DESCRIPTION";
	public final static String S_TWIN_DESCRIPTION = "S_TWIN_DESCRIPTION";
	public final static String S_TREAT_ANIMAL_DESCRIPTION = "S_TREAT_ANIMAL_DESCRIPTION";
	public final static String S_SELL_ANIMAL_DESCRIPTION = "S_SELL_ANIMAL_DESCRIPTION";
	public final static String S_BUY_ANIMAL_DESCRIPTION = "S_BUY_ANIMAL_DESCRIPTION";
	
	public final static String S_ANIMAL_MARKED_DESCRIPTION = "S_ANIMAL_MARKED_DESCRIPTION";
	
	public final static String S_PURCHASED_ENTRY_LABEL = "S_PURCHASED_ENTRY_LABEL";
	public final static String S_CALVE_ENTRY_LABEL = "S_CALVE_ENTRY_LABEL";
	public final static String S_DEATH_ENTRY_LABEL = "S_DEATH_ENTRY_LABEL";
	public final static String S_SELL_ENTRY_LABEL = "S_SELL_ENTRY_LABEL";
	public final static String S_TREAT_ENTRY_LABEL = "S_TREAT_ENTRY_LABEL";
	
	public final static String S_BUY_ENTRY_SUBTEXT = "S_BUY_ENTRY_SUBTEXT";
	public final static String S_SELL_ENTRY_SUBTEXT = "S_SELL_ENTRY_SUBTEXT";
	public final static String S_TREAT_ENTRY_SUBTEXT = "S_TREAT_ENTRY_SUBTEXT";
	
	public final static String S_EXPECTED_TO_CALVE_SUBTEXT = "S_EXPECTED_TO_CALVE_SUBTEXT";
	
	public final static String S_TREATMENT_COST_LABEL = "S_TREATMENT_COST_LABEL";
	
	public final static String S_INBRED_DESCRIPTION = "S_INBRED_DESCRIPTION";
	
	public final static String S_PENDING_SALES_REPORT = "S_PENDING_SALES_REPORT";
	public final static String S_SALES_SUMMARY_REPORT = "S_SALES_SUMMARY_REPORT";
	
	public final static String S_AI_ANIMAL_TIP = "S_AI_ANIMAL_TIP";
	public final static String S_AI_DATE_LABEL = "S_AI_DATE_LABEL";
	public final static String S_AI_ANIMAL_TITLE = "S_AI_ANIMAL_TITLE";
	public final static String S_AI_NOTES_TITLE = "S_AI_NOTES_TITLE";
	public final static String S_AI_COST_LABEL = "S_AI_COST_LABEL";
	public final static String S_AI_ENTRY_SUBTEXT = "S_AI_ENTRY_SUBTEXT";
	public final static String S_AI_ENTRY_LABEL = "S_AI_ENTRY_LABEL";

	public final static String S_AI_ANIMAL_DESCRIPTION = "S_AI_ANIMAL_DESCRIPTION";
	
	public final static String S_UNMANAGED_ANIMALS_REPORT = "S_UNMANAGED_ANIMALS_REPORT";
	public final static String S_STATUS_LOAD_OFFSPRING = "S_STATUS_LOAD_OFFSPRING";

	/**
	 * Keys naming the event types; each is an independent bundle entry looked up by its string
	 * value.
	 */
	public final static String S_STATUS_LOAD_PEDIGREE = "S_STATUS_LOAD_PEDIGREE";
	public final static String S_EVENT_TYPE_AI = "S_EVENT_TYPE_AI";
	public final static String S_EVENT_TYPE_CALVED = "S_EVENT_TYPE_CALVED";
	public final static String S_EVENT_TYPE_DIED = "S_EVENT_TYPE_DIED";
	public final static String S_EVENT_TYPE_BIRTH = "S_EVENT_TYPE_BIRTH";
	public final static String S_EVENT_TYPE_PURCHASED = "S_EVENT_TYPE_PURCHASED";
	public final static String S_EVENT_TYPE_SOLD = "S_EVENT_TYPE_SOLD";
	public final static String S_EVENT_TYPE_TREAT = "S_EVENT_TYPE_TREAT";
	
	/**
	 * Keys for the yearly sales report labels, resolved like the other S_ keys.
	 */
	public final static String S_YEAR_REPORT_LABEL = "S_YEAR_REPORT_LABEL";
	public final static String S_TOTAL_SALES_REPORT_LABEL = "S_TOTAL_SALES_REPORT_LABEL";
	public final static String S_CURRENCY_REPORT_LABEL = "S_CURRENCY_REPORT_LABEL";
	public final static String S_AVERAGE_PRICE_REPORT_LABEL = "S_AVERAGE_PRICE_REPORT_LABEL";
	public final static String S_CENTS_REPORT_LABEL = "S_CENTS_REPORT_LABEL";
	
	/**
	 * The key looked up for this field is S_LOAD_EQUINE_EDITOR, not the field name, so the
	 * resource entry must use that spelling.
	 */
	public final static String S_STATUS_LOAD_EQUINE_EDITOR = "S_LOAD_EQUINE_EDITOR";
	public final static String S_200D_LABEL  = "S_200D_LABEL";
	public final static String S_D_LABEL = "S_D_LABEL";
	public final static String S_STATUS_LOAD_HERD_DAMS  = "S_STATUS_LOAD_HERD_DAMS";
	public final static String S_COST_LABEL = "S_COST_LABEL";
	public final static String S_EVENT_TIP = "S_EVENT_TIP";
	public final static String S_EVENTS_LABEL = "S_EVENTS_LABEL";
	public final static String S_EVENT_TITLE = "S_EVENT_TITLE";

	/**
	 * Keys for status messages shown while reports and summaries load.
	 */
	public final static String S_STATUS_LOADING_SALES_SUMMARY = "S_STATUS_LOADING_SALES_SUMMARY";
	public final static String S_STATUS_LOADING_PENDING_SALES = "S_STATUS_LOADING_PENDING_SALES";
	public final static String S_STATUS_LOADING_CALF_CROP = "S_STATUS_LOADING_CALF_CROP";
	public final static String S_STATUS_LOADING_HERD_SIRES = "S_STATUS_LOADING_HERD_SIRES";
	public final static String S_STATUS_LOADING_UNMANAGED_ANIMALS = "S_STATUS_LOADING_UNMANAGED_ANIMALS";
	public final static String S_CHECK_BREEDING_TIP = "S_CHECK_BREEDING_TIP";
	public final static String S_BREEDING_PLANNER_TIP = "S_BREEDING_PLANNER_TIP";

	public final static String S_HERD_DAMS_LABEL = "S_HERD_DAMS_LABEL";
	public final static String S_HERD_SIRES_LABEL = "S_HERD_SIRES_LABEL";
	public final static String S_PLANNING_RESULTS_LABEL = "S_PLANNING_RESULTS_LABEL";
	
	/**
	 * Keys for breeding-planner messages; any that carry "?" placeholders are filled by the
	 * substituting loadString overloads, first placeholder first.
	 */
	public final static String S_SELECT_DAMS_SIRES_LONG_MSG = "S_SELECT_DAMS_SIRES_LONG_MSG";
	public final static String S_SELECT_SIRE_MSG = "S_SELECT_SIRE_MSG";
	public final static String S_SELECT_SIRE_LONG_MSG = "S_SELECT_SIRE_LONG_MSG";
	public final static String S_NO_INBREEDING_MSG = "S_NO_INBREEDING_MSG";
	public final static String S_CLICK_FOR_PEDIGREE_MSG = "S_CLICK_FOR_PEDIGREE_MSG";
	public final static String S_COST_OWNER_LABEL = "S_COST_OWNER_LABEL";
	public final static String S_TOTAL_PROFIT_LABEL = "S_TOTAL_PROFIT_LABEL";
	public final static String S_AVG_PRICE_POUND_LABEL = "S_AVG_PRICE_POUND_LABEL";
	public final static String S_AVG_SALE_PRICEP_LABEL = "S_AVG_SALE_PRICEP_LABEL";
	public final static String S_AVG_SALE_WEIGHT_LABEL = "S_AVG_SALE_WEIGHT_LABEL";
	public final static String S_CALVE_EASE_LABEL = "S_CALVE_EASE_LABEL";
	public final static String S_OFFSPRING_IN_HERD_LABEL = "S_OFFSPRING_IN_HERD_LABEL";
	public final static String S_PERFORMANCE_LABEL ="S_PERFORMANCE_LABEL";
	
	public final static String S_HERD_DAM_PERFORMANCE_REPORT = "S_HERD_DAM_PERFORMANCE_REPORT";
	public final static String S_NA_LABEL = "S_NA_LABEL";
	
	public final static String S_HERD_SIRE_PERFORMANCE_REPORT = "S_HERD_SIRE_PERFORMANCE_REPORT";

	public final static String S_DELETE_ANIMAL_QUESTION = "S_DELETE_ANIMAL_QUESTION";
	public final static String S_NEW_ANIMAL_NAME = "S_NEW_ANIMAL_NAME";
	public final static String S_CALCULATE_BREED_PLAN = "S_CALCULATE_BREED_PLAN";
	public final static String S_PERFORM_SEARCH = "S_PERFORM_SEARCH";
	public final static String S_PRINT_DETAILS_TIP = "S_PRINT_DETAILS_TIP";
	
	/**
	 * Keys for loading messages and print-detail section titles used by the report and print
	 * screens.
	 */
	public final static String S_LOADING_FEMALE_SELECTIONS = "S_LOADING_FEMALE_SELECTIONS";
	public final static String S_LOADING_MALE_SELECTIONS = "S_LOADING_MALE_SELECTIONS";
	public final static String S_LOADING_HERD_DAM_PERFORMANCE = "S_LOADING_HERD_DAM_PERFORMANCE";
	public final static String S_LOADING_HERD_SIRE_PERFORMANCE = "S_LOADING_HERD_SIRE_PERFORMANCE";
	public final static String S_ANIMAL_EVENT_TITLE ="S_ANIMAL_EVENT_TITLE";
	public final static String S_PRINT_DETAILS_TITLE = "S_PRINT_DETAILS_TITLE";
	public final static String S_PRIMARY_INFORMATION = "S_PRIMARY_INFORMATION";
	public final static String S_PEDIGREE_INFORMATION = "S_PEDIGREE_INFORMATION";
	public final static String S_TRACKING_INFORMATION = "S_TRACKING_INFORMATION";
	public final static String S_GESTATION_INFORMATION = "S_GESTATION_INFORMATION";
	public final static String S_EVENT_INFORMATION = "S_EVENT_INFORMATION";
	public final static String S_NOTE_INFORMATION = "S_NOTE_INFORMATION";
	public final static String S_OFFSPRING_INFORMATION = "S_OFFSPRING_INFORMATION";
	public final static String S_PUREBRED_INFORMATION = "S_PUREBRED_INFORMATION";
	public final static String S_SEARCH_RESULTS_TOTAL_TITLE = "S_SEARCH_RESULTS_TOTAL_TITLE";
	public final static String S_GENERAL_SEARCH_TITLE = "S_GENERAL_SEARCH_TITLE";
	public final static String S_GENERAL_SEARCH_LABEL = "S_GENERAL_SEARCH_LABEL";
	public final static String S_PRINT_ID_MANIFEST ="S_PRINT_ID_MANIFEST";
	public final static String S_MANIFEST_REPORT ="S_MANIFEST_REPORT";
	public final static String S_INCOMPATIBLE_SIRES_LABEL = "S_INCOMPATIBLE_SIRES_LABEL";
	public final static String S_ACTUAL_SIRE_LABEL = "S_ACTUAL_SIRE_LABEL";
	public final static String S_BREEDING_REPORT_SUMMARY = "S_BREEDING_REPORT_SUMMARY";
	public final static String S_PRINT_BREEDING_TIP = "S_PRINT_BREEDING_TIP";
	public final static String S_SALE_COST_LABEL = "S_SALE_COST_LABEL";
	public final static String S_RAISED_TIP = "S_RAISED_TIP";
	public final static String S_TWIN_TIP = "S_TWIN_TIP";
	public final static String S_DISPLAY_NAME_TIP = "S_DISPLAY_NAME_TIP";
	public final static String S_NAME_TIP = "S_NAME_TIP";
	public final static String S_REGISTRATION_NUMBER_TIP = "S_REGISTRATION_NUMBER_TIP";
	public final static String S_TRACKING_NUMBER_TIP = "S_TRACKING_NUMBER_TIP";
	public final static String S_COUNTRY_TIP = "S_COUNTRY_TIP";
	public final static String S_MARK_ANIMAL_TIP = "S_MARK_ANIMAL_TIP";
	public final static String S_MARK_FOR_SALE_EDIT_TIP = "S_MARK_FOR_SALE_EDIT_TIP";
	public final static String S_PUREBRED_TIP = "S_PUREBRED_TIP";
	public final static String S_OWNER_TIP = "S_OWNER_TIP";
	public final static String S_BIRTH_DATE_TIP = "S_BIRTH_DATE_TIP";
	public final static String S_STATUS_TIP = "S_STATUS_TIP";
	public final static String S_CREATE_DESCENDANT = "S_CREATE_DESCENDANT";
	public final static String S_SELECT_DESCENDANT_TIP = "S_SELECT_DESCENDANT_TIP";
	public final static String S_CREATE_DESCENDANT_TIP = "S_CREATE_DESCENDANT_TIP";
	public final static String S_ANIMAL_FILTER_TITLE = "S_ANIMAL_FILTER_TITLE";
	public final static String S_ACTIVE_ANIMALS = "S_ACTIVE_ANIMALS";
	public final static String S_INACTIVE_ANIMALS = "S_INACTIVE_ANIMALS";
	public final static String S_ALL_ANIMALS = "S_ALL_ANIMALS";
	public final static String S_FILTER_VIEW_LABEL = "S_FILTER_VIEW_LABEL";
	public final static String S_BORN_LABEL = "S_BORN_LABEL";
	public final static String S_INCLUDE_ALL_SIRES_LABEL = "S_INCLUDE_ALL_SIRES_LABEL";
	public final static String S_MARK_FOR_SALE_SHORT_TIP = "S_MARK_FOR_SALE_SHORT_TIP";
	public final static String S_AI_ANIMAL_SHORT_TIP = "S_AI_ANIMAL_SHORT_TIP";
	public final static String S_ANIMAL_DEATH_SHORT_TIP = "S_ANIMAL_DEATH_SHORT_TIP";
	public final static String S_EVENT_SHORT_TIP = "S_EVENT_SHORT_TIP";
	public final static String S_BUY_NEW_ANIMAL_SHORT_TIP = "S_BUY_NEW_ANIMAL_SHORT_TIP";
	public final static String S_SELL_ANIMAL_SHORT_TIP = "S_SELL_ANIMAL_SHORT_TIP";
	public final static String S_TREAT_ANIMAL_SHORT_TIP = "S_TREAT_ANIMAL_SHORT_TIP";
	public final static String S_SAVE_ANIMAL_SHORT_TIP = "S_SAVE_ANIMAL_SHORT_TIP";
	public final static String S_DELETE_ANIMAL_SHORT_TIP = "S_DELETE_ANIMAL_SHORT_TIP";
	
	/**
	 * Keys for the score event form and for short toolbar tips; the short and long variants are
	 * separate bundle entries.
	 */
	public final static String S_EVENT_TYPE_SCORE = "S_EVENT_TYPE_SCORE";
	public final static String S_SCORE_NOTES_TITLE = "S_SCORE_NOTES_TITLE";
	public final static String S_SCORE_DATE_LABEL = "S_SCORE_DATE_LABEL";
	public final static String S_SCORE_LABEL = "S_SCORE_LABEL";
	public final static String S_ANIMAL_WEIGHT_LABEL = "S_ANIMAL_WEIGHT_LABEL";
	public final static String S_SCORE_COST_LABEL = "S_SCORE_COST_LABEL";
	public final static String S_SCORE_ANIMAL_TIP = "S_SCORE_ANIMAL_TIP";
	public final static String S_SCORE_ANIMAL_SHORT_TIP = "S_SCORE_ANIMAL_SHORT_TIP"; 
	public final static String S_SCORE_ANIMAL_TITLE = "S_SCORE_ANIMAL_TITLE";
	public final static String S_SCORE_ANIMAL_DESCRIPTION = "S_SCORE_ANIMAL_DESCRIPTION";
	public final static String S_HERD_DAMS_SHORT_TIP = "S_HERD_DAMS_SHORT_TIP";
	public final static String S_CALF_CROP_SHORT_TIP = "S_CALF_CROP_SHORT_TIP";
	public final static String S_NEW_ANIMAL_SHORT_TIP = "S_NEW_ANIMAL_SHORT_TIP";
	public final static String S_HERD_SIRES_SHORT_TIP = "S_HERD_SIRES_SHORT_TIP";
	public final static String S_ANIMAL_SALES_SHORT_TIP = "S_ANIMAL_SALES_SHORT_TIP";
	public final static String S_UNMANAGED_ANIMALS_SHORT_TIP = "S_UNMANAGED_ANIMALS_SHORT_TIP";
	public final static String S_ANIMAL_SEARCH_SHORT_TIP = "S_ANIMAL_SEARCH_SHORT_TIP";
	public final static String S_BREEDING_PLANNER_SHORT_TIP = "S_BREEDING_PLANNER_SHORT_TIP";
	public final static String S_EDIT_ANIMAL_SHORT_TIP = "S_EDIT_ANIMAL_SHORT_TIP";
	public final static String S_EQUINE_ANIMAL_LABEL = "S_EQUINE_ANIMAL_LABEL";
	
	public final static String S_MOVE_ANIMAL_TIP = "S_MOVE_ANIMAL_TIP";
	public final static String S_MOVE_ANIMAL_SHORT_TIP = "S_MOVE_ANIMAL_SHORT_TIP";
	
	public final static String S_BROWSE_TREE = "S_BROWSE_TREE";
	public final static String S_CLICK_TO_VIEW_ANIMAL_MSG = "S_CLICK_TO_VIEW_ANIMAL_MSG";
	public final static String S_BROWSE_TAB_TITLE = "S_BROWSE_TAB_TITLE";
	public final static String S_PERFORM_SEARCH_TIP = "S_PERFORM_SEARCH_TIP";
	
	/**
	 * Keys for premise and alternate ID labels on the tracking page.
	 */
	public final static String S_LOCAL_PREMISE_ID_LABEL = "S_LOCAL_PREMISE_ID_LABEL";
	public final static String S_FEDERAL_PREMISE_ID_LABEL = "S_FEDERAL_PREMISE_ID_LABEL";
	public final static String S_ALTERNATE_ID_LABEL = "S_ALTERNATE_ID_LABEL";
	public final static String S_FEDERAL_TITLE = "S_FEDERAL_TITLE";
	public final static String S_LOCAL_TITLE = "S_LOCAL_TITLE";
	public final static String S_SEARCH_REPORT_TITLE = "S_SEARCH_REPORT_TITLE";
	
	/**
	 * Breed-specific trait label keys; these are plain bundle keys whose displayed wording lives
	 * only in the resource file.
	 */
	public final static String S_HERF_CE_LABEL = "S_HERF_CE_LABEL";
	public final static String S_HERF_BW_LABEL = "S_HERF_BW_LABEL";
	public final static String S_HERF_WW_LABEL = "S_HERF_WW_LABEL";
	public final static String S_HERF_YW_LABEL = "S_HERF_YW_LABEL";
	public final static String S_HERF_MK_LABEL = "S_HERF_MK_LABEL";
	public final static String S_HERF_MK_GROWTH_LABEL = "S_HERF_MK_GROWTH_LABEL";
	public final static String S_HERF_CE_MAT_LABEL = "S_HERF_CE_MAT_LABEL";
	public final static String S_HERF_SC_CIRC_LABEL = "S_HERF_SC_CIRC_LABEL";
	public final static String S_HERF_FAT_LABEL = "S_HERF_FAT_LABEL";
	public final static String S_HERF_REA_LABEL = "S_HERF_REA_LABEL";
	public final static String S_HERF_IMF_LABEL = "S_HERF_IMF_LABEL";
	public final static String S_HERF_BMI_LABEL = "S_HERF_BMI_LABEL";
	public final static String S_HERF_CEZ_LABEL = "S_HERF_CEZ_LABEL";
	public final static String S_HERF_BII_LABEL = "S_HERF_BII_LABEL";
	public final static String S_HERF_CHB_LABEL = "S_HERF_CHB_LABEL";
	public final static String S_DUE_DATE_LABEL = "S_DUE_DATE_LABEL";

	public final static String S_LOADING_HERD_DAM_DUE_DATES = "S_LOADING_HERD_DAM_DUE_DATES";
	public final static String S_HERD_DAM_DUE_DATE_REPORT = "S_HERD_DAM_DUE_DATE_REPORT";
	public final static String S_DUE_DATES_LABEL = "S_DUE_DATES_LABEL";
	
	/**
	 * Another breed-specific label group, resolved through loadString like the rest.
	 */
	public final static String S_SALERS_BW_LABEL = "S_SALERS_BW_LABEL";
	public final static String S_SALERS_WW_LABEL = "S_SALERS_WW_LABEL";
	public final static String S_SALERS_YW_LABEL = "S_SALERS_YW_LABEL";
	public final static String S_SALERS_MK_LABEL = "S_SALERS_MK_LABEL";
	public final static String S_SALERS_MAT_WWT_LABEL = "S_SALERS_MAT_WWT_LABEL";
	public final static String S_SALERS_FAT_LABEL = "S_SALERS_FAT_LABEL";
	public final static String S_SALERS_REA_LABEL = "S_SALERS_REA_LABEL";
	public final static String S_SALERS_RY_LABEL = "S_SALERS_RY_LABEL";
	public final static String S_SALERS_CARCAS_WT_LABEL = "S_SALERS_CARCAS_WT_LABEL";
	public final static String S_SALERS_STAYABILITY_LABEL = "S_SALERS_STAYABILITY_LABEL";
	public final static String S_SALERS_MARBLING_SCORE_LABEL = "S_SALERS_MARBLING_SCORE_LABEL";
	public final static String S_COLOR_LABEL = "S_COLOR_LABEL";
	
	public final static String S_BRANGUS_BW_LABEL = "S_BRANGUS_BW_LABEL";
	public final static String S_BRANGUS_WW_LABEL = "S_BRANGUS_WW_LABEL";
	public final static String S_BRANGUS_YW_LABEL = "S_BRANGUS_YW_LABEL";
	public final static String S_BRANGUS_MK_LABEL = "S_BRANGUS_MK_LABEL";
	public final static String S_BRANGUS_TMAT_LABEL = "S_BRANGUS_TMAT_LABEL";
	public final static String S_BRANGUS_SC_LABEL = "S_BRANGUS_SC_LABEL";
	public final static String S_BRANGUS_REA_LABEL = "S_BRANGUS_REA_LABEL";
	public final static String S_BRANGUS_FAT_LABEL = "S_BRANGUS_FAT_LABEL";
	public final static String S_BRANGUS_IMF_LABEL = "S_BRANGUS_IMF_LABEL";
	
	public final static String S_CHAR_BW_LABEL = "S_CHAR_BW_LABEL";
	public final static String S_CHAR_WW_LABEL = "S_CHAR_WW_LABEL";
	public final static String S_CHAR_YW_LABEL = "S_CHAR_YW_LABEL";
	public final static String S_CHAR_MK_LABEL = "S_CHAR_MK_LABEL";
	public final static String S_CHAR_MW_LABEL = "S_CHAR_MW_LABEL";
	public final static String S_CHAR_SC_LABEL = "S_CHAR_SC_LABEL";
	public final static String S_CHAR_CWT_LABEL = "S_CHAR_CWT_LABEL";
	public final static String S_CHAR_REA_LABEL = "S_CHAR_REA_LABEL";
	public final static String S_CHAR_FAT_LABEL = "S_CHAR_FAT_LABEL";
	public final static String S_CHAR_MARB_LABEL = "S_CHAR_MARB_LABEL";
	
	/**
	 * loadPercentageString returns S_SEVEN_EIGHTS for code 4 and S_ONE_HALF for code 6 by literal
	 * key.
	 */
	public final static String S_SEVEN_EIGHTS = "S_SEVEN_EIGHTS";
	public final static String S_TWO_THIRDS = "S_TWO_THIRDS";
	public final static String S_ONE_HALF = "S_ONE_HALF";
	
	/**
	 * Keys for the measurement event form and its input labels.
	 */
	public final static String S_EVENT_TYPE_MEASURE = "S_EVENT_TYPE_MEASURE";
	public final static String S_CALCULATE_VALUES = "S_CALCULATE_VALUES";
	public final static String S_DATA_TITLE = "S_DATA_TITLE";
	public final static String S_MEASURE_DATE_LABEL = "S_MEASURE_DATE_LABEL";
	public final static String S_HIP_HEIGHT_LABEL = "S_HIP_HEIGHT_LABEL";
	public final static String S_TOP_LINE_LENGTH_LABEL = "S_TOP_LINE_LENGTH_LABEL";
	public final static String S_NECK_LENGTH_LABEL = "S_NECK_LENGTH_LABEL";
	public final static String S_BODY_LENGTH_LABEL = "S_BODY_LENGTH_LABEL";
	public final static String S_RUMP_LENGTH_LABEL = "S_RUMP_LENGTH_LABEL";
	public final static String S_RUMP_WIDTH_LABEL = "S_RUMP_WIDTH_LABEL";	
	public final static String S_SHOULDER_WIDTH_LABEL = "S_SHOULDER_WIDTH_LABEL";	
	public final static String S_HEART_GIRTH_LABEL = "S_HEART_GIRTH_LABEL";	
	public final static String S_FLANK_CIRCUMFERENCE_LABEL = "S_FLANK_CIRCUMFERENCE_LABEL";	
	public final static String S_THURL_LENGTH_LABEL = "S_THURL_LENGTH_LABEL";	
	public final static String S_SCROTUM_CIRCUMFERENCE_LABEL = "S_SCROTUM_CIRCUMFERENCE_LABEL";	
	public final static String S_STIFLE_LABEL = "S_STIFLE_LABEL";	
	public final static String S_MEASURE_COST_LABEL = "S_MEASURE_COST_LABEL";
	
	/**
	 * Keys for the labels of the values derived from a measurement entry.
	 */
	public final static String S_RESULTS_TITLE = "S_RESULTS_TITLE";
	public final static String S_FRAME_SCORE_LABEL = "S_FRAME_SCORE_LABEL";
	public final static String S_TRUE_TOP_LINE_LABEL = "S_TRUE_TOP_LINE_LABEL";
	public final static String S_ADJ_NECK_LENGTH_LABEL = "S_ADJ_NECK_LENGTH_LABEL";
	public final static String S_RUMP_LENGTH_PERCENT_LABEL = "S_RUMP_LENGTH_PERCENT_LABEL";
	public final static String S_RUMP_WIDTH_PERCENT_LABEL = "S_RUMP_WIDTH_PERCENT_LABEL";
	public final static String S_ADJ_SHOULDER_WIDTH_LABEL = "S_ADJ_SHOULDER_WIDTH_LABEL";
	public final static String S_ADJ_HEART_GIRTH_LABEL = "S_ADJ_HEART_GIRTH_LABEL";
	public final static String S_ADJ_FLANK_CIRC_LABEL = "S_ADJ_FLANK_CIRC_LABEL";
	public final static String S_ADJ_RUMP_WIDTH_LABEL = "S_ADJ_RUMP_WIDTH_LABEL";
	public final static String S_THURL_LENGTH_PERCENT = "S_THURL_LENGTH_PERCENT";
	
	public final static String S_MEASURE_ANIMAL_TIP = "S_MEASURE_ANIMAL_TIP";
	public final static String S_MEASURE_ANIMAL_SHORT_TIP = "S_MEASURE_ANIMAL_SHORT_TIP";
	
	/**
	 * Keys for the purchase summary report and its short column labels.
	 */
	public final static String S_PURCHASE_SUMMARY_TITLE = "S_PURCHASE_SUMMARY_TITLE";
	public final static String S_STATUS_LOADING_PURCHASE_SUMMARY = "S_STATUS_LOADING_PURCHASE_SUMMARY";
	public final static String S_PURCHASE_SUMMARY_REPORT = "S_PURCHASE_SUMMARY_REPORT";
	public final static String S_ADG_2_LABEL = "S_ADG_2_LABEL";
	public final static String S_SHORT_ADJ_WW_LABEL = "S_SHORT_ADJ_WW_LABEL";
	public final static String S_SHORT_SALE_WEIGHT_LABEL = "S_SHORT_SALE_WEIGHT_LABEL";
	public final static String S_SHORT_SALE_PRICE_LABEL = "S_SHORT_SALE_PRICE_LABEL";
	public final static String S_TOTAL_EXPENSES_LABEL = "S_TOTAL_EXPENSES_LABEL";
	public final static String S_LOADING_CALF_CROP_PERFORMANCE = "S_LOADING_CALF_CROP_PERFORMANCE";
	public final static String S_CURRENT_LOCATION_LABEL = "S_CURRENT_LOCATION_LABEL";
	
	public final static String S_STATUS_LOAD_HERD_DAMS_PASTURE = "S_STATUS_LOAD_HERD_DAMS_PASTURE";
	public final static String S_PASTURE_INFO_LABEL = "S_PASTURE_INFO_LABEL";
	public final static String S_HERD_DAM_PASTURE_REPORT = "S_HERD_DAM_PASTURE_REPORT";
	public final static String S_WORKSHEET_LABEL = "S_WORKSHEET_LABEL";
	public final static String S_WORKSHEET_LEGEND1_LABEL = "S_WORKSHEET_LEGEND1_LABEL";
	public final static String S_WORKSHEET_LEGEND2_LABEL = "S_WORKSHEET_LEGEND2_LABEL";
	
	public final static String S_HERD_GELDINGS_SHORT_TIP = "S_HERD_GELDINGS_SHORT_TIP";
	public final static String S_HERD_GELDINGS_TIP = "S_HERD_GELDINGS_TIP"; 

	
	/**
	 * Keys for the show event form and its placing and money labels.
	 */
	public final static String S_EVENT_TYPE_SHOW = "S_EVENT_TYPE_SHOW";
	public final static String S_SHOW_NOTES_TITLE = "S_SHOW_NOTES_TITLE";
	public final static String S_SHOW_ANIMAL_TITLE = "S_SHOW_ANIMAL_TITLE";
	public final static String S_SHOW_DATE_LABEL = "S_SHOW_DATE_LABEL";
	public final static String S_SHOW_CLASS_LABEL = "S_SHOW_CLASS_LABEL";
	public final static String S_SHOW_TYPE_LABEL = "S_SHOW_TYPE_LABEL";
	
	public final static String S_FINISHED_LABEL = "S_FINISHED_LABEL";
	public final static String S_OUT_OF_LABEL = "S_OUT_OF_LABEL";
	public final static String S_PRIZE_MONEY_LABEL = "S_PRIZE_MONEY_LABEL";
	
	public final static String S_ENTRY_FEE_LABEL = "S_ENTRY_FEE_LABEL";
	public final static String S_SHOW_ANIMAL_TIP = "S_SHOW_ANIMAL_TIP";
	public final static String S_CURRENT_WORKSHEET_LABEL = "S_CURRENT_WORKSHEET_LABEL";
	
	/**
	 * Keys for the embryo-transplant event form, entry text and description.
	 */
	public final static String S_EVENT_TYPE_EMBRYO_TRANSPLANT = "S_EVENT_TYPE_EMBRYO_TRANSPLANT";
	public final static String S_EMBRYO_TRANSPLANT_TIP = "S_EMBRYO_TRANSPLANT_TIP";
	public final static String S_EBRYO_TRANSPLANT_SHORT_TIP = "S_EBRYO_TRANSPLANT_SHORT_TIP";
	public final static String S_EMBRYO_TRANSPLANT_TITLE = "S_EMBRYO_TRANSPLANT_TITLE";
	public final static String S_TRANSPLANT_NOTES_TITLE = "S_TRANSPLANT_NOTES_TITLE";
	public final static String S_TRANSPLANT_ENTRY_SUBTEXT = "S_TRANSPLANT_ENTRY_SUBTEXT";
	public final static String S_TRANSPLANT_ENTRY_LABEL = "S_TRANSPLANT_ENTRY_LABEL";
	public final static String S_TRANSPLANT_DESCRIPTION = "S_TRANSPLANT_DESCRIPTION";
	
	public final static String S_EVENT_TYPE_DRAFTED = "S_EVENT_TYPE_DRAFTED";

	public final static String S_SURROGATE_DAM_LABEL = "S_SURROGATE_DAM_LABEL";
	public final static String S_FIRST_ADJ_WEIGHT_LABEL = "S_FIRST_ADJ_WEIGHT_LABEL";
	public final static String S_FIRST_ADG_LABEL = "S_FIRST_ADG_LABEL";
	public final static String S_SECOND_ADJ_WEIGHT_LABEL = "S_SECOND_ADJ_WEIGHT_LABEL";
	public final static String S_SECOND_ADG_LABEL = "S_SECOND_ADG_LABEL";
	
	public final static String S_WEIGHT_DATE_LABEL = "S_WEIGHT_DATE_LABEL";
	public final static String S_START_DUE_DATE_LABEL = "S_START_DUE_DATE_LABEL";
	public final static String S_END_DUE_DATE_LABEL = "S_END_DUE_DATE_LABEL";
	public final static String S_SIRE_EXPOSURE_LABEL = "S_SIRE_EXPOSURE_LABEL";
	public final static String S_DAMS_AGE_LABEL = "S_DAMS_AGE_LABEL";
	public final static String S_BREEDER_LABEL = "S_BREEDER_LABEL";
	
	/**
	 * loadPercentageString returns S_MIXED for code 7 by literal key.
	 */
	public final static String S_MIXED = "S_MIXED";
	
	/**
	 * Keys for customization and option labels shown in the settings views.
	 */
	public final static String S_CUSTOMIZE_HERD_DAMS_LABEL = "S_CUSTOMIZE_HERD_DAMS_LABEL";
	public final static String S_CUSTOMIZE_HERD_SIRES_LABEL = "S_CUSTOMIZE_HERD_SIRES_LABEL";
	public final static String S_CUSTOMIZE_CALF_CROP_LABEL = "S_CUSTOMIZE_CALF_CROP_LABEL";
	public final static String S_EDIT_PEDIGREE_LABEL = "S_EDIT_PEDIGREE_LABEL";
	public final static String S_SHOW_IMAGES_LABEL = "S_SHOW_IMAGES_LABEL";
	public final static String S_DETECT_INBREEDING_LABEL = "S_DETECT_INBREEDING_LABEL";
	public final static String S_LITTER_SIZE = "S_LITTER_SIZE";
	
	public final static String S_CREATE_SIRE = "S_CREATE_SIRE";
	public final static String S_CREATE_DAM = "S_CREATE_DAM";
	public final static String S_CREATE_SURROGATE_DAM = "S_CREATE_SURROGATE_DAM";
	public final static String S_BREEDING_QUICK_CHECK_TIP = "S_BREEDING_QUICK_CHECK_TIP";
	public final static String S_MANAGED_LABEL = "S_MANAGED_LABEL";
	public final static String S_ADULT_ANIMAL_LABEL = "S_ADULT_ANIMAL_LABEL";
	
	public final static String S_CALVE_SHORT_TIP = "S_CALVE_SHORT_TIP";
	public final static String S_BUY_ANIMAL_SHORT_TIP = "S_BUY_ANIMAL_SHORT_TIP";
	
	public final static String S_FEED_ANIMAL = "S_FEED_ANIMAL";
	public final static String S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT = "S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT";
	public final static String S_BIRTH_DATE_TITLE = "S_BIRTH_DATE_TITLE";
	public final static String S_SHOW_ANIMAL_SHORT_TIP = "S_SHOW_ANIMAL_SHORT_TIP";
	public final static String S_PASS = "S_PASS";
	public final static String S_FAIL = "S_FAIL";
	public final static String S_EVENT_TYPE_PRAG_CHECK = "S_EVENT_TYPE_PRAG_CHECK";
	public final static String S_PRAG_CHECK_ANIMAL_TITLE = "S_PRAG_CHECK_ANIMAL_TITLE";
	public final static String S_TEST_DATE_LABEL = "S_TEST_DATE_LABEL";
	public final static String S_ESTIMATED_DUE_DATE_LABEL = "S_ESTIMATED_DUE_DATE_LABEL";
	public final static String S_TEST_PASSED_LABEL = "S_TEST_PASSED_LABEL";
	public final static String S_TEST_COST_LABEL = "S_TEST_COST_LABEL";
	public final static String S_PRAG_CHECK_ANIMAL_TIP = "S_PRAG_CHECK_ANIMAL_TIP";
	public final static String S_PRAG_CHECK_ANIMAL_SHORT_TIP = "S_PRAG_CHECK_ANIMAL_SHORT_TIP";
	public final static String S_PURCHASE_DATE_LABEL = "S_PURCHASE_DATE_LABEL";
	public final static String S_PURCHASE_PRICE_LABEL = "S_PURCHASE_PRICE_LABEL";
	public final static String S_CUSTOMIZE_ANIMAL_SEARCH_LABEL = "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL";
	public final static String S_SEARCH_RESULTS = "S_SEARCH_RESULTS";
	public final static String S_MULTI_ANIMAL_ENTRY_TITLE = "S_MULTI_ANIMAL_ENTRY_TITLE";
	public final static String S_CREATE_MULTIPLE_ANIMALS_LABEL = "S_CREATE_MULTIPLE_ANIMALS_LABEL"; 
	public final static String S_PREFIX_LABEL = "S_PREFIX_LABEL";
	public final static String S_START_VALUE_LABEL = "S_START_VALUE_LABEL";
	public final static String S_END_VALUE_LABEL = "S_END_VALUE_LABEL";
	public final static String S_SUFFIX_LABEL = "S_SUFFIX_LABEL";
	public final static String S_PURCHASED_LABEL = "S_PURCHASED_LABEL";
	
	/**
	 * Keys for the extra identification fields and additional registration numbers.
	 */
	public final static String S_BRAND_LABEL = "S_BRAND_LABEL";
	public final static String S_PASSPORT_LABEL = "S_PASSPORT_LABEL";
	public final static String S_REG_NO_2_LABEL = "S_REG_NO_2_LABEL";
	public final static String S_REG_NO_3_LABEL = "S_REG_NO_3_LABEL";
	public final static String S_REG_NO_4_LABEL = "S_REG_NO_4_LABEL";
	public final static String S_ADDITIONAL_REGISTRATIONS_TITLE = "S_ADDITIONAL_REGISTRATIONS_TITLE";
	
	public final static String S_WEIGHT_LABEL = "S_WEIGHT_LABEL";
	
	public final static String S_HERD_STEER_REPORT = "S_HERD_STEER_REPORT";
	
	public final static String S_LOCATION_SEARCH = "S_LOCATION_SEARCH";
	public final static String S_EVENT_TYPE_TRAIN = "S_EVENT_TYPE_TRAIN";
	
	/**
	 * Keys for the training event form.
	 */
	public final static String S_TRAIN_ANIMAL_SHORT_TIP = "S_TRAIN_ANIMAL_SHORT_TIP";
	public final static String S_TRAIN_ANIMAL_TITLE = "S_TRAIN_ANIMAL_TITLE";
	public final static String S_TRAIN_DATE_LABEL = "S_TRAIN_DATE_LABEL";
	public final static String S_TRAINING_TYPE_LABEL = "S_TRAINING_TYPE_LABEL";
	public final static String S_TRAINING_ACTIVITY_LABEL = "S_TRAINING_ACTIVITY_LABEL";
	public final static String S_START_TIME_LABEL = "S_START_TIME_LABEL";
	public final static String S_END_TIME_LABEL = "S_END_TIME_LABEL";
	public final static String S_REWARD_USED_LABEL = "S_REWARD_USED_LABEL";
	public final static String S_OBJECTIVE_ACHEIVED_LABEL = "S_OBJECTIVE_ACHEIVED_LABEL";
	public final static String S_TRAIN_ENTRY_LABEL = "S_TRAIN_ENTRY_LABEL";
	public final static String S_TRAIN_ENTRY_SUBTEXT = "S_TRAIN_ENTRY_SUBTEXT";
	public final static String S_TRAINING_NOTES_TITLE = "S_TRAINING_NOTES_TITLE";
	public final static String S_TRAINING_COST_LABEL = "S_TRAINING_COST_LABEL";
	
	/**
	 * Keys for the withdrawal-period and last-birthing date labels.
	 */
	public final static String S_WITHDRAWAL_PERIOD_LABEL = "S_WITHDRAWAL_PERIOD_LABEL";
	public final static String S_WITHDRAWAL_DATE = "S_WITHDRAWAL_DATE";
	public final static String S_LAST_BIRTHING_DATE = "S_LAST_BIRTHING_DATE";
	
	/**
	 * Keys for the parasite-test event and its score and count labels.
	 */
	public final static String S_EVENT_TYPE_PARASITE = "S_EVENT_TYPE_PARASITE";
	public final static String S_FAMACHA_SCORE_LABEL = "S_FAMACHA_SCORE_LABEL";
	public final static String S_FECAL_EGG_COUNT_LABEL = "S_FECAL_EGG_COUNT_LABEL";
	
	/**
	 * Keys for reminder events and the check-reminders dialog start here and continue below.
	 */
	public final static String S_EVENT_TYPE_REMINDER = "S_EVENT_TYPE_REMINDER";
	
	public final static String S_SUBJECT_LABEL = "S_SUBJECT_LABEL";
	public final static String S_PARASITE_ENTRY_SUBTEXT = "S_PARASITE_ENTRY_SUBTEXT";
	public final static String S_PARASITE_ENTRY_LABEL = "S_PARASITE_ENTRY_LABEL";
	public final static String S_REMINDER_ENTRY_SUBTEXT = "S_REMINDER_ENTRY_SUBTEXT";
	public final static String S_REMINDER_ENTRY_LABEL = "S_REMINDER_ENTRY_LABEL";
	public final static String S_SUBJECT_TITLE = "S_SUBJECT_TITLE";
	public final static String S_REMINDER_DATE_LABEL = "S_REMINDER_DATE_LABEL";
	public final static String S_REMINDER_TITLE = "S_REMINDER_TITLE";
	public final static String S_PARASTITE_TESTS_TITLE = "S_PARASTITE_TESTS_TITLE";
	public final static String S_PARASITE_TESTS_SHORT_TIP = "S_PARASITE_TESTS_SHORT_TIP";
	public final static String S_REMINDER_SHORT_TIP = "S_REMINDER_SHORT_TIP";
	
	public final static String S_CHECK_REMINDERS_ACTION = "S_CHECK_REMINDERS_ACTION";
	public final static String S_CHECK_REMINDERS_TITLE = "S_CHECK_REMINDERS_TITLE";
	public final static String S_CHECK_ALL_LABEL = "S_CHECK_ALL_LABEL";
	public final static String S_DISMISS_CHECKED_LABEL = "S_DISMISS_CHECKED_LABEL";
	public final static String S_CLEAR_REMINDERS_LABEL = "S_CLEAR_REMINDERS_LABEL";
	public final static String S_DONE_LABEL = "S_DONE_LABEL";
	
	
	/**
	 * E_ keys are error texts; loadErrorString reaches many of them through literal strings equal
	 * to these values, so the values must stay in step with that switch.
	 */
	public final static String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	public final static String E_BIRTH_DATE_REQUIRED = "E_BIRTH_DATE_REQUIRED";
	public final static String E_BREED_REQUIRED = "E_BREED_REQUIRED";
	public final static String E_GENDER_REQUIRED = "E_GENDER_REQUIRED";
	public final static String E_STATUS_REQUIRED = "E_STATUS_REQUIRED";
	public final static String E_INVALID_BIRTH_DATE = "E_INVALID_BIRTH_DATE";
	public final static String E_HEIGHT_REQUIRED = "E_HEIGHT_REQUIRED";
	public final static String E_INVALID_SIRE = "E_INVALID_SIRE";
	public final static String E_INVALID_DAM = "E_INVALID_DAM";
	public final static String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";

	/**
	 * Validation message keys for the sale, tracking and event forms follow; each resolves through
	 * loadString and shows "?" if missing.
	 */
	public final static String E_SALE_DATE_REQUIRED = "E_SALE_DATE_REQUIRED";
	public final static String E_SALE_DATE_INVALID = "E_SALE_DATE_INVALID";
	public final static String E_BUYER_REQUIRED = "E_BUYER_REQUIRED";
	
	public final static String E_TRACKING_ID_REQUIRED = "E_TRACKING_ID_REQUIRED";
	public final static String E_TRACKING_COUNTRY_REQUIRED = "E_TRACKING_COUNTRY_REQUIRED";
	public final static String E_TRACKING_START_DATE_REQUIRED = "E_TRACKING_START_DATE_REQUIRED";
	public final static String E_TRACKING_START_DATE_INVALID = "E_TRACKING_START_DATE_INVALID";
	public final static String E_TRACKING_END_DATE_INVALID = "E_TRACKING_END_DATE_INVALID";
	public final static String E_TRACKING_END_DATE_TOO_EARLY = "E_TRACKING_END_DATE_TOO_EARLY";

	public final static String E_EVENT_DATE_REQUIRED = "E_EVENT_DATE_REQUIRED";
	public final static String E_EVENT_DATE_INVALID = "E_EVENT_DATE_INVALID";
	public final static String E_EVENT_TYPE_REQUIRED = "E_EVENT_TYPE_REQUIRED";
	public final static String E_EVENT_DATE_PRIOR_TO_BIRTH = "E_EVENT_DATE_PRIOR_TO_BIRTH";

	public final static String E_DEATH_DATE_REQUIRED = "E_DEATH_DATE_REQUIRED";
	public final static String E_DEATH_DATE_INVALID = "E_DEATH_DATE_INVALID";
	public final static String E_EVENT_DATE_AFTER_DEATH = "E_EVENT_DATE_AFTER_DEATH";

	public final static String E_DISPLAY_NAME_REQUIRED = "E_DISPLAY_NAME_REQUIRED";
	public final static String E_SELLER_REQUIRED = "E_SELLER_REQUIRED";
	public final static String E_COUNTRY_REQUIRED = "E_COUNTRY_REQUIRED";
	
	public final static String E_OWNER_REQUIRED = "E_OWNER_REQUIRED";
	public final static String E_TREATMENT_DATE_REQUIRED ="E_TREATMENT_DATE_REQUIRED";
	
	public final static String E_TREATMENT_DATE_INVALID = "E_TREATMENT_DATE_INVALID";
	public final static String E_CHILD_OLDER_THAN_PARENT = "E_CHILD_OLDER_THAN_PARENT";
	public final static String E_AI_DATE_REQUIRED = "E_AI_DATE_REQUIRED";
	public final static String E_AI_DATE_INVALID = "E_AI_DATE_INVALID";
	public final static String E_SIRE_REQUIRED = "E_SIRE_REQUIRED";
	public final static String E_COST_OWNER_REQUIRED = "E_COST_OWNER_REQUIRED";
	
	/**
	 * Date-order validation keys; the weaning and yearling ones are also returned by
	 * loadErrorString for matching manager codes.
	 */
	public final static String E_ACTION_DATE_TOO_EARLY = "E_ACTION_DATE_TOO_EARLY";
	public final static String E_WEANING_DATE_INVALID = "E_WEANING_DATE_INVALID";
	public final static String E_YEARLING_DATE_INVALID = "E_YEARLING_DATE_INVALID";
	public final static String E_WEANING_DATE_TOO_EARLY = "E_WEANING_DATE_TOO_EARLY";
	public final static String E_YEARLING_DATE_TOO_EARLY = "E_YEARLING_DATE_TOO_EARLY";
	
	public final static String E_BREEDING_DATE_REQUIRED = "E_BREEDING_DATE_REQUIRED";
	public final static String E_BREEDING_DATE_INVALID = "E_BREEDING_DATE_INVALID";
	public final static String E_BREEDING_SIRE_REQUIRED = "E_BREEDING_SIRE_REQUIRED";
	public final static String E_NO_ANIMAL_SELECTED = "E_NO_ANIMAL_SELECTED";
	
	public final static String E_SCORE_DATE_REQUIRED = "E_SCORE_DATE_REQUIRED";
	public final static String E_SCORE_DATE_INVALID = "E_SCORE_DATE_INVALID";
	public final static String E_BODY_SCORE_REQUIRED = "E_BODY_SCORE_REQUIRED";
	public final static String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
	public final static String E_SELF_PARENT_ERROR = "E_SELF_PARENT_ERROR";
	public final static String E_HIP_HEIGHT_REQUIRED = "E_HIP_HEIGHT_REQUIRED";
	public final static String E_SHOW_DATE_REQUIRED = "E_SHOW_DATE_REQUIRED";
	public final static String E_SHOW_DATE_INVALID = "E_SHOW_DATE_INVALID";
	public final static String E_PLACE_REQUIRED = "E_PLACE_REQUIRED";
	public final static String E_SHOW_TYPE_REQUIRED = "E_SHOW_TYPE_REQUIRED";
	public final static String E_DAM_REQUIRED = "E_DAM_REQUIRED";
	public final static String E_WEIGHT_SHORT_REQUIRED = "E_WEIGHT_SHORT_REQUIRED";
	public final static String E_BIRTH_DATE_INVALID = "E_BIRTH_DATE_INVALID";
	public final static String E_BIRTH_DATE_SHORT_REQUIRED = "E_BIRTH_DATE_SHORT_REQUIRED";
	public final static String E_TEST_DATE_REQUIRED = "E_TEST_DATE_REQUIRED";
	public final static String E_TEST_DATE_INVALID = "E_TEST_DATE_INVALID";
	public final static String E_END_VALUE_GREATER_THAN_START = "E_END_VALUE_GREATER_THAN_START";
	public final static String E_TRAINING_DATE_REQUIRED = "E_TRAINING_DATE_REQUIRED";
	public final static String E_TRAINING_DATE_INVALID = "E_TRAINING_DATE_INVALID";
	public final static String E_START_AFTER_END = "E_START_AFTER_END";
	public final static String E_DUPLICATE_ANIMALS = "E_DUPLICATE_ANIMALS";
	
	/**
	 * Validation keys for withdrawal period, duplicate purchase, deletion with children and
	 * reminder subject.
	 */
	public final static String E_WITHDRAWAL_PERIOD_INVALID = "E_WITHDRAWAL_PERIOD_INVALID";
	public final static String E_BUY_ANIMAL_ALREADY_EXISTS = "E_BUY_ANIMAL_ALREADY_EXISTS";
	public final static String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
	public final static String E_SUBJECT_REQUIRED = "E_SUBJECT_REQUIRED";
	
	/**
	 * I_ keys go to loadImage; each bundle entry must hold a resource path that Class.getResource
	 * can find relative to this class's package, or absolute with a leading slash.
	 */
	public final static String I_RIGHT_HIP_BRAND = "I_RIGHT_HIP_BRAND";
	
	public final static String I_EQUINE_HERD = "I_EQUINE_HERD";
	public final static String I_EQUINE_HERD_ROUND = "I_EQUINE_HERD_ROUND";
	
	/**
	 * Image keys for the animal-type icons, resolved and scaled by loadImage.
	 */
	public final static String I_BULL = "I_BULL";
	public final static String I_COW = "I_COW";
	public final static String I_HEIFER = "I_HEIFER";
	public final static String I_STEER = "I_STEER";
	
	public final static String I_HERD_BUILDER = "I_HERD_BUILDER";
	public final static String I_CALF_CROP = "I_CALF_CROP";
	public final static String I_HERD_DAMS = "I_HERD_DAMS";
	public final static String I_HERD_SIRES = "I_HERD_SIRES"; 
	
	/**
	 * Image keys for action and event icons; a key with no bundle entry makes loadImage look up
	 * the resource "?" and return null.
	 */
	public final static String I_CHECK_MARK = "I_CHECK_MARK";
	public final static String I_SELL = "I_SELL";
	public final static String I_CALVE = "I_CALVE";
	public final static String I_ROOT_SALE_SMALL = "I_ROOT_SALE_SMALL";
	public final static String I_SALE_SMALL = "I_SALE_SMALL";
	public final static String I_DATE_SMALL = "I_DATE_SMALL";
	public final static String I_TOP_RIGHT_ARROW = "I_TOP_RIGHT_ARROW";
	public final static String I_BOTTOM_RIGHT_ARROW = "I_BOTTOM_RIGHT_ARROW";
	
	public final static String I_SEARCH = "I_SEARCH";
	public final static String I_EDIT_ANIMAL = "I_EDIT_ANIMAL";
	public final static String I_UNMANAGED_ANIMALS = "I_UNMANAGED_ANIMALS";
	public final static String I_ANIMAL_SALES = "I_ANIMAL_SALES";
		
	public final static String I_BLUE_CHECK_MARK = "I_BLUE_CHECK_MARK";
	public final static String I_EVENT = "I_EVENT";
	public final static String I_START_EVENT = "I_START_EVENT";
	public final static String I_DEATH_EVENT = "I_DEATH_EVENT";
	public final static String I_BIRTH_EVENT = "I_BIRTH_EVENT";
	public final static String I_BUY_EVENT = "I_BUY_EVENT";
	public final static String I_SELL_EVENT = "I_SELL_EVENT";
	
	public final static String I_LIST_TAB = "I_LIST_TAB";
	public final static String I_GRAPH = "I_GRAPH";
	
	public final static String I_MARK_FOR_SALE = "I_MARK_FOR_SALE";
	
	public final static String I_TREAT_ANIMAL = "I_TREAT_ANIMAL";
	public final static String I_TWIN = "I_TWIN";
	public final static String I_RED_X = "I_RED_X";
	public final static String I_INBRED = "I_INBRED";
	public final static String I_AI_EVENT = "I_AI_EVENT";

	public final static String I_BREED_PLANNER = "I_BREED_PLANNER";
	public final static String I_CHECK_BREEDING = "I_CHECK_BREEDING";
	public final static String I_PRINT_DETAILS = "I_PRINT_DETAILS"; 
	public final static String I_PRINT_ID_MANIFEST = "I_PRINT_ID_MANIFEST"; 
	public final static String I_MARK_FOR_SALE_SMALL = "I_MARK_FOR_SALE_SMALL";
	public final static String I_SELECT = "I_SELECT"; 
	public final static String I_SCORE_ANIMAL = "I_SCORE_ANIMAL";
	public final static String I_MOVE_ANIMAL = "I_MOVE_ANIMAL";
	public final static String I_REFRESH = "I_REFRESH";
	public final static String I_MEASURE = "I_MEASURE";
	public final static String I_LONG_BLUE_ARROW = "I_LONG_BLUE_ARROW";
	
	public final static String I_HERD_GELDINGS = "I_HERD_GELDINGS"; 
	public final static String I_SHOW_ANIMAL = "I_SHOW_ANIMAL";
	public final static String I_EMBRYO_TRANSPLANT =  "I_EMBRYO_TRANSPLANT";
	
	public final static String I_BREEDING_QUICK_CHECK = "I_BREEDING_QUICK_CHECK";
	public final static String I_FEED_ANIMAL = "I_FEED_ANIMAL";
	
	public final static String I_PRAG_CHECK_PASSED = "I_PRAG_CHECK_PASSED";
	public final static String I_PRAG_CHECK_FAILED = "I_PRAG_CHECK_FAILED";
	public final static String I_PRAG_CHECK = "I_PRAG_CHECK";
	public final static String I_TRAIN_ANIMAL = "I_TRAIN_ANIMAL";
	public final static String I_PARASITE_TESTS_ANIMAL =  "I_PARASITE_TESTS_ANIMAL";
	
	/**
	 * Image keys for reminder state icons and the check-reminders action.
	 */
	public final static String I_ANIMAL_REMINDER_YELLOW = "I_ANIMAL_REMINDER_YELLOW";
	public final static String I_ANIMAL_REMINDER_GREEN = "I_ANIMAL_REMINDER_GREEN";
	public final static String I_ANIMAL_REMINDER_RED = "I_ANIMAL_REMINDER_RED";
	public final static String I_CHECK_REMINDERS = "I_CHECK_REMINDERS"; 
		
	/**
	 * F_ keys go to loadFont, whose bundle entry is a file path to a TrueType font; F_GEORGIA and
	 * F_GEORGIA_BOLD also get their own fallback fonts when loading fails.
	 */
	public final static String F_TIMES_BOLD = "F_TIMES_BOLD";
	public final static String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS";
	public final static String F_TIMES = "F_TIMES";
	public final static String F_TIMES_ITALICS = "F_TIMES_ITALICS";
	public final static String F_COMIC_BOLD = "F_COMIC_BOLD";
	public final static String F_COMIC = "F_COMIC";
	public final static String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS";
	public final static String F_GEORGIA = "F_GEORGIA";
	public final static String F_GEORGIA_BOLD = "F_GEORGIA_BOLD";
	public final static String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS";
	public final static String F_GEORGIA_BOLD_ITALICS = "F_GEORGIA_BOLD_ITALICS";
	
	/**
	 * Resolves a key to its localized text, returning the single character "?" for any failure so
	 * callers always get a displayable string and can test for "?" to detect a miss.
	 */
	public static String loadString(String key)
	{
		try
		{
			// The first lookup triggers the bundle load; later calls reuse the cached bundle, so
			// the locale in effect at the first call is the one used for the rest of the run.
			if (m_resources == null)
				loadResourceBundle();
					
			// ResourceBundle.getString throws MissingResourceException for an unknown key and
			// NullPointerException for a null key; both land in the catch below and become "?".
			String resourceString = m_resources.getString(key);
			
			// Defensive branch: a null result is mapped to the same "?" marker used for every
			// other failure.
			if (resourceString != null)
				return resourceString;
			else
				return "?";
		}
		catch (Throwable exc)
		{
			// Catching Throwable also covers a failed bundle load, so even a missing resource file
			// yields "?" instead of an exception reaching the UI.
			return "?";
		}
	}
	
	/**
	 * Returns the text for key with its first "?" replaced by substitution; for a template such as
	 * "Animal ? saved" and substitution "Bess" the result is "Animal Bess saved".
	 */
	public static String loadString(String key, String substitution)
	{
		try
		{
			// Builds on the single-argument lookup, so a missing key already arrives here as "?".
			StringBuffer message = new StringBuffer(loadString(key));
			
			// A result of exactly "?" is the miss marker and is returned unchanged, so a bundle
			// entry whose whole text is "?" is indistinguishable from a missing key.
			if (message.toString().equals("?"))
				return message.toString();
			
			// Only the first "?" is replaced; any later "?" in the template stays in the output as
			// is.
			int index = message.toString().indexOf("?");
			
			// When the template has no "?", index is -1 and replace throws
			// StringIndexOutOfBoundsException, which the catch turns into the plain template.
			message.replace(index, index + 1, substitution);
			
			return message.toString();
		}
		catch (Throwable ex)
		{
			// Any failure during substitution returns the template without substitution, looked up
			// a second time through the single-argument overload.
			return loadString(key);
		}
	}
	
	/**
	 * Fills successive "?" placeholders from the array in order; for "? sold to ?" with {"Bess",
	 * "Smith"} the first pass gives "Bess sold to ?" and the second "Bess sold to Smith".
	 */
	public static String loadString(String key, String[] substitution)
	{
		try
		{
			StringBuffer message = new StringBuffer(loadString(key));
			
			// Same miss check as the single-substitution overload: a bare "?" result is passed
			// straight through.
			if (message.toString().equals("?"))
				return message.toString();
			
			// If the array has fewer entries than placeholders, the extra "?" marks remain in the
			// text; a null array throws on length and falls back to the plain template.
			for (int idx = 0; idx < substitution.length; ++idx)
			{
				// Each pass searches from the start of the already-edited text, so a "?" inside an
				// earlier substitution is the next one replaced: "? sold to ?" with {"A?", "B"}
				// becomes "AB sold to ?".
				int index = message.toString().indexOf("?");
				
				// Once the placeholders run out, index becomes -1 and replace throws, which
				// discards every substitution made so far and returns the raw template.
				message.replace(index, index + 1, substitution[idx]);	
			}
			
			return message.toString();
		}
		catch (Throwable ex)
		{
			// Falls back to the unsubstituted template for any exception, including running out of
			// placeholders.
			return loadString(key);
		}
	}
	
	/**
	 * Resolves an I_ key to a classpath image, scales it and returns a new icon; returns null,
	 * after printing the key, when the resource is not found or anything fails.
	 */
	public static ImageIcon loadImage(String key)
	{
		try
		{
			// The bundle entry is the resource name; a missing key gives "?", which is then looked
			// up as a resource name and normally not found.
			String imageName = loadString(key);
			
			// Class.getResource resolves a name without a leading slash relative to this class's
			// package and a name with a leading slash from the classpath root.
			URL url = UIConstants.class.getResource(imageName);
			
			// Callers must handle a null icon; nothing else signals a missing image.
			if (url == null)
			{
				System.out.println("Coud not locate image for key: " + key);
				return null;
			}
			
			// ImageIcon waits for the image to load in its constructor, which is why the width and
			// height read on the next lines are already available.
			ImageIcon icon = new ImageIcon(url);
			Image img = icon.getImage();
			
			// The target size comes from UIHelper.getScaledDimension, given the original width and
			// height.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
						
			// SCALE_SMOOTH trades speed for quality; the returned icon wraps this scaled image,
			// not the original.
			Image newimg = img.getScaledInstance(newSize.width, newSize.height,  java.awt.Image.SCALE_SMOOTH);
			
			return new ImageIcon(newimg);
		}
		catch (Throwable exc)
		{
			// Every failure, including exceptions from scaling, ends here with the key printed and
			// null returned.
			System.out.println("Could not locate image for key: " + key);
			
			return null;
		}
	}
	
	/**
	 * Loads an icon from a file path; if a non-blank path no longer exists, it retries with the
	 * same file name inside the images folder of the data folder.
	 */
	public static ImageIcon loadImageFromFile(String fileName)
	{
		try
		{
			// The stored path is used as given unless the relocation below rewrites it.
			String imageName  = fileName;
			
			//see if image exists
			File imageHandle = new File(fileName);
			
			// Blank paths and paths that exist skip relocation; a blank path goes straight to
			// ImageIcon unchanged.
			if (!imageName.trim().equals("") && !imageHandle.exists())
			{
				//image is missing at its stored path,
				//fall back to the images folder under the data folder
				
				int lastIdx = fileName.lastIndexOf("\\");
				
				// Backslash is tried first and forward slash only when no backslash appears;
				// "C:\\old\\pics\\mare.jpg" splits after the last backslash to give "mare.jpg".
				if (lastIdx == -1)
					lastIdx = fileName.lastIndexOf("/");
				
				// A name with neither separator is kept as is, so it resolves against the process
				// working directory rather than the images folder.
				if (lastIdx != -1)
				{
					imageName = fileName.substring(lastIdx + 1);
					
					// For "mare.jpg" this yields the data folder, a separator, "images", a
					// separator and "mare.jpg"; the rebuilt path is not checked for existence
					// before use.
					imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
						
				}
			}

			// The name here is either the original path or the rebuilt one under the images
			// folder.
			return new ImageIcon(imageName);
		}
		catch (Throwable exc)
		{
			// A null fileName makes the File constructor throw, so it and any other failure return
			// null.
			return null;
		}
	}
	
	/**
	 * Loads a TrueType font from the file path stored under key, falling back to a 24-point system
	 * font when the file cannot be read or parsed.
	 */
	public static Font loadFont(String key)
	{
		// A missing key gives "?" as the path, which fails to open and sends the method to the
		// fallback fonts.
		String fontName = loadString(key);
		
		Font font = null;
		
		try 
		{
			// The stream is opened directly from the file system, so the bundle entry is a file
			// path, not a classpath resource as with loadImage.
			InputStream is = null;
		
			is = new FileInputStream(new File(fontName));

			// Font.createFont returns a font of size 1, so a font loaded here must be resized by
			// the caller, while every fallback font is already 24 points.
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		} 
		catch (Throwable ex) 	
		{
			// These checks use reference equality, so they only match when the caller passes the
			// constant itself or an interned literal with the same text; a key built at run time
			// falls to the serif default.
			if (key == UIConstants.F_GEORGIA)
				font = new Font("georgia", Font.PLAIN, 24);
			else if (key == UIConstants.F_GEORGIA_BOLD)
				font = new Font("georgia", Font.BOLD, 24);
			else
				font = new Font("serif", Font.PLAIN, 24);
		}
	
		// Never null: either the created font or one of the three fallbacks.
		return font;
	}
	
	
	/**
	 * Translates an error code from EquineAnimalTypeManager into its message; unknown codes return
	 * "?", the same marker a missing bundle entry produces.
	 */
	public static String loadErrorString(int errorCode)
	{
		switch (errorCode)
		{
			// Case labels must be compile-time constants, so these manager fields are constant
			// ints with distinct values; a duplicate would fail compilation.
			case EquineAnimalTypeManager.ERROR_NAME_REQUIRED:
				// Keys are written as literals that equal the E_ constants' values, so the two
				// must be kept in step by hand.
				return loadString("E_NAME_REQUIRED");
	
			case EquineAnimalTypeManager.ERROR_GENDER_REQUIRED:
				return loadString("E_GENDER_REQUIRED");
				
			case EquineAnimalTypeManager.ERROR_BREED_REQUIRED:
				return loadString("E_BREED_REQUIRED");
				
			case EquineAnimalTypeManager.ERROR_BIRTH_DATE_REQUIRED:
				return loadString("E_BIRTH_DATE_REQUIRED");
				
			case EquineAnimalTypeManager.ERROR_INVALID_BIRTH_DATE:
				return loadString("E_INVALID_BIRTH_DATE");
				
			case EquineAnimalTypeManager.ERROR_STATUS_REQUIRED:
				return loadString("E_STATUS_REQUIRED");
									
			case EquineAnimalTypeManager.ERROR_INVALID_SIRE:
				return loadString("E_INVALID_SIRE");
				
			case EquineAnimalTypeManager.ERROR_INVALID_DAM:
				return loadString("E_INVALID_DAM");
			
			case EquineAnimalTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO:
				return loadString("E_REFERENCE_COUNT_NOT_ZERO");
			
			case EquineAnimalTypeManager.ERROR_OWNER_REQUIRED:
				return loadString("E_OWNER_REQUIRED");
				
			case EquineAnimalTypeManager.ERROR_CHILD_OLDER_THAN_PARENT:
				return loadString("E_CHILD_OLDER_THAN_PARENT");
				
			case EquineAnimalTypeManager.ERROR_WEANING_DATE_INVALID:
				return loadString("E_WEANING_DATE_INVALID");
				
			case EquineAnimalTypeManager.ERROR_YEARLING_DATE_INVALID:
				return loadString("E_YEARLING_DATE_INVALID");
				
			case EquineAnimalTypeManager.ERROR_WEANING_DATE_TOO_EARLY:
				return loadString("E_WEANING_DATE_TOO_EARLY");
				
			case EquineAnimalTypeManager.ERROR_YEARLING_DATE_TOO_EARLY:
				return loadString("E_YEARLING_DATE_TOO_EARLY");
			
			case EquineAnimalTypeManager.ERROR_NAME_ALREADY_EXISTS:
				return loadString("E_NAME_ALREADY_EXISTS");
			
			case EquineAnimalTypeManager.ERROR_SELF_PARENT_ERROR:
				return loadString("E_SELF_PARENT_ERROR");
				
			case EquineAnimalTypeManager.ERROR_CANT_DELETE_ON_CHILD:
				return loadString("E_CANT_DELETE_ON_CHILD");
				
			// Codes without a case here return "?" without consulting the bundle.
			default:
				return "?";
		}
	}
	
	/**
	 * Code 0 gives the right-ear short text and code 1 the left-ear one, each wrapped in
	 * parentheses.
	 */
	public static String loadIdentificationShortString(int id)
	{
		switch(id)
		{
		case 0:
			// A missing bundle entry produces "(?)" here, not a bare "?".
			return "(" + loadString("S_RIGHT_EAR_SHORT") + ")";
			
		case 1:
			return  "(" + loadString("S_LEFT_EAR_SHORT") + ")";
		}
		
		// Any other code returns an empty string, so callers can append the result without a
		// check.
		return "";
	}
	
	/**
	 * Maps stored gender codes 0, 1 and 2 to their texts; the order of these cases defines what
	 * each stored integer means.
	 */
	public static String loadGenderString(int id)
	{
		switch(id)
		{
			case 0:
				return loadString("S_MALE");
				
			case 1:
				return loadString("S_FEMALE");
				
			case 2:
				return loadString("S_OTHER");
				
			// Codes outside 0 to 2 return "?" directly.
			default:
				return "?";
				
		}
	}
	
	/**
	 * Maps codes 0, 1 and 2 to the three horn texts; other codes return "?".
	 */
	public static String loadHornsString(int id)
	{
		switch(id)
		{
			case 0:
				return loadString("S_POLLED");
				
			case 1:
				return loadString("S_SCURRED");
				
			case 2:
				return loadString("S_HORNED");
				
			default:
				return "?";
				
		}
	}

	/**
	 * Maps status codes 0 to 3 to sold, dead, live and not managed in that order; reordering these
	 * cases would change how stored statuses are shown.
	 */
	public static String loadStatusString(int id)
	{
		switch(id)
		{
			case 0:
				return loadString("S_SOLD");
					

			case 1:
				return loadString("S_DEAD");
				
			case 2:
				return loadString("S_LIVE");

			case 3:
				return loadString("S_NOT_MANAGED");
				
			// Any code outside 0 to 3 returns "?".
			default:
				return "?";
				
		}
	}
	
	/**
	 * Maps percentage codes to their long texts; the handled codes are 0 to 4, 6 and 7, and every
	 * other code, including 5, returns "?".
	 */
	public static String loadPercentageString(int id)
	{
		switch(id)
		{	
			case 0:
				return loadString("S_PURE_BREAD");

			case 1:
				return loadString("S_FULL_BLOOD");
		
			case 2:
				return loadString("S_THREE_QUARTER_BLOOD");
				
			case 3:
				return loadString("S_PERCENTAGE_OTHER");
			
			// Code 4 and code 6 are handled; there is no case for 5, so it falls to the default.
			case 4:
				return loadString("S_SEVEN_EIGHTS");
				
			case 6:
				return loadString("S_ONE_HALF");
				
			case 7:
				return loadString("S_MIXED");
				
			default:
				return "?";
				
		}
	}
	
	/**
	 * Short, unlocalized forms for the same percentage codes as loadPercentageString, suited to
	 * narrow columns.
	 */
	public static String loadShortPercentageString(int id)
	{
		switch(id)
		{	
			case 0:
				return  "PB";
				
			case 1:
				return "FB";
		
			case 2:
				return "3/4";
				
			case 3:
				// Code 3 returns a single space rather than an empty string, so a column built
				// from this value is never empty.
				return " ";
			
			case 4:
				return "7/8";
				
			case 6:
				return "1/2";
			
			case 7:
				// Code 7 is shown as "X"; codes without a case, including 5, return "?".
				return "X";
				
			default:
				return "?";
				
		}
	}
	
	/**
	 * Returns the month number stored in the bundle under the lowercased key, or -1 when the key
	 * is missing or its value is not an integer.
	 */
	public static short getMonthFromString(String resourceKey)
	{
		// Loads the bundle itself instead of going through loadResourceBundle; either path leaves
		// the same bundle cached in m_resources.
		if (m_resources == null)
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.equine.PresentationResources");
		
		try
		{
		
			// The key is lowercased with the default locale before lookup, so bundle entries for
			// this method must use lowercase keys; a null key throws and yields -1.
			String result = m_resources.getString(resourceKey.toLowerCase());	
			// Integer parsing throws NumberFormatException for a non-numeric value, which the
			// catch turns into -1; the value is then narrowed to short.
			Integer month = new Integer(result);
			
			return month.shortValue();
			
		}
		catch (Throwable exc)
		{
			// -1 signals failure; callers must check for it before using the result as a month.
			return -1;
		}
	}
	
	/**
	 * Looks up the bundle entry whose key is the decimal form of monthNum; for 3 the key is "3",
	 * and a missing entry returns "?".
	 */
	public static String getMonthFromNumber(short monthNum)
	{
		if (m_resources == null)
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.equine.PresentationResources");
		
		try
		{
			Short number = new Short(monthNum);
			// These numeric keys are separate bundle entries from the lowercased keys read by
			// getMonthFromString.
			return m_resources.getString(number.toString());
		}
		catch (Throwable exc)
		{
			return "?";
		}
	}
	
	/**
	 * Loads the bundle for the default locale once; the outer null test in loadString skips the
	 * lock on later calls and the inner test stops two threads from both loading.
	 */
	private static void loadResourceBundle()
	{
		// load the resource bundle for the default locale
		
		synchronized(UIConstants.class)
		{
			// Rechecked inside the lock because another thread may have loaded the bundle between
			// the caller's test and entering this block.
			if (m_resources == null)
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.equine.PresentationResources");
		}
		
	}
	
	/**
	 * Shared cache for every lookup in this class; it starts null, is filled on first use, and
	 * nothing resets it afterwards.
	 */
	private static ResourceBundle m_resources = null;
}
