/*
 * Holds the resource keys for the wildlife screens, plus static loaders that turn those keys into
 * text, icons and fonts. Each loader goes through loadString, which loads one shared
 * ResourceBundle into m_resources on first use and returns "?" when a key cannot be resolved.
 * loadImage treats the loaded text as a classpath resource path, and loadFont treats it as a
 * file-system path to a TrueType file. The substitution overloads fill "?" placeholders in the
 * loaded text from left to right. The id helpers map small integer codes (gender, horns, status,
 * percentage, error codes) onto keys and return "?" or "" for codes they do not know.
 */
package com.renriRo.ranchManager.ui.wildlife;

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
 * This class holds all the constant values used by the wildlife UI modules,
 * together with the String, image and font loading utilities.
 */
public class UIConstants
{
	///////////////////////////////////////////////////////////////
	// String Resource Keys
	///////////////////////////////////////////////////////////////
	// Generic Strings
	public static final String S_WILDLIFE_ANIMAL_TITLE = "S_WILDLIFE_ANIMAL_TITLE";
	/**
	 * Each S_, E_, I_ and F_ value is a lookup key into the shared bundle, resolved at run time by
	 * loadString. The bundle entry must be named by the string value, not the field name. A key
	 * absent from the bundle shows up as "?" on screen rather than throwing.
	 */
	public static final String S_PEDIGREE_TAB_TITLE = "S_PEDIGREE_TAB_TITLE";
	public static final String S_OFFSPRING_TAB_TITLE = "S_OFFSPRING_TAB_TITLE";
	public static final String S_IDENTIFICATION_TITLE = "S_IDENTIFICATION_TITLE";
	public static final String S_OWNER_TITLE = "S_OWNER_TITLE";
	public static final String S_CHARACTERISTICS_TITLE = "S_CHARACTERISTICS_TITLE";
	public static final String S_PARENTS_TITLE = "S_PARENTS_TITLE";
	public static final String S_IMAGE_TITLE = "S_IMAGE_TITLE";
	public static final String S_UPC_TITLE = "S_UPC_TITLE";
	public static final String S_SALE_INFO_TITLE = "S_SALE_INFO_TITLE";
	public static final String S_DESCRIPTION_TITLE = "S_DESCRIPTION_TITLE";
	public static final String S_NOTES_TITLE = "S_NOTES_TITLE";
	public static final String S_DISPLAY_ID_LABEL = "S_DISPLAY_ID_LABEL";
	public static final String S_METAL_TAG_LABEL = "S_METAL_TAG_LABEL";
	public static final String S_PLASTIC_TAG_LABEL = "S_PLASTIC_TAG_LABEL";
	public static final String S_NAME_LABEL = "S_NAME_LABEL";
	public static final String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL";
	public static final String S_TATTOO_LABEL = "S_TATTOO_LABEL";
	public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";
	public static final String S_GENDER_LABEL = "S_GENDER_LABEL";
	public static final String S_BREED_LABEL = "S_BREED_LABEL";
	public static final String S_HORNS_LABEL = "S_HORNS_LABEL";
	public static final String S_RAISED_LABEL = "S_RAISED_LABEL";
	public static final String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL";
	public static final String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL";
	public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
	public static final String S_STATUS_LABEL = "S_STATUS_LABEL";
	public static final String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL";
	public static final String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL";
	public static final String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL";
	public static final String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL";
	public static final String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL";
	/**
	 * loadGenderString picks among these three by id: 0 gives S_MALE, 1 gives S_FEMALE and 2 gives
	 * S_OTHER. The ids decide the mapping, not the order declared here.
	 */
	public static final String S_FEMALE = "S_FEMALE";
	public static final String S_MALE = "S_MALE";
	public static final String S_OTHER = "S_OTHER";
	public static final String S_ALL = "S_ALL";
	public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
	public static final String S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE = "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE";
	public static final String S_PURE_BREAD_EDITOR_PAGE_TITLE = "S_PURE_BREAD_EDITOR_PAGE_TITLE";
	public static final String S_BUYER_LABEL = "S_BUYER_LABEL";
	public static final String S_SALE_PRICE_LABEL = "S_SALE_PRICE_LABEL";
	public static final String S_SALE_DATE_LABEL = "S_SALE_DATE_LABEL";
	public static final String S_SALE_NOTES_TITLE = "S_SALE_NOTES_TITLE";
	/**
	 * loadStatusString picks among these four by id: 0 is S_SOLD, 1 is S_DEAD, 2 is S_LIVE and 3
	 * is S_NOT_MANAGED.
	 */
	public static final String S_LIVE = "S_LIVE";
	public static final String S_DEAD = "S_DEAD";
	public static final String S_NOT_MANAGED = "S_NOT_MANAGED";
	public static final String S_SOLD = "S_SOLD";
	/**
	 * loadHornsString maps id 0 to S_POLLED, 1 to S_SCURRED and 2 to S_HORNED, so the stored id
	 * order differs from the declaration order here.
	 */
	public static final String S_HORNED = "S_HORNED";
	public static final String S_POLLED = "S_POLLED";
	public static final String S_SCURRED = "S_SCURRED";
	public static final String S_SAVE_WILDLIFE_ANIMAL = "S_SAVE_WILDLIFE_ANIMAL";
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
	public static final String S_DAM_LABEL = "S_DAM_LABEL";
	public static final String S_TRAITS_LABEL = "S_TRAITS_LABEL";
	public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL";
	public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";
	public static final String S_EPD_LABEL = "S_EPD_LABEL";
	public static final String S_ACC_LABEL = "S_ACC_LABEL";
	public static final String S_CE_LABEL = "S_CE_LABEL";
	public static final String S_BW_LABEL = "S_BW_LABEL";
	public static final String S_WW_LABEL = "S_WW_LABEL";
	public static final String S_YW_LABEL = "S_YW_LABEL";
	public static final String S_MILK_LABEL = "S_MILK_LABEL";
	public static final String S_TMAT_LABEL = "S_TMAT_LABEL";
	public static final String S_GEST_LABEL = "S_GEST_LABEL";
	public static final String S_DCE_LABEL = "S_DCE_LABEL";
	public static final String S_SC_LABEL = "S_SC_LABEL";
	public static final String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL";
	public static final String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL";
	public static final String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL";
	public static final String S_CTMPS_LABEL = "S_CTMPS_LABEL";
	public static final String S_VALUE_LABEL = "S_VALUE_LABEL";
	public static final String S_RATIO_LABEL = "S_RATIO_LABEL";
	public static final String S_PROGENCY_LABEL = "S_PROGENCY_LABEL";
	public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";
	public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";
	public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";
	public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";
	/**
	 * The bundle key is "S_FR_SCORE_LABEL", which is spelled differently from this field. Renaming
	 * the field is harmless, but changing the string needs a matching bundle entry.
	 */
	public static final String S_FR_SCRORE_LABEL = "S_FR_SCORE_LABEL";
	public static final String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";
	public static final String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";
	public static final String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";
	public static final String S_DAU_WEAN_WT_LABEL = "S_DAU_WEAN_WT_LABEL";
	public static final String S_PROG_LABEL = "S_PROG_LABEL";
	public static final String S_HERDS_LABEL = "S_HERDS_LABEL";
	public static final String S_AVG_LABEL = "S_AVG_LABEL";
	/**
	 * loadPercentageString maps id 0 to S_PURE_BREAD, 1 to S_FULL_BLOOD, 2 to
	 * S_THREE_QUARTER_BLOOD and 3 to S_PERCENTAGE_OTHER. Ids 4, 6 and 7 use keys declared further
	 * down.
	 */
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
	public static final String S_PURE_BREAD = "S_PURE_BREAD";
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
	public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
	public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
	public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
	public static final String S_UNASSISTED = "S_UNASSISTED";
	public static final String S_HARD_PULL = "S_HARD_PULL";
	public static final String S_LIGHT_PULL = "S_LIGHT_PULL";
	public static final String S_CESARIAN = "S_CESARIAN";
	public static final String S_BACKWARDS = "S_BACKWARDS";
	public static final String S_HIP_LOCKED = "S_HIP_LOCKED";
	public static final String S_PROLAPSE = "S_PROLAPSE";
	public static final String S_PEDIGREE_TREE_TITLE = "S_PEDIGREE_TREE_TITLE";
	public static final String S_OFFSPRING_TREE_TITLE = "S_OFFSPRING_TREE_TITLE";
	public static final String S_HERD_BUILDER_TIP = "S_HERD_BUILDER_TIP";
	public static final String S_CALF_CROP_TIP = "S_CALF_CROP_TIP";
	public static final String S_HERD_DAMS_TIP = "S_HERD_DAMS_TIP";
	public static final String S_HERD_SIRES_TIP = "S_HERD_SIRES_TIP";
	public static final String S_ID_LABEL = "S_ID_LABEL";
	public static final String S_AGE_LABEL = "S_AGE_LABEL";
	public static final String S_MARK_LABEL = "S_MARK_LABEL";
	public static final String S_MARK_ANIMAL_LABEL = "S_MARK_ANIMAL_LABEL";
	public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";
	public static final String S_MARK_FOR_SALE_LABEL = "S_MARK_FOR_SALE_LABEL";
	public static final String S_YEAR_LABEL = "S_YEAR_LABEL";
	public static final String S_SAVE_ANIMAL_TIP = "S_SAVE_ANIMAL_TIP";
	public static final String S_SAVE_PLUS_ANIMAL_TIP = "S_SAVE_PLUS_ANIMAL_TIP";
	public static final String S_NEW_ANIMAL_TIP = "S_NEW_ANIMAL_TIP";
	public static final String S_DELETE_ANIMAL_TIP = "S_DELETE_ANIMAL_TIP";
	public static final String S_SELL_ANIMAL_TIP = "S_SELL_ANIMAL_TIP";
	public static final String S_CALVE_TIP = "S_CALVE_TIP";
	public static final String S_SELL_ANIMAL_TITLE = "S_SELL_ANIMAL_TITLE";
	/**
	 * The bundle key is "S_PRINT_ANIMAL", without the _TIP suffix the field name carries.
	 */
	public static final String S_PRINT_ANIMAL_TIP = "S_PRINT_ANIMAL";
	public static final String S_PERFORMANCE_DATA_TITLE = "S_PERFORMANCE_DATA_TITLE";
	public static final String S_PERFORMANCE_STATS_TITLE = "S_PERFORMANCE_STATS_TITLE";
	public static final String S_ADG_LABEL = "S_ADG_LABEL";
	public static final String S_SALE_HISTORY_TITLE = "S_SALE_HISTORY_TITLE";
	/**
	 * loadIdentificationShortString wraps these in parentheses: id 0 uses the right-ear key and id
	 * 1 the left-ear key, so a loaded "R" becomes "(R)".
	 */
	public static final String S_RIGHT_EAR_SHORT = "S_RIGHT_EAR_SHORT";
	public static final String S_LEFT_EAR_SHORT = "S_LEFT_EAR_SHORT";
	public static final String S_NEW_SALE_TIP = "S_NEW_SALE_TIP";
	public static final String S_DELETE_SALE_TIP = "S_DELETE_SALE_TIP";
	public static final String S_SAVE_SALE_TIP = "S_SAVE_SALE_TIP";
	public static final String S_DATE_LABEL = "S_DATE_LABEL";
	public static final String S_SALE_HISTORY = "S_SALE_HISTORY";
	public static final String S_SALE_WEIGHT_LABEL = "S_SALE_WEIGHT_LABEL";
	public static final String S_HISTORY_TITLE = "S_HISTORY_TITLE";
	public static final String S_GESTATION_HISTORY = "S_GESTATION_HISTORY";
	public static final String S_NEW_GESTATION_TIP = "S_NEW_GESTATION_TIP";
	public static final String S_DELETE_GESTATION_TIP = "S_DELETE_GESTATION_TIP";
	public static final String S_SAVE_GESTATION_TIP = "S_SAVE_GESTATION_TIP";
	public static final String S_BREED_DATE_LABEL = "S_BREED_DATE_LABEL";
	public static final String S_CALF = "S_CALF";
	public static final String S_ESTIMATED_BIRTH_DATE = "S_ESTIMATED_BIRTH_DATE";
	public static final String S_ACTUAL_BIRTH_DATE = "S_ACTUAL_BIRTH_DATE";
	public static final String S_BIRTH_WEIGHT_HEADER = "S_BIRTH_WEIGHT_HEADER";
	public static final String S_OFFSPRING_HISTORY_TITLE = "S_OFFSPRING_HISTORY_TITLE";
	public static final String S_BIRTH_WEIGHT_ABRV_LABEL = "S_BIRTH_WEIGHT_ABRV_LABEL";
	public static final String S_SEARCH_TAB_TITLE = "S_SEARCH_TAB_TITLE";
	public static final String S_DISPLAY_NAME_SEARCH_LABEL = "S_DISPLAY_NAME_SEARCH_LABEL";
	public static final String S_NAME_SEARCH_LABEL = "S_NAME_SEARCH_LABEL";
	public static final String S_PLASTIC_TAG_SEARCH_LABEL = "S_PLASTIC_TAG_SEARCH_LABEL";
	public static final String S_METAL_TAG_SEARCH_LABEL = "S_METAL_TAG_SEARCH_LABEL";
	public static final String S_BRISKET_TAG_SEARCH_LABEL = "S_BRISKET_TAG_SEARCH_LABEL";
	public static final String S_TATTOO_SEARCH_LABEL = "S_TATTOO_SEARCH_LABEL";
	public static final String S_REGISTRATION_NUMBER_SEARCH_LABEL = "S_REGISTRATION_NUMBER_SEARCH_LABEL";
	public static final String S_UPC_CODE_SEARCH_LABEL = "S_UPC_CODE_SEARCH_LABEL";
	public static final String S_GENDER_SEARCH_LABEL = "S_GENDER_SEARCH_LABEL";
	public static final String S_BREED_SEARCH_LABEL = "S_BREED_SEARCH_LABEL";
	public static final String S_HORNS_SEARCH_LABEL = "S_HORNS_SEARCH_LABEL";
	public static final String S_BIRTH_EASE_SEARCH_LABEL = "S_BIRTH_EASE_SEARCH_LABEL";
	public static final String S_STATUS_SEARCH_LABEL = "S_STATUS_SEARCH_LABEL";
	public static final String S_SIRE_SEARCH_LABEL = "S_SIRE_SEARCH_LABEL";
	public static final String S_DAM_SEARCH_LABEL = "S_DAM_SEARCH_LABEL";
	public static final String S_SEARCH_TIP = "S_SEARCH_TIP";
	public static final String S_SEARCH_TREE_TITLE = "S_SEARCH_TREE_TITLE";
	public static final String S_OWNED_STATUS_TITLE = "S_OWNED_STATUS_TITLE";
	public static final String S_MANAGED_STATUS_TITLE = "S_MANAGED_STATUS_TITLE";
	public static final String S_TOTAL_STATUS_TITLE = "S_TOTAL_STATUS_TITLE";
	public static final String S_BULL_STATUS_TITLE = "S_BULL_STATUS_TITLE";
	public static final String S_HEIFER_STATUS_TITLE = "S_HEIFER_STATUS_TITLE";
	public static final String S_STEER_STATUS_TITLE = "S_STEER_STATUS_TITLE";
	public static final String S_LIST_TAB_TITLE = "S_LIST_TAB_TITLE";
	public static final String S_EDIT_ANIMAL_TIP = "S_EDIT_ANIMAL_TIP";
	public static final String S_UNMANAGED_ANIMALS_TIP = "S_UNMANAGED_ANIMALS_TIP";
	public static final String S_ANIMAL_SALES_TIP = "S_ANIMAL_SALES_TIP";
	public static final String S_ID_TRACKING_PAGE_TITLE = "S_ID_TRACKING_PAGE_TITLE";
	/**
	 * No method in this class maps ids to the country keys, so each one is resolved only by
	 * passing it to loadString directly.
	 */
	public static final String S_USA = "S_USA";
	public static final String S_CANADA = "S_CANADA";
	public static final String S_MEXICO = "S_MEXICO";
	public static final String S_COLOMBIA = "S_COLOMBIA";
	public static final String S_UNITED_KINGDOM = "S_UNITED_KINGDOM";
	public static final String S_ENGLAND = "S_ENGLAND";
	public static final String S_IRELAND = "S_IRELAND";
	public static final String S_SCOTTLAND = "S_SCOTTLAND";
	public static final String S_WALES = "S_WALES";
	public static final String S_NEW_ZEALAND = "S_NEW_ZEALAND";
	public static final String S_GERMANY = "S_GERMANY";
	public static final String S_FRANCE = "S_FRANCE";
	public static final String S_JAMAICA = "S_JAMAICA";
	public static final String S_AUSTRALIA = "S_AUSTRALIA";
	public static final String S_COUNTRY_TITLE = "S_COUNTRY_TITLE";
	public static final String S_SAVE_ID_TIP = "S_SAVE_ID_TIP";
	public static final String S_NEW_ID_TIP = "S_NEW_ID_TIP";
	public static final String S_DELETE_ID_TIP = "S_DELETE_ID_TIP";
	public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL";
	public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL";
	public static final String S_COUNTRY_LABEL = "S_COUNTRY_LABEL";
	public static final String S_CHECK_LABEL = "S_CHECK_LABEL";
	public static final String S_EVENT_PAGE_TITLE = "S_EVENT_PAGE_TITLE";
	public static final String S_NEW_EVENT_TIP = "S_NEW_EVENT_TIP";
	public static final String S_DELETE_EVENT_TIP = "S_DELETE_EVENT_TIP";
	public static final String S_SAVE_EVENT_TIP = "S_SAVE_EVENT_TIP";
	public static final String S_EVENT_TYPE_LABEL = "S_EVENT_TYPE_LABEL";
	public static final String S_EVENT_DATE_LABEL = "S_EVENT_DATE_LABEL";
	public static final String S_ANIMAL_DEATH_TITLE = "S_ANIMAL_DEATH_TITLE";
	public static final String S_DEATH_DATE_LABEL = "S_DEATH_DATE_LABEL";
	public static final String S_DEATH_NOTES_TITLE = "S_DEATH_NOTES_TITLE";
	public static final String S_ANIMAL_DEATH_TIP = "S_ANIMAL_DEATH_TIP";
	public static final String S_BUY_NEW_ANIMAL_TIP = "S_BUY_NEW_ANIMAL_TIP";
	public static final String S_TRACKING_ID_LABEL = "S_TRACKING_ID_LABEL";
	public static final String S_SELLER_LABEL = "S_SELLER_LABEL";
	public static final String S_BUY_ANIMAL_TIP = "S_BUY_ANIMAL_TIP";
	public static final String S_SALES_SUMMARY_TITLE = "S_SALES_SUMMARY_TITLE";
	public static final String S_SALES_REPORT_TYPE = "S_SALES_REPORT_TYPE";
	public static final String S_AGE_CALF = "S_AGE_CALF";
	public static final String S_AGE_YEARLING = "S_AGE_YEARLING";
	public static final String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR";
	public static final String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR";
	public static final String S_AGE_ADULT = "S_AGE_ADULT";
	public static final String S_SALES_TOTAL = "S_SALES_TOTAL";
	public static final String S_SALES_AVERAGE = "S_SALES_AVERAGE";
	public static final String S_SALES_PERFORMANCE_TITLE = "S_SALES_PERFORMANCE_TITLE";
	public static final String S_UNSOLD_TITLE = "S_UNSOLD_TITLE";
	public static final String S_GENERATE_REPORT_TIP = "S_GENERATE_REPORT_TIP";
	public static final String S_ACTUAL_DAYS_LABEL = "S_ACTUAL_DAYS_LABEL";
	public static final String S_OWNER_CATEGORY = "S_OWNER_CATEGORY";
	public static final String S_WILDLIFE_BREED_CATEGORY = "S_WILDLIFE_BREED_CATEGORY";
	public static final String S_MARK_FOR_SALE_TIP = "S_MARK_FOR_SALE_TIP";
	public static final String S_MARK_ANIMAL_FOR_SALE_CONFIRMATION = "S_MARK_ANIMAL_FOR_SALE_CONFIRMATION";
	public static final String S_TREAT_ANIMAL_TIP = "S_TREAT_ANIMAL_TIP";
	public static final String S_TREAT_ANIMAL_TITLE = "S_TREAT_ANIMAL_TITLE";
	public static final String S_TREAT_FOR_LABEL = "S_TREAT_FOR_LABEL";
	public static final String S_TREAT_WITH_LABEL = "S_TREAT_WITH_LABEL";
	public static final String S_TREAT_DATE_LABEL = "S_TREAT_DATE_LABEL";
	public static final String S_TREATMENT_NOTES_TITLE = "S_TREATMENT_NOTES_TITLE";
	public static final String S_TWIN_LABEL = "S_TWIN_LABEL";
	public static final String S_UNKNOWN = "S_UNKNOWN";
	public static final String S_DEATH_STATUS_TIP = "S_DEATH_STATUS_TIP";
	public static final String S_SELL_STATUS_TIP = "S_SELL_STATUS_TIP";
	public static final String S_BUY_STATUS_TIP = "S_BUY_STATUS_TIP";
	public static final String S_CALVE_STATUS_TIP = "S_CALVE_STATUS_TIP";
	public static final String S_MARK_STATUS_TIP = "S_CALVE_STATUS_TIP";
	public static final String S_TWIN_STATUS_TIP = "S_TWIN_STATUS_TIP";
	public static final String S_INBREED_WARNING = "S_INBREED_WARNING";
	public static final String S_CHANGE_BREED_QUESTION = "S_CHANGE_BREED_QUESTION";
	public static final String S_CALF_CROP_REPORT = "S_CALF_CROP_REPORT";
	public static final String S_HERD_DAM_REPORT = "S_HERD_DAM_REPORT";
	public static final String S_HERD_SIRE_REPORT = "S_HERD_SIRE_REPORT";
	public static final String S_DEATH_DESCRIPTION = "S_DEATH_DESCRIPTION";
	public static final String S_CALVE_DESCRIPTION = "S_CALVE_DESCRIPTION";
	public static final String S_TWIN_DESCRIPTION = "S_TWIN_DESCRIPTION";
	public static final String S_TREAT_ANIMAL_DESCRIPTION = "S_TREAT_ANIMAL_DESCRIPTION";
	public static final String S_SELL_ANIMAL_DESCRIPTION = "S_SELL_ANIMAL_DESCRIPTION";
	public static final String S_BUY_ANIMAL_DESCRIPTION = "S_BUY_ANIMAL_DESCRIPTION";
	public static final String S_ANIMAL_MARKED_DESCRIPTION = "S_ANIMAL_MARKED_DESCRIPTION";
	public static final String S_PURCHASED_ENTRY_LABEL = "S_PURCHASED_ENTRY_LABEL";
	public static final String S_CALVE_ENTRY_LABEL = "S_CALVE_ENTRY_LABEL";
	public static final String S_DEATH_ENTRY_LABEL = "S_DEATH_ENTRY_LABEL";
	public static final String S_SELL_ENTRY_LABEL = "S_SELL_ENTRY_LABEL";
	public static final String S_TREAT_ENTRY_LABEL = "S_TREAT_ENTRY_LABEL";
	public static final String S_BUY_ENTRY_SUBTEXT = "S_BUY_ENTRY_SUBTEXT";
	public static final String S_SELL_ENTRY_SUBTEXT = "S_SELL_ENTRY_SUBTEXT";
	public static final String S_TREAT_ENTRY_SUBTEXT = "S_TREAT_ENTRY_SUBTEXT";
	public static final String S_EXPECTED_TO_CALVE_SUBTEXT = "S_EXPECTED_TO_CALVE_SUBTEXT";
	public static final String S_TREATMENT_COST_LABEL = "S_TREATMENT_COST_LABEL";
	public static final String S_INBRED_DESCRIPTION = "S_INBRED_DESCRIPTION";
	public static final String S_PENDING_SALES_REPORT = "S_PENDING_SALES_REPORT";
	public static final String S_SALES_SUMMARY_REPORT = "S_SALES_SUMMARY_REPORT";
	public static final String S_AI_ANIMAL_TIP = "S_AI_ANIMAL_TIP";
	public static final String S_AI_DATE_LABEL = "S_AI_DATE_LABEL";
	public static final String S_AI_ANIMAL_TITLE = "S_AI_ANIMAL_TITLE";
	public static final String S_AI_NOTES_TITLE = "S_AI_NOTES_TITLE";
	public static final String S_AI_COST_LABEL = "S_AI_COST_LABEL";
	public static final String S_AI_ENTRY_SUBTEXT = "S_AI_ENTRY_SUBTEXT";
	public static final String S_AI_ENTRY_LABEL = "S_AI_ENTRY_LABEL";
	public static final String S_AI_ANIMAL_DESCRIPTION = "S_AI_ANIMAL_DESCRIPTION";
	public static final String S_UNMANAGED_ANIMALS_REPORT = "S_UNMANAGED_ANIMALS_REPORT";
	public static final String S_STATUS_LOAD_OFFSPRING = "S_STATUS_LOAD_OFFSPRING";
	public static final String S_STATUS_LOAD_PEDIGREE = "S_STATUS_LOAD_PEDIGREE";
	/**
	 * Event type keys share the S_EVENT_TYPE_ prefix. Each is a separate bundle entry, so adding a
	 * new event type needs both a constant here and the bundle text.
	 */
	public static final String S_EVENT_TYPE_AI = "S_EVENT_TYPE_AI";
	public static final String S_EVENT_TYPE_CALVED = "S_EVENT_TYPE_CALVED";
	public static final String S_EVENT_TYPE_DIED = "S_EVENT_TYPE_DIED";
	public static final String S_EVENT_TYPE_BIRTH = "S_EVENT_TYPE_BIRTH";
	public static final String S_EVENT_TYPE_PURCHASED = "S_EVENT_TYPE_PURCHASED";
	public static final String S_EVENT_TYPE_SOLD = "S_EVENT_TYPE_SOLD";
	public static final String S_EVENT_TYPE_TREAT = "S_EVENT_TYPE_TREAT";
	public static final String S_YEAR_REPORT_LABEL = "S_YEAR_REPORT_LABEL";
	public static final String S_TOTAL_SALES_REPORT_LABEL = "S_TOTAL_SALES_REPORT_LABEL";
	public static final String S_CURRENCY_REPORT_LABEL = "S_CURRENCY_REPORT_LABEL";
	public static final String S_AVERAGE_PRICE_REPORT_LABEL = "S_AVERAGE_PRICE_REPORT_LABEL";
	public static final String S_CENTS_REPORT_LABEL = "S_CENTS_REPORT_LABEL";
	/**
	 * The bundle key is "S_LOAD_WILDLIFE_EDITOR", which lacks the STATUS part of the field name.
	 */
	public static final String S_STATUS_LOAD_WILDLIFE_EDITOR = "S_LOAD_WILDLIFE_EDITOR";
	public static final String S_200D_LABEL = "S_200D_LABEL";
	public static final String S_D_LABEL = "S_D_LABEL";
	public static final String S_STATUS_LOAD_HERD_DAMS = "S_STATUS_LOAD_HERD_DAMS";
	public static final String S_COST_LABEL = "S_COST_LABEL";
	public static final String S_EVENT_TIP = "S_EVENT_TIP";
	public static final String S_EVENTS_LABEL = "S_EVENTS_LABEL";
	public static final String S_EVENT_TITLE = "S_EVENT_TITLE";
	public static final String S_STATUS_LOADING_SALES_SUMMARY = "S_STATUS_LOADING_SALES_SUMMARY";
	public static final String S_STATUS_LOADING_PENDING_SALES = "S_STATUS_LOADING_PENDING_SALES";
	public static final String S_STATUS_LOADING_CALF_CROP = "S_STATUS_LOADING_CALF_CROP";
	public static final String S_STATUS_LOADING_HERD_SIRES = "S_STATUS_LOADING_HERD_SIRES";
	public static final String S_STATUS_LOADING_UNMANAGED_ANIMALS = "S_STATUS_LOADING_UNMANAGED_ANIMALS";
	public static final String S_CHECK_BREEDING_TIP = "S_CHECK_BREEDING_TIP";
	public static final String S_BREEDING_PLANNER_TIP = "S_BREEDING_PLANNER_TIP";
	public static final String S_HERD_DAMS_LABEL = "S_HERD_DAMS_LABEL";
	public static final String S_HERD_SIRES_LABEL = "S_HERD_SIRES_LABEL";
	public static final String S_PLANNING_RESULTS_LABEL = "S_PLANNING_RESULTS_LABEL";
	public static final String S_SELECT_DAMS_SIRES_LONG_MSG = "S_SELECT_DAMS_SIRES_LONG_MSG";
	public static final String S_SELECT_SIRE_MSG = "S_SELECT_SIRE_MSG";
	public static final String S_SELECT_SIRE_LONG_MSG = "S_SELECT_SIRE_LONG_MSG";
	public static final String S_NO_INBREEDING_MSG = "S_NO_INBREEDING_MSG";
	public static final String S_CLICK_FOR_PEDIGREE_MSG = "S_CLICK_FOR_PEDIGREE_MSG";
	public static final String S_COST_OWNER_LABEL = "S_COST_OWNER_LABEL";
	public static final String S_TOTAL_PROFIT_LABEL = "S_TOTAL_PROFIT_LABEL";
	public static final String S_AVG_PRICE_POUND_LABEL = "S_AVG_PRICE_POUND_LABEL";
	public static final String S_AVG_SALE_PRICEP_LABEL = "S_AVG_SALE_PRICEP_LABEL";
	public static final String S_AVG_SALE_WEIGHT_LABEL = "S_AVG_SALE_WEIGHT_LABEL";
	public static final String S_CALVE_EASE_LABEL = "S_CALVE_EASE_LABEL";
	public static final String S_OFFSPRING_IN_HERD_LABEL = "S_OFFSPRING_IN_HERD_LABEL";
	public static final String S_PERFORMANCE_LABEL = "S_PERFORMANCE_LABEL";
	public static final String S_HERD_DAM_PERFORMANCE_REPORT = "S_HERD_DAM_PERFORMANCE_REPORT";
	public static final String S_NA_LABEL = "S_NA_LABEL";
	public static final String S_HERD_SIRE_PERFORMANCE_REPORT = "S_HERD_SIRE_PERFORMANCE_REPORT";
	public static final String S_DELETE_ANIMAL_QUESTION = "S_DELETE_ANIMAL_QUESTION";
	public static final String S_NEW_ANIMAL_NAME = "S_NEW_ANIMAL_NAME";
	public static final String S_CALCULATE_BREED_PLAN = "S_CALCULATE_BREED_PLAN";
	public static final String S_PERFORM_SEARCH = "S_PERFORM_SEARCH";
	public static final String S_PRINT_DETAILS_TIP = "S_PRINT_DETAILS_TIP";
	public static final String S_LOADING_FEMALE_SELECTIONS = "S_LOADING_FEMALE_SELECTIONS";
	public static final String S_LOADING_MALE_SELECTIONS = "S_LOADING_MALE_SELECTIONS";
	public static final String S_LOADING_HERD_DAM_PERFORMANCE = "S_LOADING_HERD_DAM_PERFORMANCE";
	public static final String S_LOADING_HERD_SIRE_PERFORMANCE = "S_LOADING_HERD_SIRE_PERFORMANCE";
	public static final String S_ANIMAL_EVENT_TITLE = "S_ANIMAL_EVENT_TITLE";
	public static final String S_PRINT_DETAILS_TITLE = "S_PRINT_DETAILS_TITLE";
	public static final String S_PRIMARY_INFORMATION = "S_PRIMARY_INFORMATION";
	public static final String S_PEDIGREE_INFORMATION = "S_PEDIGREE_INFORMATION";
	public static final String S_TRACKING_INFORMATION = "S_TRACKING_INFORMATION";
	public static final String S_GESTATION_INFORMATION = "S_GESTATION_INFORMATION";
	public static final String S_EVENT_INFORMATION = "S_EVENT_INFORMATION";
	public static final String S_NOTE_INFORMATION = "S_NOTE_INFORMATION";
	public static final String S_OFFSPRING_INFORMATION = "S_OFFSPRING_INFORMATION";
	public static final String S_PUREBRED_INFORMATION = "S_PUREBRED_INFORMATION";
	public static final String S_SEARCH_RESULTS_TOTAL_TITLE = "S_SEARCH_RESULTS_TOTAL_TITLE";
	public static final String S_GENERAL_SEARCH_TITLE = "S_GENERAL_SEARCH_TITLE";
	public static final String S_GENERAL_SEARCH_LABEL = "S_GENERAL_SEARCH_LABEL";
	public static final String S_PRINT_ID_MANIFEST = "S_PRINT_ID_MANIFEST";
	public static final String S_MANIFEST_REPORT = "S_MANIFEST_REPORT";
	public static final String S_INCOMPATIBLE_SIRES_LABEL = "S_INCOMPATIBLE_SIRES_LABEL";
	public static final String S_ACTUAL_SIRE_LABEL = "S_ACTUAL_SIRE_LABEL";
	public static final String S_BREEDING_REPORT_SUMMARY = "S_BREEDING_REPORT_SUMMARY";
	public static final String S_PRINT_BREEDING_TIP = "S_PRINT_BREEDING_TIP";
	public static final String S_SALE_COST_LABEL = "S_SALE_COST_LABEL";
	public static final String S_RAISED_TIP = "S_RAISED_TIP";
	public static final String S_TWIN_TIP = "S_TWIN_TIP";
	public static final String S_DISPLAY_NAME_TIP = "S_DISPLAY_NAME_TIP";
	public static final String S_NAME_TIP = "S_NAME_TIP";
	public static final String S_REGISTRATION_NUMBER_TIP = "S_REGISTRATION_NUMBER_TIP";
	public static final String S_TRACKING_NUMBER_TIP = "S_TRACKING_NUMBER_TIP";
	public static final String S_COUNTRY_TIP = "S_COUNTRY_TIP";
	public static final String S_MARK_ANIMAL_TIP = "S_MARK_ANIMAL_TIP";
	public static final String S_MARK_FOR_SALE_EDIT_TIP = "S_MARK_FOR_SALE_EDIT_TIP"; 
	public static final String S_PUREBRED_TIP = "S_PUREBRED_TIP";
	public static final String S_OWNER_TIP = "S_OWNER_TIP";
	public static final String S_BIRTH_DATE_TIP = "S_BIRTH_DATE_TIP";
	public static final String S_STATUS_TIP = "S_STATUS_TIP";
	public static final String S_CREATE_DESCENDANT = "S_CREATE_DESCENDANT";
	public static final String S_SELECT_DESCENDANT_TIP = "S_SELECT_DESCENDANT_TIP";
	public static final String S_CREATE_DESCENDANT_TIP = "S_CREATE_DESCENDANT_TIP";
	public static final String S_ANIMAL_FILTER_TITLE = "S_ANIMAL_FILTER_TITLE";
	public static final String S_ACTIVE_ANIMALS = "S_ACTIVE_ANIMALS";
	public static final String S_INACTIVE_ANIMALS = "S_INACTIVE_ANIMALS";
	public static final String S_ALL_ANIMALS = "S_ALL_ANIMALS";
	public static final String S_FILTER_VIEW_LABEL = "S_FILTER_VIEW_LABEL";
	public static final String S_BORN_LABEL = "S_BORN_LABEL";
	public static final String S_INCLUDE_ALL_SIRES_LABEL = "S_INCLUDE_ALL_SIRES_LABEL";
	/**
	 * The _SHORT_TIP keys sit beside longer _TIP keys for the same actions. Each is its own bundle
	 * entry, so either one can be missing independently and then display as "?".
	 */
	public static final String S_MARK_FOR_SALE_SHORT_TIP = "S_MARK_FOR_SALE_SHORT_TIP";
	public static final String S_AI_ANIMAL_SHORT_TIP = "S_AI_ANIMAL_SHORT_TIP";
	public static final String S_ANIMAL_DEATH_SHORT_TIP = "S_ANIMAL_DEATH_SHORT_TIP";
	public static final String S_EVENT_SHORT_TIP = "S_EVENT_SHORT_TIP";
	public static final String S_BUY_NEW_ANIMAL_SHORT_TIP = "S_BUY_NEW_ANIMAL_SHORT_TIP";
	public static final String S_SELL_ANIMAL_SHORT_TIP = "S_SELL_ANIMAL_SHORT_TIP";
	public static final String S_TREAT_ANIMAL_SHORT_TIP = "S_TREAT_ANIMAL_SHORT_TIP";
	public static final String S_SAVE_ANIMAL_SHORT_TIP = "S_SAVE_ANIMAL_SHORT_TIP";
	public static final String S_DELETE_ANIMAL_SHORT_TIP = "S_DELETE_ANIMAL_SHORT_TIP";
	public static final String S_EVENT_TYPE_SCORE = "S_EVENT_TYPE_SCORE";
	public static final String S_SCORE_NOTES_TITLE = "S_SCORE_NOTES_TITLE";
	public static final String S_SCORE_DATE_LABEL = "S_SCORE_DATE_LABEL";
	public static final String S_SCORE_LABEL = "S_SCORE_LABEL";
	public static final String S_ANIMAL_WEIGHT_LABEL = "S_ANIMAL_WEIGHT_LABEL";
	public static final String S_SCORE_COST_LABEL = "S_SCORE_COST_LABEL";
	public static final String S_SCORE_ANIMAL_TIP = "S_SCORE_ANIMAL_TIP";
	public static final String S_SCORE_ANIMAL_SHORT_TIP = "S_SCORE_ANIMAL_SHORT_TIP";
	public static final String S_SCORE_ANIMAL_TITLE = "S_SCORE_ANIMAL_TITLE";
	public static final String S_SCORE_ANIMAL_DESCRIPTION = "S_SCORE_ANIMAL_DESCRIPTION";
	public static final String S_HERD_DAMS_SHORT_TIP = "S_HERD_DAMS_SHORT_TIP";
	public static final String S_CALF_CROP_SHORT_TIP = "S_CALF_CROP_SHORT_TIP";
	public static final String S_NEW_ANIMAL_SHORT_TIP = "S_NEW_ANIMAL_SHORT_TIP";
	public static final String S_HERD_SIRES_SHORT_TIP = "S_HERD_SIRES_SHORT_TIP";
	public static final String S_ANIMAL_SALES_SHORT_TIP = "S_ANIMAL_SALES_SHORT_TIP";
	public static final String S_UNMANAGED_ANIMALS_SHORT_TIP = "S_UNMANAGED_ANIMALS_SHORT_TIP";
	public static final String S_ANIMAL_SEARCH_SHORT_TIP = "S_ANIMAL_SEARCH_SHORT_TIP";
	public static final String S_BREEDING_PLANNER_SHORT_TIP = "S_BREEDING_PLANNER_SHORT_TIP";
	public static final String S_EDIT_ANIMAL_SHORT_TIP = "S_EDIT_ANIMAL_SHORT_TIP";
	public static final String S_WILDLIFE_ANIMAL_LABEL = "S_WILDLIFE_ANIMAL_LABEL";
	public static final String S_MOVE_ANIMAL_TIP = "S_MOVE_ANIMAL_TIP";
	public static final String S_MOVE_ANIMAL_SHORT_TIP = "S_MOVE_ANIMAL_SHORT_TIP";
	public static final String S_BROWSE_TREE = "S_BROWSE_TREE";
	public static final String S_CLICK_TO_VIEW_ANIMAL_MSG = "S_CLICK_TO_VIEW_ANIMAL_MSG";
	public static final String S_BROWSE_TAB_TITLE = "S_BROWSE_TAB_TITLE";
	public static final String S_PERFORM_SEARCH_TIP = "S_PERFORM_SEARCH_TIP";
	public static final String S_LOCAL_PREMISE_ID_LABEL = "S_LOCAL_PREMISE_ID_LABEL";
	public static final String S_FEDERAL_PREMISE_ID_LABEL = "S_FEDERAL_PREMISE_ID_LABEL";
	public static final String S_ALTERNATE_ID_LABEL = "S_ALTERNATE_ID_LABEL";
	public static final String S_FEDERAL_TITLE = "S_FEDERAL_TITLE";
	public static final String S_LOCAL_TITLE = "S_LOCAL_TITLE";
	public static final String S_SEARCH_REPORT_TITLE = "S_SEARCH_REPORT_TITLE";
	public static final String S_HERF_CE_LABEL = "S_HERF_CE_LABEL";
	public static final String S_HERF_BW_LABEL = "S_HERF_BW_LABEL";
	public static final String S_HERF_WW_LABEL = "S_HERF_WW_LABEL";
	public static final String S_HERF_YW_LABEL = "S_HERF_YW_LABEL";
	public static final String S_HERF_MK_LABEL = "S_HERF_MK_LABEL";
	public static final String S_HERF_MK_GROWTH_LABEL = "S_HERF_MK_GROWTH_LABEL";
	public static final String S_HERF_CE_MAT_LABEL = "S_HERF_CE_MAT_LABEL";
	public static final String S_HERF_SC_CIRC_LABEL = "S_HERF_SC_CIRC_LABEL";
	public static final String S_HERF_FAT_LABEL = "S_HERF_FAT_LABEL";
	public static final String S_HERF_REA_LABEL = "S_HERF_REA_LABEL";
	public static final String S_HERF_IMF_LABEL = "S_HERF_IMF_LABEL";
	public static final String S_HERF_BMI_LABEL = "S_HERF_BMI_LABEL";
	public static final String S_HERF_CEZ_LABEL = "S_HERF_CEZ_LABEL";
	public static final String S_HERF_BII_LABEL = "S_HERF_BII_LABEL";
	public static final String S_HERF_CHB_LABEL = "S_HERF_CHB_LABEL";
	public static final String S_DUE_DATE_LABEL = "S_DUE_DATE_LABEL";
	public static final String S_LOADING_HERD_DAM_DUE_DATES = "S_LOADING_HERD_DAM_DUE_DATES";
	public static final String S_HERD_DAM_DUE_DATE_REPORT = "S_HERD_DAM_DUE_DATE_REPORT";
	public static final String S_DUE_DATES_LABEL = "S_DUE_DATES_LABEL";
	public static final String S_SALERS_BW_LABEL = "S_SALERS_BW_LABEL";
	public static final String S_SALERS_WW_LABEL = "S_SALERS_WW_LABEL";
	public static final String S_SALERS_YW_LABEL = "S_SALERS_YW_LABEL";
	public static final String S_SALERS_MK_LABEL = "S_SALERS_MK_LABEL";
	public static final String S_SALERS_MAT_WWT_LABEL = "S_SALERS_MAT_WWT_LABEL";
	public static final String S_SALERS_FAT_LABEL = "S_SALERS_FAT_LABEL";
	public static final String S_SALERS_REA_LABEL = "S_SALERS_REA_LABEL";
	public static final String S_SALERS_RY_LABEL = "S_SALERS_RY_LABEL";
	public static final String S_SALERS_CARCAS_WT_LABEL = "S_SALERS_CARCAS_WT_LABEL";
	public static final String S_SALERS_STAYABILITY_LABEL = "S_SALERS_STAYABILITY_LABEL";
	public static final String S_SALERS_MARBLING_SCORE_LABEL = "S_SALERS_MARBLING_SCORE_LABEL";
	public static final String S_COLOR_LABEL = "S_COLOR_LABEL";
	public static final String S_BRANGUS_BW_LABEL = "S_BRANGUS_BW_LABEL";
	public static final String S_BRANGUS_WW_LABEL = "S_BRANGUS_WW_LABEL";
	public static final String S_BRANGUS_YW_LABEL = "S_BRANGUS_YW_LABEL";
	public static final String S_BRANGUS_MK_LABEL = "S_BRANGUS_MK_LABEL";
	public static final String S_BRANGUS_TMAT_LABEL = "S_BRANGUS_TMAT_LABEL";
	public static final String S_BRANGUS_SC_LABEL = "S_BRANGUS_SC_LABEL";
	public static final String S_BRANGUS_REA_LABEL = "S_BRANGUS_REA_LABEL";
	public static final String S_BRANGUS_FAT_LABEL = "S_BRANGUS_FAT_LABEL";
	public static final String S_BRANGUS_IMF_LABEL = "S_BRANGUS_IMF_LABEL";
	public static final String S_CHAR_BW_LABEL = "S_CHAR_BW_LABEL";
	public static final String S_CHAR_WW_LABEL = "S_CHAR_WW_LABEL";
	public static final String S_CHAR_YW_LABEL = "S_CHAR_YW_LABEL";
	public static final String S_CHAR_MK_LABEL = "S_CHAR_MK_LABEL";
	public static final String S_CHAR_MW_LABEL = "S_CHAR_MW_LABEL";
	public static final String S_CHAR_SC_LABEL = "S_CHAR_SC_LABEL";
	public static final String S_CHAR_CWT_LABEL = "S_CHAR_CWT_LABEL";
	public static final String S_CHAR_REA_LABEL = "S_CHAR_REA_LABEL";
	public static final String S_CHAR_FAT_LABEL = "S_CHAR_FAT_LABEL";
	public static final String S_CHAR_MARB_LABEL = "S_CHAR_MARB_LABEL";
	/**
	 * In loadPercentageString, S_SEVEN_EIGHTS is id 4 and S_ONE_HALF is id 6. Id 5 has no case
	 * there, so it yields "?".
	 */
	public static final String S_SEVEN_EIGHTS = "S_SEVEN_EIGHTS";
	public static final String S_TWO_THIRDS = "S_TWO_THIRDS";
	public static final String S_ONE_HALF = "S_ONE_HALF";
	public static final String S_EVENT_TYPE_MEASURE = "S_EVENT_TYPE_MEASURE";
	public static final String S_CALCULATE_VALUES = "S_CALCULATE_VALUES";
	public static final String S_DATA_TITLE = "S_DATA_TITLE";
	public static final String S_MEASURE_DATE_LABEL = "S_MEASURE_DATE_LABEL";
	public static final String S_HIP_HEIGHT_LABEL = "S_HIP_HEIGHT_LABEL";
	public static final String S_TOP_LINE_LENGTH_LABEL = "S_TOP_LINE_LENGTH_LABEL";
	public static final String S_NECK_LENGTH_LABEL = "S_NECK_LENGTH_LABEL";
	public static final String S_BODY_LENGTH_LABEL = "S_BODY_LENGTH_LABEL";
	public static final String S_RUMP_LENGTH_LABEL = "S_RUMP_LENGTH_LABEL";
	public static final String S_RUMP_WIDTH_LABEL = "S_RUMP_WIDTH_LABEL";
	public static final String S_SHOULDER_WIDTH_LABEL = "S_SHOULDER_WIDTH_LABEL";
	public static final String S_HEART_GIRTH_LABEL = "S_HEART_GIRTH_LABEL";
	public static final String S_FLANK_CIRCUMFERENCE_LABEL = "S_FLANK_CIRCUMFERENCE_LABEL";
	public static final String S_THURL_LENGTH_LABEL = "S_THURL_LENGTH_LABEL";
	public static final String S_SCROTUM_CIRCUMFERENCE_LABEL = "S_SCROTUM_CIRCUMFERENCE_LABEL";
	public static final String S_STIFLE_LABEL = "S_STIFLE_LABEL";
	public static final String S_MEASURE_COST_LABEL = "S_MEASURE_COST_LABEL";
	public static final String S_RESULTS_TITLE = "S_RESULTS_TITLE";
	public static final String S_FRAME_SCORE_LABEL = "S_FRAME_SCORE_LABEL";
	public static final String S_TRUE_TOP_LINE_LABEL = "S_TRUE_TOP_LINE_LABEL";
	public static final String S_ADJ_NECK_LENGTH_LABEL = "S_ADJ_NECK_LENGTH_LABEL";
	public static final String S_RUMP_LENGTH_PERCENT_LABEL = "S_RUMP_LENGTH_PERCENT_LABEL";
	public static final String S_RUMP_WIDTH_PERCENT_LABEL = "S_RUMP_WIDTH_PERCENT_LABEL";
	public static final String S_ADJ_SHOULDER_WIDTH_LABEL = "S_ADJ_SHOULDER_WIDTH_LABEL";
	public static final String S_ADJ_HEART_GIRTH_LABEL = "S_ADJ_HEART_GIRTH_LABEL";
	public static final String S_ADJ_FLANK_CIRC_LABEL = "S_ADJ_FLANK_CIRC_LABEL";
	public static final String S_ADJ_RUMP_WIDTH_LABEL = "S_ADJ_RUMP_WIDTH_LABEL";
	public static final String S_THURL_LENGTH_PERCENT = "S_THURL_LENGTH_PERCENT";
	public static final String S_MEASURE_ANIMAL_TIP = "S_MEASURE_ANIMAL_TIP";
	public static final String S_MEASURE_ANIMAL_SHORT_TIP = "S_MEASURE_ANIMAL_SHORT_TIP";
	public static final String S_STATUS_LOADING_HERD_STEERS = "S_STATUS_LOADING_HERD_STEERS";
	public static final String S_HERD_STEERS_SHORT_TIP = "S_HERD_STEERS_SHORT_TIP";
	public static final String S_HERD_STEERS_TIP = "S_HERD_STEERS_TIP";
	public static final String S_EVENT_TYPE_WEIGH = "S_EVENT_TYPE_WEIGH";
	public static final String S_STATUS_LOADING_STOCKERS = "S_STATUS_LOADING_STOCKERS";
	public static final String S_LAST_WEIGHT_LABEL = "S_LAST_WEIGHT_LABEL";
	public static final String S_STOCK_SALE_WEIGHT_LABEL = "S_STOCK_SALE_WEIGHT_LABEL";
	public static final String S_TOTAL_GAIN_LABEL = "S_TOTAL_GAIN_LABEL";
	public static final String S_STOCK_SALE_PRICE_LABEL = "S_STOCK_SALE_PRICE_LABEL";
	public static final String S_TOTAL_INPUTS_LABEL = "S_TOTAL_INPUTS_LABEL";
	public static final String S_COST_PER_POUND_LABEL = "S_COST_PER_POUND_LABEL";
	public static final String S_COST_PER_GAIN_LABEL = "S_COST_PER_GAIN_LABEL";
	public static final String S_REFRESH_TIP = "S_REFRESH_TIP";
	public static final String S_STOCKERS_SHORT_TIP = "S_STOCKERS_SHORT_TIP";
	public static final String S_STOCKERS_TIP = "S_STOCKERS_TIP";
	public static final String S_MARK_AS_STOCKER_LABEL = "S_MARK_AS_STOCKER_LABEL";
	public static final String S_BY_LOCATION_TAB_TITLE = "S_BY_LOCATION_TAB_TITLE";
	public static final String S_INCLUDE_STOCKERS_LABEL = "S_INCLUDE_STOCKERS_LABEL";
	public static final String S_STOCKERS_BY_LOCATION = "S_STOCKERS_BY_LOCATION";
	public static final String S_STOKCERS_TITLE = "S_STOKCERS_TITLE";
	public static final String S_MARK_ANIMAL_FOR_SALE_LABEL = "S_MARK_ANIMAL_FOR_SALE_LABEL";
	public static final String S_MARK_ANIMAL_AS_STOCKER_LABEL = "S_MARK_ANIMAL_AS_STOCKER_LABEL";
	public static final String S_MARK_ANIMALS_TITLE = "S_MARK_ANIMALS_TITLE";
	public static final String S_WEIGH_ANIMAL_TITLE = "S_WEIGH_ANIMAL_TITLE";
	public static final String S_WEIGH_NOTES_TITLE = "S_WEIGH_NOTES_TITLE";
	public static final String S_WEIGH_DATE_LABEL = "S_WEIGH_DATE_LABEL";
	public static final String S_WEIGH_COST_LABEL = "S_WEIGH_COST_LABEL";
	public static final String S_WEIGH_ANIMAL_SHORT_TIP = "S_WEIGH_ANIMAL_SHORT_TIP";
	public static final String S_WEIGH_ANIMAL_TIP = "S_WEIGH_ANIMAL_TIP";
	public static final String S_APPLY_TO_ALL_LABEL = "S_APPLY_TO_ALL_LABEL";
	public static final String S_WEIGHT_LABEL = "S_WEIGHT_LABEL";
	public static final String S_EVENT_TYPE_EMBRYO_TRANSPLANT = "S_EVENT_TYPE_EMBRYO_TRANSPLANT";
	public static final String S_EMBRYO_TRANSPLANT_TIP = "S_EMBRYO_TRANSPLANT_TIP";
	public static final String S_EBRYO_TRANSPLANT_SHORT_TIP = "S_EBRYO_TRANSPLANT_SHORT_TIP";
	public static final String S_EMBRYO_TRANSPLANT_TITLE = "S_EMBRYO_TRANSPLANT_TITLE";
	public static final String S_TRANSPLANT_NOTES_TITLE = "S_TRANSPLANT_NOTES_TITLE";
	public static final String S_TRANSPLANT_ENTRY_SUBTEXT = "S_TRANSPLANT_ENTRY_SUBTEXT";
	public static final String S_TRANSPLANT_ENTRY_LABEL = "S_TRANSPLANT_ENTRY_LABEL";
	public static final String S_TRANSPLANT_DESCRIPTION = "S_TRANSPLANT_DESCRIPTION";
	public static final String S_EVENT_TYPE_DRAFTED = "S_EVENT_TYPE_DRAFTED";
	public static final String S_SURROGATE_DAM_LABEL = "S_SURROGATE_DAM_LABEL";
	public static final String S_FIRST_ADJ_WEIGHT_LABEL = "S_FIRST_ADJ_WEIGHT_LABEL";
	public static final String S_FIRST_ADG_LABEL = "S_FIRST_ADG_LABEL";
	public static final String S_SECOND_ADJ_WEIGHT_LABEL = "S_SECOND_ADJ_WEIGHT_LABEL";
	public static final String S_SECOND_ADG_LABEL = "S_SECOND_ADG_LABEL";
	public static final String S_WEIGHT_DATE_LABEL = "S_WEIGHT_DATE_LABEL";
	public static final String S_START_DUE_DATE_LABEL = "S_START_DUE_DATE_LABEL";
	public static final String S_END_DUE_DATE_LABEL = "S_END_DUE_DATE_LABEL";
	public static final String S_SIRE_EXPOSURE_LABEL = "S_SIRE_EXPOSURE_LABEL";
	public static final String S_DAMS_AGE_LABEL = "S_DAMS_AGE_LABEL";
	public static final String S_BREEDER_LABEL = "S_BREEDER_LABEL";
	public static final String S_CURRENT_LOCATION_LABEL = "S_CURRENT_LOCATION_LABEL";
	/**
	 * S_MIXED is percentage id 7: loadPercentageString returns its bundle text, and
	 * loadShortPercentageString returns "X".
	 */
	public static final String S_MIXED = "S_MIXED";
	public static final String S_STATUS_LOAD_HERD_DAMS_PASTURE = "S_STATUS_LOAD_HERD_DAMS_PASTURE";
	public static final String S_PASTURE_INFO_LABEL = "S_PASTURE_INFO_LABEL";
	public static final String S_HERD_DAM_PASTURE_REPORT = "S_HERD_DAM_PASTURE_REPORT";
	public static final String S_CUSTOMIZE_HERD_DAMS_LABEL = "S_CUSTOMIZE_HERD_DAMS_LABEL";
	public static final String S_CUSTOMIZE_HERD_SIRES_LABEL = "S_CUSTOMIZE_HERD_SIRES_LABEL";
	public static final String S_CUSTOMIZE_CALF_CROP_LABEL = "S_CUSTOMIZE_CALF_CROP_LABEL";
	public static final String S_EDIT_PEDIGREE_LABEL = "S_EDIT_PEDIGREE_LABEL";
	public static final String S_SHOW_IMAGES_LABEL = "S_SHOW_IMAGES_LABEL";
	public static final String S_DETECT_INBREEDING_LABEL = "S_DETECT_INBREEDING_LABEL";
	public static final String S_RFID_SEARCH_TIP = "S_RFID_SEARCH_TIP";
	public static final String S_RECORDS_NOT_FOUND = "S_RECORDS_NOT_FOUND";
	public static final String S_RFID_SEARCH_RESULTS = "S_RFID_SEARCH_RESULTS";
	public static final String S_EIDS_LABEL = "S_EIDS_LABEL";
	public static final String S_MANAGED_LABEL = "S_MANAGED_LABEL";
	public static final String S_ADULT_ANIMAL_LABEL = "S_ADULT_ANIMAL_LABEL";
	public static final String S_LITTER_SIZE = "S_LITTER_SIZE";
	public static final String S_CREATE_SIRE = "S_CREATE_SIRE";
	public static final String S_CREATE_DAM = "S_CREATE_DAM";
	public static final String S_CREATE_SURROGATE_DAM = "S_CREATE_SURROGATE_DAM";
	public static final String S_CALVE_SHORT_TIP = "S_CALVE_SHORT_TIP";
	public static final String S_BUY_ANIMAL_SHORT_TIP = "S_BUY_ANIMAL_SHORT_TIP";
	public static final String S_FEED_ANIMAL = "S_FEED_ANIMAL";
	public static final String S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT = "S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT";
	public static final String S_BIRTH_DATE_TITLE = "S_BIRTH_DATE_TITLE";
	public static final String S_MULTI_ANIMAL_ENTRY_TITLE = "S_MULTI_ANIMAL_ENTRY_TITLE";
	public static final String S_CREATE_MULTIPLE_ANIMALS_LABEL = "S_CREATE_MULTIPLE_ANIMALS_LABEL";
	public static final String S_PREFIX_LABEL = "S_PREFIX_LABEL";
	public static final String S_START_VALUE_LABEL = "S_START_VALUE_LABEL";
	public static final String S_END_VALUE_LABEL = "S_END_VALUE_LABEL";
	public static final String S_SUFFIX_LABEL = "S_SUFFIX_LABEL";
	public static final String S_PURCHASED_LABEL = "S_PURCHASED_LABEL";
	public static final String S_PURCHASE_DATE_LABEL = "S_PURCHASE_DATE_LABEL";
	public static final String S_PURCHASE_PRICE_LABEL = "S_PURCHASE_PRICE_LABEL";
	public static final String S_CUSTOMIZE_ANIMAL_SEARCH_LABEL = "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL";
	public static final String S_SEARCH_RESULTS = "S_SEARCH_RESULTS";
	public static final String S_PURCHASE_SUMMARY_TITLE = "S_PURCHASE_SUMMARY_TITLE";
	public static final String S_STATUS_LOADING_PURCHASE_SUMMARY = "S_STATUS_LOADING_PURCHASE_SUMMARY";
	public static final String S_PURCHASE_SUMMARY_REPORT = "S_PURCHASE_SUMMARY_REPORT";
	public static final String S_HERD_STEER_REPORT = "S_HERD_STEER_REPORT";
	public static final String S_BREEDING_QUICK_CHECK_TIP = "S_BREEDING_QUICK_CHECK_TIP";
	public static final String S_LOCATION_SEARCH = "S_LOCATION_SEARCH";
	public static final String S_WITHDRAWAL_PERIOD_LABEL = "S_WITHDRAWAL_PERIOD_LABEL";
	public static final String S_WITHDRAWAL_DATE = "S_WITHDRAWAL_DATE";
	public static final String S_LAST_BIRTHING_DATE = "S_LAST_BIRTHING_DATE";
	public static final String S_EVENT_TYPE_PARASITE = "S_EVENT_TYPE_PARASITE";
	public static final String S_FAMACHA_SCORE_LABEL = "S_FAMACHA_SCORE_LABEL";
	public static final String S_FECAL_EGG_COUNT_LABEL = "S_FECAL_EGG_COUNT_LABEL";
	public static final String S_EVENT_TYPE_REMINDER = "S_EVENT_TYPE_REMINDER";
	public static final String S_SUBJECT_LABEL = "S_SUBJECT_LABEL";
	public static final String S_PARASITE_ENTRY_SUBTEXT = "S_PARASITE_ENTRY_SUBTEXT";
	public static final String S_PARASITE_ENTRY_LABEL = "S_PARASITE_ENTRY_LABEL";
	public static final String S_REMINDER_ENTRY_SUBTEXT = "S_REMINDER_ENTRY_SUBTEXT";
	public static final String S_REMINDER_ENTRY_LABEL = "S_REMINDER_ENTRY_LABEL";
	public static final String S_TEST_COST_LABEL = "S_TEST_COST_LABEL";
	public static final String S_SUBJECT_TITLE = "S_SUBJECT_TITLE";
	public static final String S_REMINDER_DATE_LABEL = "S_REMINDER_DATE_LABEL";
	public static final String S_REMINDER_TITLE = "S_REMINDER_TITLE";
	public static final String S_PARASTITE_TESTS_TITLE = "S_PARASTITE_TESTS_TITLE";
	public static final String S_PARASITE_TESTS_SHORT_TIP = "S_PARASITE_TESTS_SHORT_TIP";
	public static final String S_REMINDER_SHORT_TIP = "S_REMINDER_SHORT_TIP";
	public static final String S_TEST_DATE_LABEL = "S_TEST_DATE_LABEL";
	public static final String S_CHECK_REMINDERS_ACTION = "S_CHECK_REMINDERS_ACTION";
	public static final String S_CHECK_REMINDERS_TITLE = "S_CHECK_REMINDERS_TITLE";
	public static final String S_CHECK_ALL_LABEL = "S_CHECK_ALL_LABEL";
	public static final String S_DISMISS_CHECKED_LABEL = "S_DISMISS_CHECKED_LABEL";
	public static final String S_CLEAR_REMINDERS_LABEL = "S_CLEAR_REMINDERS_LABEL";
	public static final String S_DONE_LABEL = "S_DONE_LABEL";

	
	// Error Values
	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	/**
	 * loadErrorString maps numeric codes 101 to 118 and 120 onto a subset of these E_ keys. The
	 * other E_ keys can only be resolved by passing the key to loadString.
	 */
	public static final String E_BIRTH_DATE_REQUIRED = "E_BIRTH_DATE_REQUIRED";
	public static final String E_BREED_REQUIRED = "E_BREED_REQUIRED";
	public static final String E_GENDER_REQUIRED = "E_GENDER_REQUIRED";
	public static final String E_STATUS_REQUIRED = "E_STATUS_REQUIRED";
	public static final String E_INVALID_BIRTH_DATE = "E_INVALID_BIRTH_DATE";
	public static final String E_HORNS_REQUIRED = "E_HORNS_REQUIRED";
	public static final String E_INVALID_SIRE = "E_INVALID_SIRE";
	public static final String E_INVALID_DAM ="E_INVALID_DAM";
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
	public static final String E_SALE_DATE_REQUIRED = "E_SALE_DATE_REQUIRED";
	public static final String E_SALE_DATE_INVALID = "E_SALE_DATE_INVALID";
	public static final String E_BUYER_REQUIRED = "E_BUYER_REQUIRED";
	public static final String E_TRACKING_ID_REQUIRED = "E_TRACKING_ID_REQUIRED";
	public static final String E_TRACKING_COUNTRY_REQUIRED = "E_TRACKING_COUNTRY_REQUIRED";
	public static final String E_TRACKING_START_DATE_REQUIRED = "E_TRACKING_START_DATE_REQUIRED";
	public static final String E_TRACKING_START_DATE_INVALID = "E_TRACKING_START_DATE_INVALID";
	public static final String E_TRACKING_END_DATE_INVALID = "E_TRACKING_END_DATE_INVALID";
	public static final String E_TRACKING_END_DATE_TOO_EARLY = "E_TRACKING_END_DATE_TOO_EARLY";
	public static final String E_EVENT_DATE_REQUIRED = "E_EVENT_DATE_REQUIRED";
	public static final String E_EVENT_DATE_INVALID = "E_EVENT_DATE_INVALID";
	public static final String E_EVENT_TYPE_REQUIRED = "E_EVENT_TYPE_REQUIRED";
	public static final String E_EVENT_DATE_PRIOR_TO_BIRTH = "E_EVENT_DATE_PRIOR_TO_BIRTH";
	public static final String E_DEATH_DATE_REQUIRED = "E_DEATH_DATE_REQUIRED";
	public static final String E_DEATH_DATE_INVALID = "E_DEATH_DATE_INVALID";
	public static final String E_EVENT_DATE_AFTER_DEATH = "E_EVENT_DATE_AFTER_DEATH";
	public static final String E_DISPLAY_NAME_REQUIRED = "E_DISPLAY_NAME_REQUIRED";
	public static final String E_SELLER_REQUIRED = "E_SELLER_REQUIRED";
	public static final String E_COUNTRY_REQUIRED = "E_COUNTRY_REQUIRED";
	public static final String E_OWNER_REQUIRED = "E_OWNER_REQUIRED";
	public static final String E_TREATMENT_DATE_REQUIRED = "E_TREATMENT_DATE_REQUIRED";
	public static final String E_TREATMENT_DATE_INVALID = "E_TREATMENT_DATE_INVALID";
	public static final String E_CHILD_OLDER_THAN_PARENT = "E_CHILD_OLDER_THAN_PARENT";
	public static final String E_AI_DATE_REQUIRED = "E_AI_DATE_REQUIRED";
	public static final String E_AI_DATE_INVALID = "E_AI_DATE_INVALID";
	public static final String E_SIRE_REQUIRED = "E_SIRE_REQUIRED";
	public static final String E_COST_OWNER_REQUIRED = "E_COST_OWNER_REQUIRED";
	public static final String E_ACTION_DATE_TOO_EARLY = "E_ACTION_DATE_TOO_EARLY";
	public static final String E_WEANING_DATE_INVALID = "E_WEANING_DATE_INVALID";
	public static final String E_YEARLING_DATE_INVALID = "E_YEARLING_DATE_INVALID";
	public static final String E_WEANING_DATE_TOO_EARLY = "E_WEANING_DATE_TOO_EARLY";
	public static final String E_YEARLING_DATE_TOO_EARLY = "E_YEARLING_DATE_TOO_EARLY";
	public static final String E_BREEDING_DATE_REQUIRED = "E_BREEDING_DATE_REQUIRED";
	public static final String E_BREEDING_DATE_INVALID = "E_BREEDING_DATE_INVALID";
	public static final String E_BREEDING_SIRE_REQUIRED = "E_BREEDING_SIRE_REQUIRED";
	public static final String E_NO_ANIMAL_SELECTED = "E_NO_ANIMAL_SELECTED";
	public static final String E_SCORE_DATE_REQUIRED = "E_SCORE_DATE_REQUIRED";
	public static final String E_SCORE_DATE_INVALID = "E_SCORE_DATE_INVALID";
	public static final String E_BODY_SCORE_REQUIRED = "E_BODY_SCORE_REQUIRED";
	public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
	public static final String E_SELF_PARENT_ERROR = "E_SELF_PARENT_ERROR";
	public static final String E_HIP_HEIGHT_REQUIRED = "E_HIP_HEIGHT_REQUIRED";
	public static final String E_WEIGHT_REQUIRED = "E_WEIGHT_REQUIRED";
	public static final String E_WEIGH_DATE_REQUIRED = "E_WEIGH_DATE_REQUIRED";
	public static final String E_WEIGH_DATE_INVALID = "E_WEIGH_DATE_INVALID";
	public static final String E_SINGLE_WEIGHT_REQUIRED = "E_SINGLE_WEIGHT_REQUIRED";
	public static final String E_DAM_REQUIRED = "E_DAM_REQUIRED";
	public static final String E_RFID_WAND_ERROR = "E_RFID_WAND_ERROR";
	public static final String E_WEIGHT_SHORT_REQUIRED = "E_WEIGHT_SHORT_REQUIRED";
	public static final String E_BIRTH_DATE_INVALID = "E_BIRTH_DATE_INVALID";
	public static final String E_BIRTH_DATE_SHORT_REQUIRED = "E_BIRTH_DATE_SHORT_REQUIRED";
	public static final String E_END_VALUE_GREATER_THAN_START = "E_END_VALUE_GREATER_THAN_START";
	public static final String E_DUPLICATE_ANIMALS = "E_DUPLICATE_ANIMALS";
	public static final String E_WITHDRAWAL_PERIOD_INVALID = "E_WITHDRAWAL_PERIOD_INVALID";
	public static final String E_BUY_ANIMAL_ALREADY_EXISTS = "E_BUY_ANIMAL_ALREADY_EXISTS";
	public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
	public static final String E_SUBJECT_REQUIRED = "E_SUBJECT_REQUIRED";
	public static final String E_TEST_DATE_REQUIRED = "E_TEST_DATE_REQUIRED";
	public static final String E_TEST_DATE_INVALID = "E_TEST_DATE_INVALID";
	
	
	// Image keys
	public static final String I_RIGHT_HIP_BRAND = "I_RIGHT_HIP_BRAND";
	/**
	 * The bundle text for each I_ key is a resource path. loadImage resolves that path against
	 * this class's location and scales the picture.
	 */
	public static final String I_WILDLIFE_HERD = "I_WILDLIFE_HERD";
	public static final String I_WILDLIFE_HERD_ROUND = "I_WILDLIFE_HERD_ROUND";
	public static final String I_BULL = "I_BULL";
	public static final String I_COW = "I_COW";
	public static final String I_HEIFER = "I_HEIFER";
	public static final String I_STEER = "I_STEER";
	public static final String I_HERD_BUILDER = "I_HERD_BUILDER";
	public static final String I_CALF_CROP = "I_CALF_CROP";
	public static final String I_HERD_DAMS = "I_HERD_DAMS";
	public static final String I_HERD_SIRES = "I_HERD_SIRES";
	public static final String I_CHECK_MARK = "I_CHECK_MARK";
	public static final String I_SELL = "I_SELL";
	public static final String I_CALVE = "I_CALVE";
	public static final String I_ROOT_SALE_SMALL = "I_ROOT_SALE_SMALL";
	public static final String I_SALE_SMALL = "I_SALE_SMALL";
	public static final String I_DATE_SMALL = "I_DATE_SMALL";
	public static final String I_TOP_RIGHT_ARROW = "I_TOP_RIGHT_ARROW";
	public static final String I_BOTTOM_RIGHT_ARROW= "I_BOTTOM_RIGHT_ARROW";
	public static final String I_SEARCH = "I_SEARCH";
	public static final String I_EDIT_ANIMAL = "I_EDIT_ANIMAL";
	public static final String I_UNMANAGED_ANIMALS = "I_UNMANAGED_ANIMALS";
	public static final String I_ANIMAL_SALES = "I_ANIMAL_SALES";
	public static final String I_BLUE_CHECK_MARK = "I_BLUE_CHECK_MARK";
	public static final String I_EVENT = "I_EVENT";
	public static final String I_START_EVENT = "I_START_EVENT";
	public static final String I_DEATH_EVENT = "I_DEATH_EVENT";
	public static final String I_BIRTH_EVENT = "I_BIRTH_EVENT";
	public static final String I_BUY_EVENT = "I_BUY_EVENT";
	public static final String I_SELL_EVENT = "I_SELL_EVENT";
	public static final String I_LIST_TAB = "I_LIST_TAB";
	public static final String I_GRAPH = "I_GRAPH";
	public static final String I_MARK_FOR_SALE = "I_MARK_FOR_SALE";
	public static final String I_TREAT_ANIMAL = "I_TREAT_ANIMAL";
	public static final String I_TWIN = "I_TWIN";
	public static final String I_RED_X = "I_RED_X";
	public static final String I_INBRED = "I_INBRED";
	public static final String I_AI_EVENT = "I_AI_EVENT";
	public static final String I_BREED_PLANNER = "I_BREED_PLANNER";
	public static final String I_CHECK_BREEDING = "I_CHECK_BREEDING";
	public static final String I_PRINT_DETAILS = "I_PRINT_DETAILS";
	public static final String I_PRINT_ID_MANIFEST = "I_PRINT_ID_MANIFEST";
	public static final String I_MARK_FOR_SALE_SMALL = "I_MARK_FOR_SALE_SMALL";
	public static final String I_SELECT = "I_SELECT";
	public static final String I_SCORE_ANIMAL = "I_SCORE_ANIMAL";
	public static final String I_MOVE_ANIMAL = "I_MOVE_ANIMAL";
	public static final String I_REFRESH = "I_REFRESH";
	public static final String I_MEASURE = "I_MEASURE";
	public static final String I_LONG_BLUE_ARROW = "I_LONG_BLUE_ARROW";
	public static final String I_HERD_STEERS = "I_HERD_STEERS";
	public static final String I_STOCKERS = "I_STOCKERS";
	public static final String I_WEIGH_ANIMAL = "I_WEIGH_ANIMAL";
	public static final String I_EMBRYO_TRANSPLANT = "I_EMBRYO_TRANSPLANT";
	public static final String I_RFID_SEARCH = "I_RFID_SEARCH";
	public static final String I_FEED_ANIMAL = "I_FEED_ANIMAL";
	public static final String I_BREEDING_QUICK_CHECK = "I_BREEDING_QUICK_CHECK";
	public static final String I_PARASITE_TESTS_ANIMAL = "I_PARASITE_TESTS_ANIMAL";
	public static final String I_ANIMAL_REMINDER_YELLOW = "I_ANIMAL_REMINDER_YELLOW";
	public static final String I_ANIMAL_REMINDER_GREEN = "I_ANIMAL_REMINDER_GREEN";
	public static final String I_ANIMAL_REMINDER_RED = "I_ANIMAL_REMINDER_RED";
	public static final String I_CHECK_REMINDERS = "I_CHECK_REMINDERS";


	// Fonts
	public static final String F_TIMES_BOLD = "F_TIMES_BOLD";
	/**
	 * The bundle text for each F_ key is a file-system path to a TrueType file, which loadFont
	 * reads.
	 */
	public static final String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS";
	public static final String F_TIMES = "F_TIMES";
	public static final String F_TIMES_ITALICS = "F_TIMES_ITALICS";
	public static final String F_COMIC_BOLD = "F_COMIC_BOLD";
	public static final String F_COMIC = "F_COMIC";
	public static final String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS";
	/**
	 * If its font file cannot be read, loadFont falls back to a 24-point plain "georgia" font for
	 * this key.
	 */
	public static final String F_GEORGIA = "F_GEORGIA";
	/**
	 * If its font file cannot be read, loadFont falls back to a 24-point bold "georgia" font for
	 * this key. Every other F_ key falls back to plain 24-point serif.
	 */
	public static final String F_GEORGIA_BOLD = "F_GEORGIA_BOLD";
	public static final String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS";
	public static final String F_GEORGIA_BOLD_ITALICS = "F_GEORGIA_BOLD_ITALICS";


	/**
	 * Loads a string resource with the provided key.
	 */
	public static String loadString(String key)
	{
		// The try covers both the first-time bundle load and the lookup, so a missing bundle and a
		// missing key both end in "?".
		try
		{
			// Lazy load on first use. loadResourceBundle checks again under a lock, so two threads
			// racing here still load the bundle once.
			if (m_resources == null)
			{
				loadResourceBundle();
			}
			
			// ResourceBundle.getString throws MissingResourceException for an absent key and
			// NullPointerException for a null key. Both are caught below.
			String resourceString = m_resources.getString(key);
			if (resourceString != null)
			{
				return resourceString;
			}
			else
			{
				return "?";
			}
		}
		// A MissingResourceException is thrown if the key is not found.
		catch (Throwable exc) 
		{
			// Catching Throwable means this method hands back a String for any failure. "?" is the
			// one marker this class uses for a lookup that did not resolve.
			return "?";
		}

	}
	
	/**
	 * The same as loadString(key), except that the first occurance of the string "?" in the loaded
	 * resource is replaced by the string substitution.  If the key is not found, as indicated by a 
	 * returned "?", then return loadString(key).
	 */
	public static String loadString(String key, String substitution)
	{
		try
		{
			// Starts from the looked-up text. A missing key has already become "?" at this point.
			StringBuffer message = new StringBuffer(loadString(key));
			
			// A result of exactly "?" is treated as a missing key and returned without
			// substitution. A resource whose real text is a lone "?" is therefore also left
			// unsubstituted.
			if (message.toString().equals("?"))
			{
				return message.toString();
			}
			
			// Replace the first occurance of "?" with the substitution string.
			int index = message.toString().indexOf("?");
			// Example: with text "Sold ? head" and substitution "12", index is 5, and replace(5,
			// 6, "12") gives "Sold 12 head". If the text has no "?", index is -1, replace throws
			// StringIndexOutOfBoundsException, and the catch returns the text unchanged.
			message.replace(index, index+1, substitution);
			
			return message.toString();
		}
		catch (Throwable ex)
		{
			// The fallback runs the lookup again, giving the plain unsubstituted text, or "?" if
			// the key is missing.
			return loadString(key);
		}
	}

	/**
	 * The same as loadString(key, String), except that an array of substitution values are provided.
	 * The first substitution is for the first question mark in the string.
	 */
	public static String loadString(String key, String[] substitution)
	{
		try
		{
			// As in the single-substitution overload, the text is looked up once and edited in a
			// buffer.
			StringBuffer message = new StringBuffer(loadString(key));
			
			// A lone "?" means the key is missing, so no substitution is attempted.
			if (message.toString().equals("?"))
			{
				return message.toString();
			}
			
			// Substitutions are applied in array order, each one to the first "?" still present,
			// searching from the start every time. With "? of ?" and {"3","7"}, the first pass
			// gives "3 of ?" and the second gives "3 of 7". A substitution that itself contains
			// "?" is found by the next pass and replaced in turn. An empty array returns the text
			// unchanged.
			for (int idx = 0; idx < substitution.length; ++idx)
			{
				// Replace the first occurance of "?" with the substitution string.
				int index = message.toString().indexOf("?");
				// If the array has more entries than the text has "?" marks, indexOf returns -1 on
				// the extra pass and replace throws. The catch then drops every substitution
				// already made and returns the raw text.
				message.replace(index, index+1, substitution[idx]);
			}
			
			return message.toString();
		}
		catch (Throwable ex)
		{
			// Also reached when the array itself is null, because reading its length throws.
			return loadString(key);
		}
	}	
	
	/**
	 * Loads an image resource with the provided key.
	 */
	public static ImageIcon loadImage(String key)
	{
		try
		{
			// The bundle text for the key is the image path. A missing key yields "?", which is
			// then looked up as a resource name.
			String imageName = loadString(key);
			// Class.getResource resolves a relative name against this class's package folder and a
			// name starting with "/" against the classpath root. It returns null when nothing
			// matches.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null)
			{
				// Callers get null, not an empty icon, when the resource path does not resolve.
				return null;
			}
			
			// The ImageIcon(URL) constructor waits for the image data to load, so the width and
			// height read below describe the real picture.
			ImageIcon icon = new ImageIcon(url);

			// Scale the image to the size given by UIHelper
			Image img = icon.getImage();
			// The original width and height are passed to UIHelper.getScaledDimension, and the
			// width and height it returns become the target size.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			// SCALE_SMOOTH favours quality over speed. getScaledInstance returns a new Image,
			// which is wrapped in a fresh icon so the caller gets the scaled version.
			Image newimg = img.getScaledInstance(newSize.width, newSize.height,  java.awt.Image.SCALE_SMOOTH);
			return new ImageIcon(newimg);
		}
		catch (Throwable exc)
		{
			// Any failure while loading or scaling gives null, so every caller must handle a null
			// icon.
			return null;
		}
	}
	
	/**
	 * Loads an image from a file.
	 */
	public static ImageIcon loadImageFromFile(String fileName)
	{
		try
		{
			// Starts as the name given and is rewritten only when that name does not point to an
			// existing file.
			String imageName = fileName;
			
			// Check is the fileName is a local filename or full path name
			File imageHandle = new File(fileName);
			// A blank name, or a path that exists, goes straight to ImageIcon, so a blank name
			// never triggers the data-folder search. trim() is used only for the test; the
			// untrimmed name is passed on. A null fileName makes new File throw, and the catch
			// returns null.
			if (imageName.trim().equals("") || imageHandle.exists())
			{
				// Use the name as given
				return new ImageIcon(imageName);
			}
			else
			{
				// Check for fileSeparator
				int lastIdx = fileName.lastIndexOf("\\");
				// The last backslash is searched for first, and a forward slash only when there is
				// no backslash. So "a\b/c.png" keeps "b/c.png", while "dir/c.png" keeps "c.png".
				if (lastIdx == -1) lastIdx = fileName.lastIndexOf("/");
					
				// With no separator at all, the bare name is used as given, so it resolves against
				// the working directory.
				if (lastIdx != -1)
				{
					// Look for the file in the images folder of the data folder
					imageName = fileName.substring(lastIdx+1);
					
					// Both branches build the same data-folder path with the platform separator.
					if (RanchManagerApplication.isWindows())
					{
						// Example: for "x\cow.png" that does not exist, the file part "cow.png" is
						// looked for as RM_OPEN_DATA_FOLDER, then "images", then "cow.png", joined
						// by File.separator.
						imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
					}
					else
					{
						imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
					}
				}
				// The rewritten or untouched name is handed to ImageIcon without first checking
				// that the rewritten path exists.
				return new ImageIcon(imageName);
			}
		}
		catch (Throwable exc)
		{
			// Unable to load the image
			return null;
		}
	}
	
	/**
	 * Loads a font resource with the provided key.
	 */
	public static Font loadFont(String key)
	{
		// The bundle text for the key is the font file path. A missing key yields "?", which is
		// then opened as a file name and normally fails into the fallback.
		String fontName = loadString(key);
		Font font = null;
		
		try
		{
			InputStream is = null;
			is = new FileInputStream(new File(fontName));
			// Font.createFont parses the stream as TrueType. The font it returns has a point size
			// of 1 and plain style, unlike the 24-point fallbacks below.
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		}
		
		catch(Throwable ex)
		{
			// Any failure, such as a missing, unreadable or non-TrueType file, picks a 24-point
			// font. Keys are compared with ==, which matches when the F_GEORGIA or F_GEORGIA_BOLD
			// constant itself, or an interned equal string, is passed. Any other key gets plain
			// serif.
			if (key == F_GEORGIA)
				font = new Font("georgia",Font.PLAIN,24);
			else if (key == F_GEORGIA_BOLD)
				font = new Font("georgia",Font.BOLD,24);
			else
				font = new Font("serif", Font.PLAIN, 24);
		}
		
		// Never null: either the created font or one of the three fallbacks is returned.
		return font;
	}
	
	
	/**
	 * Gets the error string associated with the corresponding errorCode.
	 */
	public static String loadErrorString(int errorCode)
	{
		// Maps numeric validation codes to message keys, then loads their text with loadString.
		switch (errorCode)
		{
		// The codes do not follow the declaration order of the E_ fields. For example, 102 is
		// gender, 103 is breed, 104 is birth date required and 105 is invalid birth date.
		case 101:
			return loadString(E_NAME_REQUIRED);
		case 102:
			return loadString(E_GENDER_REQUIRED);
		case 103:
			return loadString(E_BREED_REQUIRED);
		case 104:
			return loadString(E_BIRTH_DATE_REQUIRED);
		case 105:
			return loadString(E_INVALID_BIRTH_DATE);
		case 106:
			return loadString(E_STATUS_REQUIRED);
		case 107:
			return loadString(E_HORNS_REQUIRED);
		case 108:
			return loadString(E_INVALID_SIRE);
		case 109:
			return loadString(E_INVALID_DAM);
		case 110:
			return loadString(E_REFERENCE_COUNT_NOT_ZERO);
		case 111:
			return loadString(E_OWNER_REQUIRED);
		case 112:
			return loadString(E_CHILD_OLDER_THAN_PARENT);
		case 113:
			return loadString(E_WEANING_DATE_INVALID);
		case 114:
			return loadString(E_YEARLING_DATE_INVALID);
		case 115:
			return loadString(E_WEANING_DATE_TOO_EARLY);
		case 116:
			return loadString(E_YEARLING_DATE_TOO_EARLY);
		case 117:
			return loadString(E_NAME_ALREADY_EXISTS);
		case 118:
			return loadString(E_SELF_PARENT_ERROR);
		// Code 119 has no case. Like any code outside 101 to 118 and 120, it falls through to
		// default.
		case 120:
			return loadString(E_CANT_DELETE_ON_CHILD);
			
		// Catch all
		default:
			// Returns the same "?" marker that loadString uses for a missing key, so callers see
			// one marker for both cases.
			return "?";
		}
	}

	
	/**
	 * Loads a short string to identify an ear given its tag type.
	 */
	public static String loadIdentificationShortString(int id)
	{
		// Only ids 0 and 1 produce text. A missing key still yields "(?)" because the parentheses
		// are added around whatever loadString returns.
		switch (id)
		{
		case 0:
			return "(" + loadString(S_RIGHT_EAR_SHORT) + ")";
		case 1:
			return "(" + loadString(S_LEFT_EAR_SHORT) + ")";
		}
		
		// Unknown ids give an empty string rather than "?", so nothing is appended next to a tag
		// that has no ear.
		return "";
	}
	
	
	/**
	 * Loads the gender string that corresponds to the gender id.
	 */
	public static String loadGenderString(int id)
	{
		// Id 0 is male, 1 is female and 2 is other. These ids are fixed, so the stored values
		// depend on them.
		switch (id)
		{
		case 0:
			return loadString(S_MALE);
		case 1:
			return loadString(S_FEMALE);
		case 2:
			return loadString(S_OTHER);
		}

		// An unknown id returns the same "?" as a missing key, so callers cannot tell the two
		// apart.
		return "?";
	}
	
	
	/**
	 * Loads the horns string corresponding to the horns id.
	 */
	public static String loadHornsString(int id)
	{
		// Id 0 is polled, 1 is scurred and 2 is horned. Any other id reaches the "?" below.
		switch (id)
		{
		case 0:
			return loadString(S_POLLED);
		case 1:
			return loadString(S_SCURRED);
		case 2:
			return loadString(S_HORNED);
		}
		
		return "?";
	}

	
	/**
	 * Loads the status string corresponding to the status id.
	 */
	public static String loadStatusString(int id)
	{
		// Id 0 is sold, 1 is dead, 2 is live and 3 is not managed. Any other id returns "?".
		switch (id)
		{
		case 0:
			return loadString(S_SOLD);
		case 1:
			return loadString(S_DEAD);
		case 2:
			return loadString(S_LIVE);
		case 3:
			return loadString(S_NOT_MANAGED);
		}
		
		return "?";
	}
	
	
	/**
	 * Loads the percentage string corresponding to the percentage id.  This would normally be the 
	 * sire or dam percentage.
	 */
	public static String loadPercentageString(int id)
	{
		// Ids 0 to 4, 6 and 7 are mapped. Id 5 has no case and, like any other unmapped id,
		// returns "?". loadShortPercentageString uses the same ids, so a new id belongs in both
		// switches.
		switch (id)
		{
		case 0:
			return loadString(S_PURE_BREAD);
		case 1:
			return loadString(S_FULL_BLOOD);
		case 2:
			return loadString(S_THREE_QUARTER_BLOOD);
		case 3:
			return loadString(S_PERCENTAGE_OTHER);
		case 4:
			return loadString(S_SEVEN_EIGHTS);
		case 6:
			return loadString(S_ONE_HALF);
		case 7:
			return loadString(S_MIXED);
		}
		
		return "?";
	}
	
	
	/**
	 * Loads a short percentage string corresponding to the percentage enumeration id
	 */
	public static String loadShortPercentageString(int id)
	{
		// These are fixed abbreviations, not bundle text, so they stay the same in every locale.
		// Id 3 returns a single space, so the other category prints as blank. Id 5 and unknown ids
		// give "?".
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
		case 4:
			return "7/8";
		case 6:
			return "1/2";
		case 7:
			return "X";
		}
		
		return "?";
	}
	
	
	/**
	 * @param resourceKey
	 * @return The month number stored under the lower-cased resource key, or -1 if it
	 * 	cannot be found or parsed.
	 */
	public static short getMonthFromString(String resourceKey)
	{		
		// Loads the bundle inline and outside the try, without going through loadResourceBundle. A
		// missing bundle therefore throws MissingResourceException to the caller here instead of
		// becoming -1.
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.wildlife.PresentationResources");
		}

		try
		{
			// The key is lower-cased before lookup, so "ABC" and "abc" find the same entry. A null
			// key throws inside the try and gives -1.
			String result = m_resources.getString(resourceKey.toLowerCase());
			// Parses the stored text as a decimal integer. Non-numeric text throws
			// NumberFormatException and gives -1.
			Integer month = new Integer(result);
			
			// shortValue keeps only the low 16 bits, so a stored 70000 would come back as 4464.
			return month.shortValue();
		}
		catch (Throwable exc)
		{
			// -1 marks a key that is missing or a value that cannot be parsed. Callers must check
			// for it before using the result as a month.
			return -1;
		}
	}

	
	/**
	 * @param monthNum
	 * @return The month name stored under the given number, or "?" if it cannot be found.
	 * 
	 * No bounds checking is done in this function.
	 */
	public static String getMonthFromNumber(short monthNum)
	{		
		// Same inline load as getMonthFromString. A missing bundle is thrown here rather than
		// turned into "?".
		if (m_resources == null)
		{
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.wildlife.PresentationResources");
		}

		try
		{
			// The number becomes its decimal text, so 3 looks up the key "3" and -1 looks up "-1".
			// Any short value is tried.
			Short number = new Short(monthNum);
			return m_resources.getString(number.toString());
		}
		catch (Throwable exc)
		{
			// "?" covers a number with no bundle entry, matching loadString's marker.
			return "?";
		}
	}
	
	
	/**
	 * Performs a lazy load of the resource bundle.
	 */
	private static void loadResourceBundle()
	{
		// The lock is the class object, and the null test inside it means only the first thread to
		// enter loads the bundle.
		synchronized (UIConstants.class)
		{
			if (m_resources == null)
			{
				// ResourceBundle.getBundle chooses the bundle for the default locale, falling back
				// to the base bundle. Because the bundle is loaded once, later changes to the
				// default locale do not reload it.
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.wildlife.PresentationResources");
			}
		}
	}
	
	
	/**
	 * The bundle shared by every loader in this class. It is null until first use, set by
	 * loadResourceBundle or the month methods, and never reset here.
	 */
	private static ResourceBundle m_resources = null;
}
