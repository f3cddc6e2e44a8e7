/*
 * Maps symbolic resource keys to localized text, images and fonts for the beef screens. All of
 * them are read through one lazily loaded ResourceBundle held in m_resources. The text, image and
 * font helpers go through loadString, so the first lookup from any of them loads the bundle. A
 * failed text lookup prints a console line and yields "?" rather than throwing, image helpers
 * report failure as null, and loadFont falls back to a 24 point system font. The two month helpers
 * read the same bundle, keyed by lower-cased month names or by month numbers as text.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalStatus;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Holds the resource bundle keys used by the beef screens, along with static helpers that turn
 * those keys into display text, icons and fonts. Keys starting with S_ are display strings and E_
 * keys are error messages. For I_ keys the bundle entry is a class path image name, and for F_
 * keys it is a font file path. Every lookup goes through the shared bundle
 * "com.renriRo.ranchManager.ui.beef.PresentationResources", so renaming a constant's value means
 * renaming the bundle entry too.
 */
public class UIConstants {
    /**
     * Each S_ constant's value is the literal bundle key, and in most cases it repeats the
     * constant's own name. Adding a key means adding both the constant here and an entry with the
     * identical text in PresentationResources. A key with no entry is not caught at compile time
     * and shows as "?" at run time through loadString.
     */
    public static final String S_BEEF_ANIMAL_TITLE = "S_BEEF_ANIMAL_TITLE";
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
    /**
     * Identification field labels. The tag, tattoo and registration labels here are separate
     * bundle entries from the S_*_SEARCH_LABEL keys further down, so rewording one does not change
     * the other.
     */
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
     * Gender words. loadGenderString reads S_MALE for code 0, S_FEMALE for 1 and S_OTHER for 2.
     * S_HEIFER and S_ALL are not used by any helper in this class.
     */
    public static final String S_FEMALE = "S_FEMALE";
    public static final String S_HEIFER = "S_HEIFER";
    public static final String S_MALE = "S_MALE";
    public static final String S_OTHER = "S_OTHER";
    public static final String S_ALL = "S_ALL";
    /**
     * Editor page titles. Like most S_ keys, they have no helper that maps a numeric code onto
     * them and are resolved by passing the key to loadString.
     */
    public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
    public static final String S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE = "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE";
    public static final String S_PURE_BREAD_EDITOR_PAGE_TITLE = "S_PURE_BREAD_EDITOR_PAGE_TITLE";
    public static final String S_BUYER_LABEL = "S_BUYER_LABEL";
    public static final String S_SALE_PRICE_LABEL = "S_SALE_PRICE_LABEL";
    public static final String S_SALE_DATE_LABEL = "S_SALE_DATE_LABEL";
    public static final String S_SALE_NOTES_TITLE = "S_SALE_NOTES_TITLE";
    /**
     * Status words read by loadStatusString: S_SOLD for the literal code 0, and the other three
     * for the matching BeefAnimalStatus constants.
     */
    public static final String S_LIVE = "S_LIVE";
    public static final String S_DEAD = "S_DEAD";
    public static final String S_NOT_MANAGED = "S_NOT_MANAGED";
    public static final String S_SOLD = "S_SOLD";
    /**
     * Horn words read by loadHornsString through the Horns constants POLLED, SCURRED and HORNED.
     */
    public static final String S_HORNED = "S_HORNED";
    public static final String S_POLLED = "S_POLLED";
    public static final String S_SCURRED = "S_SCURRED";
    public static final String S_SAVE_BEEF_ANIMAL = "S_SAVE_BEEF_ANIMAL";
    /**
     * Parent and trait table labels. No helper here maps codes onto them, so each is a plain
     * loadString lookup by key.
     */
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
     * The constant name and its bundle key are spelled differently. loadString looks up the value
     * "S_FR_SCORE_LABEL", so the bundle entry must use that text, not the constant name.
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
     * Four of the seven purebred percentage words used by loadPercentageString. The other three,
     * S_SEVEN_EIGHTS, S_ONE_HALF and S_MIXED, are declared further down with the breed labels.
     */
    public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
    public static final String S_PURE_BREAD = "S_PURE_BREAD";
    public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
    public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
    public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
    public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
    public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
    /**
     * Birth ease words. No helper in this class maps a code onto them, so the choice of key is
     * made outside this class.
     */
    public static final String S_UNASSISTED = "S_UNASSISTED";
    public static final String S_HARD_PULL = "S_HARD_PULL";
    public static final String S_LIGHT_PULL = "S_LIGHT_PULL";
    public static final String S_CESARIAN = "S_CESARIAN";
    public static final String S_BACKWARDS = "S_BACKWARDS";
    public static final String S_HIP_LOCKED = "S_HIP_LOCKED";
    public static final String S_PROLAPSE = "S_PROLAPSE";
    /**
     * Tree titles and toolbar tips. The *_TIP keys here and the *_SHORT_TIP keys declared later
     * are separate bundle entries, so a long and a short wording must both exist for each.
     */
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
     * The value is "S_PRINT_ANIMAL", without the _TIP suffix, so the bundle entry must carry that
     * text.
     */
    public static final String S_PRINT_ANIMAL_TIP = "S_PRINT_ANIMAL";
    public static final String S_PERFORMANCE_DATA_TITLE = "S_PERFORMANCE_DATA_TITLE";
    public static final String S_PERFORMANCE_STATS_TITLE = "S_PERFORMANCE_STATS_TITLE";
    public static final String S_ADG_LABEL = "S_ADG_LABEL";
    public static final String S_SALE_HISTORY_TITLE = "S_SALE_HISTORY_TITLE";
    /**
     * Short ear markers that loadIdentificationShortString wraps in parentheses for identification
     * codes 0 and 1.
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
     * Country names as plain text lookups. The bundle holds only the display text for each, and
     * the keys carry no separate country code.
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

    /**
     * Keys for the tracking-id and event pages. The matching E_TRACKING_* and E_EVENT_* error keys
     * below have no numeric code in loadErrorString, so they are resolved only by key through
     * loadString.
     */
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
    /**
     * Age band words. No helper here converts an age into one of these keys, so the band
     * boundaries are not defined in this class.
     */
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
    public static final String S_BREED_CATEGORY = "S_BREED_CATEGORY";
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
    /**
     * Entry labels and subtext keys come in pairs per event kind, and each is its own bundle
     * entry. An entry meant to take a value must contain a "?" mark if it is passed through a
     * substitution overload of loadString.
     */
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
    /**
     * Status and loading messages. These are plain keys like the rest, and nothing here ties them
     * to any progress state.
     */
    public static final String S_STATUS_LOAD_OFFSPRING = "S_STATUS_LOAD_OFFSPRING";
    public static final String S_STATUS_LOAD_PEDIGREE = "S_STATUS_LOAD_PEDIGREE";
    /**
     * Event type names. More event types, such as S_EVENT_TYPE_SCORE, S_EVENT_TYPE_MEASURE and
     * S_EVENT_TYPE_WEIGH, are declared later rather than in this block, so a change that touches
     * every event type has to cover the whole list.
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
     * The bundle key here is "S_LOAD_BEEF_EDITOR", which lacks the STATUS_ part of the constant
     * name. The bundle entry must match the value.
     */
    public static final String S_STATUS_LOAD_BEEF_EDITOR = "S_LOAD_BEEF_EDITOR";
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
     * Short tip variants of tips declared earlier. Each is looked up under its own key, so a
     * missing short entry shows "?" even when the long one exists.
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
    public static final String S_BEEF_ANIMAL_LABEL = "S_BEEF_ANIMAL_LABEL";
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
    /**
     * Breed-specific trait labels grouped by a shared prefix: HERF here, with SALERS, BRANGUS,
     * CHAR, CANGUS, LIMO, SIMM and BRAF blocks further down. Each block is its own set of entries,
     * so two breeds showing the same trait still need separate bundle entries.
     */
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
     * The last three purebred percentage words read by loadPercentageString, for
     * PurebredPercentage.SEVEN_EIGHTS, ONE_HALF and MIXED.
     */
    public static final String S_SEVEN_EIGHTS = "S_SEVEN_EIGHTS";
    public static final String S_TWO_THIRDS = "S_TWO_THIRDS";
    public static final String S_ONE_HALF = "S_ONE_HALF";
    public static final String S_MIXED = "S_MIXED";
    /**
     * Measurement event keys. Input labels and computed result labels, such as the *_PERCENT and
     * S_ADJ_* keys, are separate entries. Nothing in this class performs the calculation.
     */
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
    public static final String S_PURCHASE_SUMMARY_TITLE = "S_PURCHASE_SUMMARY_TITLE";
    public static final String S_STATUS_LOADING_PURCHASE_SUMMARY = "S_STATUS_LOADING_PURCHASE_SUMMARY";
    public static final String S_PURCHASE_SUMMARY_REPORT = "S_PURCHASE_SUMMARY_REPORT";
    public static final String S_ADG_2_LABEL = "S_ADG_2_LABEL";
    public static final String S_SHORT_ADJ_WW_LABEL = "S_SHORT_ADJ_WW_LABEL";
    public static final String S_SHORT_SALE_WEIGHT_LABEL = "S_SHORT_SALE_WEIGHT_LABEL";
    public static final String S_SHORT_SALE_PRICE_LABEL = "S_SHORT_SALE_PRICE_LABEL";
    public static final String S_TOTAL_EXPENSES_LABEL = "S_TOTAL_EXPENSES_LABEL";
    public static final String S_LOADING_CALF_CROP_PERFORMANCE = "S_LOADING_CALF_CROP_PERFORMANCE";
    public static final String S_CURRENT_LOCATION_LABEL = "S_CURRENT_LOCATION_LABEL";
    public static final String S_STATUS_LOAD_HERD_DAMS_PASTURE = "S_STATUS_LOAD_HERD_DAMS_PASTURE";
    public static final String S_PASTURE_INFO_LABEL = "S_PASTURE_INFO_LABEL";
    public static final String S_HERD_DAM_PASTURE_REPORT = "S_HERD_DAM_PASTURE_REPORT";
    public static final String S_CANGUS_BW_LABEL = "S_CANGUS_BW_LABEL";
    public static final String S_CANGUS_WW_LABEL = "S_CANGUS_WW_LABEL";
    public static final String S_CANGUS_YW_LABEL = "S_CANGUS_YW_LABEL";
    public static final String S_CANGUS_MK_LABEL = "S_CANGUS_MK_LABEL";
    public static final String S_CANGUS_TMAT_LABEL = "S_CANGUS_TMAT_LABEL";
    public static final String S_CANGUS_SC_LABEL = "S_CANGUS_SC_LABEL";
    public static final String S_CANGUS_YG_LABEL = "S_CANGUS_YG_LABEL";
    public static final String S_CANGUS_IMF_LABEL = "S_CANGUS_IMF_LABEL";
    public static final String S_CANGUS_REA_LABEL = "S_CANGUS_REA_LABEL";
    public static final String S_CANGUS_FAT_LABEL = "S_CANGUS_FAT_LABEL";
    public static final String S_CANGUS_RP_LABEL = "S_CANGUS_RP_LABEL";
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
    /**
     * LIMO prefixed trait labels, separate entries from the other breed blocks even where the
     * trait names overlap.
     */
    public static final String S_LIMO_CED_LABEL = "S_LIMO_CED_LABEL";
    public static final String S_LIMO_BW_LABEL = "S_LIMO_BW_LABEL";
    public static final String S_LIMO_WW_LABEL = "S_LIMO_WW_LABEL";
    public static final String S_LIMO_YW_LABEL = "S_LIMO_YW_LABEL";
    public static final String S_LIMO_MILK_LABEL = "S_LIMO_MILK_LABEL";
    public static final String S_LIMO_CEM_LABEL = "S_LIMO_CEM_LABEL";
    public static final String S_LIMO_SC_LABEL = "S_LIMO_SC_LABEL";
    public static final String S_LIMO_STAY_LABEL = "S_LIMO_STAY_LABEL";
    public static final String S_LIMO_DOC_LABEL = "S_LIMO_DOC_LABEL";
    public static final String S_LIMO_CW_LABEL = "S_LIMO_CW_LABEL";
    public static final String S_LIMO_REA_LABEL = "S_LIMO_REA_LABEL";
    public static final String S_LIMO_FAT_LABEL = "S_LIMO_FAT_LABEL";
    public static final String S_LIMO_MARB_LABEL = "S_LIMO_MARB_LABEL";
    /**
     * Embryo transplant event keys. The short tip key is spelled S_EBRYO_TRANSPLANT_SHORT_TIP in
     * both the name and the value, so the bundle entry must use that spelling.
     */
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
    public static final String S_CUSTOMIZE_HERD_DAMS_LABEL = "S_CUSTOMIZE_HERD_DAMS_LABEL";
    public static final String S_CUSTOMIZE_HERD_SIRES_LABEL = "S_CUSTOMIZE_HERD_SIRES_LABEL";
    public static final String S_CUSTOMIZE_CALF_CROP_LABEL = "S_CUSTOMIZE_CALF_CROP_LABEL";
    public static final String S_ENABLE_CCIA = "S_ENABLE_CCIA";
    public static final String S_DISABLE_CCIA = "S_DISABLE_CCIA";
    public static final String S_CCIA_TIP = "S_CCIA_TIP";
    public static final String S_AGE_VERIFIED_LABEL = "S_AGE_VERIFIED_LABEL";
    public static final String S_AGE_VERIFIED_TIP = "S_AGE_VERIFIED_TIP";
    public static final String S_AGE_VERIFIED_SHORT_TIP = "S_AGE_VERIFIED_SHORT_TIP";
    public static final String S_CALF_CROP_PERFORMANCE_REPORT = "S_CALF_CROP_PERFORMANCE_REPORT";
    public static final String S_BREEDING_QUICK_CHECK_TIP = "S_BREEDING_QUICK_CHECK_TIP";
    public static final String S_EDIT_PEDIGREE_LABEL = "S_EDIT_PEDIGREE_LABEL";
    public static final String S_SHOW_IMAGES_LABEL = "S_SHOW_IMAGES_LABEL";
    public static final String S_DETECT_INBREEDING_LABEL = "S_DETECT_INBREEDING_LABEL";
    public static final String S_RFID_SEARCH_TIP = "S_RFID_SEARCH_TIP";
    public static final String S_RECORDS_NOT_FOUND = "S_RECORDS_NOT_FOUND";
    public static final String S_RFID_SEARCH_RESULTS = "S_RFID_SEARCH_RESULTS";
    public static final String S_EIDS_LABEL = "S_EIDS_LABEL";
    public static final String S_MANAGED_LABEL = "S_MANAGED_LABEL";
    public static final String S_ADULT_ANIMAL_LABEL = "S_ADULT_ANIMAL_LABEL";
    /**
     * Show event keys, followed by the S_PASS and S_FAIL words and the S_EVENT_TYPE_PRAG_CHECK
     * keys. No helper here maps a boolean result onto S_PASS or S_FAIL.
     */
    public static final String S_EVENT_TYPE_SHOW = "S_EVENT_TYPE_SHOW";
    public static final String S_SHOW_NOTES_TITLE = "S_SHOW_NOTES_TITLE";
    public static final String S_SHOW_ANIMAL_TITLE = "S_SHOW_ANIMAL_TITLE";
    public static final String S_SHOW_DATE_LABEL = "S_SHOW_DATE_LABEL";
    public static final String S_SHOW_CLASS_LABEL = "S_SHOW_CLASS_LABEL";
    public static final String S_SHOW_TYPE_LABEL = "S_SHOW_TYPE_LABEL";
    public static final String S_FINISHED_LABEL = "S_FINISHED_LABEL";
    public static final String S_OUT_OF_LABEL = "S_OUT_OF_LABEL";
    public static final String S_PRIZE_MONEY_LABEL = "S_PRIZE_MONEY_LABEL";
    public static final String S_ENTRY_FEE_LABEL = "S_ENTRY_FEE_LABEL";
    public static final String S_SHOW_ANIMAL_TIP = "S_SHOW_ANIMAL_TIP";
    public static final String S_PASS = "S_PASS";
    public static final String S_FAIL = "S_FAIL";
    public static final String S_EVENT_TYPE_PRAG_CHECK = "S_EVENT_TYPE_PRAG_CHECK";
    public static final String S_PRAG_CHECK_ANIMAL_TITLE = "S_PRAG_CHECK_ANIMAL_TITLE";
    public static final String S_TEST_DATE_LABEL = "S_TEST_DATE_LABEL";
    public static final String S_ESTIMATED_DUE_DATE_LABEL = "S_ESTIMATED_DUE_DATE_LABEL";
    public static final String S_TEST_PASSED_LABEL = "S_TEST_PASSED_LABEL";
    public static final String S_TEST_COST_LABEL = "S_TEST_COST_LABEL";
    public static final String S_PRAG_CHECK_ANIMAL_TIP = "S_PRAG_CHECK_ANIMAL_TIP";
    public static final String S_PRAG_CHECK_ANIMAL_SHORT_TIP = "S_PRAG_CHECK_ANIMAL_SHORT_TIP";
    public static final String S_INCLUDE_YEARLINS_LABEL = "S_INCLUDE_YEARLINS_LABEL";
    /**
     * SIMM prefixed trait labels. Like every breed block, these are plain key lookups with no
     * ordering or code mapping in this class.
     */
    public static final String S_SIMM_CE_LABEL = "S_SIMM_CE_LABEL";
    public static final String S_SIMM_BRTH_LABEL = "S_SIMM_BRTH_LABEL";
    public static final String S_SIMM_WEAN_LABEL = "S_SIMM_WEAN_LABEL";
    public static final String S_SIMM_YEAR_LABEL = "S_SIMM_YEAR_LABEL";
    public static final String S_SIMM_MCE_LABEL = "S_SIMM_MCE_LABEL";
    public static final String S_SIMM_MILK_LABEL = "S_SIMM_MILK_LABEL";
    public static final String S_SIMM_MWW_LABEL = "S_SIMM_MWW_LABEL";
    public static final String S_SIMM_STAY_LABEL = "S_SIMM_STAY_LABEL";
    public static final String S_SIMM_CW_LABEL = "S_SIMM_CW_LABEL";
    public static final String S_SIMM_YG_LABEL = "S_SIMM_YG_LABEL";
    public static final String S_SIMM_MARB_LABEL = "S_SIMM_MARB_LABEL";
    public static final String S_SIMM_BF_LABEL = "S_SIMM_BF_LABEL";
    public static final String S_SIMM_REA_LABEL = "S_SIMM_REA_LABEL";
    public static final String S_SIMM_SHR_LABEL = "S_SIMM_SHR_LABEL";
    public static final String S_SIMM_DHT_LABEL = "S_SIMM_DHT_LABEL";
    public static final String S_SIMM_DWT_LABEL = "S_SIMM_DWT_LABEL";
    public static final String S_SIMM_API_LABEL = "S_SIMM_API_LABEL";
    public static final String S_SIMM_TI_LABEL = "S_SIMM_TI_LABEL";
    public static final String S_COMPUTE_EPDS = "S_COMPUTE_EPDS";
    public static final String S_BIRTH_YEAR_TIP = "S_BIRTH_YEAR_TIP";
    public static final String S_CALVE_DATE_LABEL = "S_CALVE_DATE_LABEL";
    public static final String S_ANIMAL_CALVED_TITLE = "S_ANIMAL_CALVED_TITLE";
    public static final String S_LITTER_SIZE = "S_LITTER_SIZE";
    public static final String S_CREATE_SIRE = "S_CREATE_SIRE";
    public static final String S_CREATE_DAM = "S_CREATE_DAM";
    public static final String S_CREATE_SURROGATE_DAM = "S_CREATE_SURROGATE_DAM";
    public static final String S_BRAF_BW_LABEL = "S_BRAF_BW_LABEL";
    public static final String S_BRAF_WW_LABEL = "S_BRAF_WW_LABEL";
    public static final String S_BRAF_YW_LABEL = "S_BRAF_YW_LABEL";
    public static final String S_BRAF_MK_LABEL = "S_BRAF_MK_LABEL";
    public static final String S_BRAF_TMAT_LABEL = "S_BRAF_TMAT_LABEL";
    public static final String S_BRAF_CWT_LABEL = "S_BRAF_CWT_LABEL";
    public static final String S_BRAF_REA_LABEL = "S_BRAF_REA_LABEL";
    public static final String S_BRAF_FAT_LABEL = "S_BRAF_FAT_LABEL";
    public static final String S_BRAF_MARB_LABEL = "S_BRAF_MARB_LABEL";
    public static final String S_SEARCH_RESULTS = "S_SEARCH_RESULTS";
    public static final String S_BUY_ANIMAL_SHORT_TIP = "S_BUY_ANIMAL_SHORT_TIP";
    public static final String S_FEED_ANIMAL = "S_FEED_ANIMAL";
    public static final String S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT = "S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT";
    public static final String S_SHOW_ANIMAL_SHORT_TIP = "S_SHOW_ANIMAL_SHORT_TIP";
    public static final String S_CALVE_SHORT_TIP = "S_CALVE_SHORT_TIP";
    public static final String S_PURCHASE_DATE_LABEL = "S_PURCHASE_DATE_LABEL";
    public static final String S_PURCHASE_PRICE_LABEL = "S_PURCHASE_PRICE_LABEL";
    public static final String S_CUSTOMIZE_ANIMAL_SEARCH_LABEL = "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL";
    /**
     * Keys for the multi-animal entry dialog: prefix, start value, end value and suffix labels.
     * The related range error is E_END_VALUE_GREATER_THAN_START below.
     */
    public static final String S_MULTI_ANIMAL_ENTRY_TITLE = "S_MULTI_ANIMAL_ENTRY_TITLE";
    public static final String S_CREATE_MULTIPLE_ANIMALS_LABEL = "S_CREATE_MULTIPLE_ANIMALS_LABEL";
    public static final String S_PREFIX_LABEL = "S_PREFIX_LABEL";
    public static final String S_START_VALUE_LABEL = "S_START_VALUE_LABEL";
    public static final String S_END_VALUE_LABEL = "S_END_VALUE_LABEL";
    public static final String S_SUFFIX_LABEL = "S_SUFFIX_LABEL";
    public static final String S_PURCHASED_LABEL = "S_PURCHASED_LABEL";
    public static final String S_PURCH_DATE_LABEL = "S_PURCH_DATE_LABEL";
    public static final String S_PURCH_PRICE_LABEL = "S_PURCH_PRICE_LABEL";
    public static final String S_PURCH_WEIGHT_LABEL = "S_PURCH_WEIGHT_LABEL";
    public static final String S_WITHDRAWAL_PERIOD_LABEL = "S_WITHDRAWAL_PERIOD_LABEL";
    public static final String S_WITHDRAWAL_DATE = "S_WITHDRAWAL_DATE";
    public static final String S_HERD_STEER_REPORT = "S_HERD_STEER_REPORT";
    public static final String S_LOCATION_SEARCH = "S_LOCATION_SEARCH";
    public static final String S_MPPA = "S_MPPA";
    public static final String S_MONTHS_OLD = "S_MONTHS_OLD";
    public static final String S_DAYS_OLD = "S_DAYS_OLD";
    public static final String S_CALVING_YEAR_END = "S_CALVING_YEAR_END";
    public static final String S_SET_CALVING_YEAR_END = "S_SET_CALVING_YEAR_END";
    public static final String S_LAST_BIRTHING_DATE = "S_LAST_BIRTHING_DATE";
    public static final String S_GROUP_LABEL = "S_GROUP_LABEL";
    public static final String S_ASSIGN_TO_GROUP_LABEL = "S_ASSIGN_TO_GROUP_LABEL";
    public static final String S_WEANING_OVER_BIRTH_LABEL = "S_WEANING_OVER_BIRTH_LABEL";
    public static final String S_WEANING_OVER_DAM_WEIGHT_LABEL = "S_WEANING_OVER_DAM_WEIGHT_LABEL";
    public static final String S_ADJ_WEANING_OVER_BIRTH_LABEL = "S_ADJ_WEANING_OVER_BIRTH_LABEL";
    public static final String S_ADJ_WEANING_OVER_DAM_WEIGHT_LABEL = "S_ADJ_WEANING_OVER_DAM_WEIGHT_LABEL";
    public static final String S_YEARLY_EXPENSES_LABEL = "S_YEARLY_EXPENSES_LABEL";
    /**
     * Milking, milk test and lactation keys. The *_ABR_LABEL variants are separate entries from
     * the full labels they abbreviate.
     */
    public static final String S_MILK_ANIMAL_LABEL = "S_MILK_ANIMAL_LABEL";
    public static final String S_MILK_ANIMAL_SHORT_TIP = "S_MILK_ANIMAL_SHORT_TIP";
    public static final String S_MILK_ANIMAL_TITLE = "S_MILK_ANIMAL_TITLE";
    public static final String S_START_TIME_LABEL = "S_START_TIME_LABEL";
    public static final String S_END_TIME_LABEL = "S_END_TIME_LABEL";
    public static final String S_TOTAL_WEIGHT_LABEL = "S_TOTAL_WEIGHT_LABEL";
    public static final String S_SAMPLE_WEIGHT_LABEL = "S_SAMPLE_WEIGHT_LABEL";
    public static final String S_MILKING_COST_LABEL = "S_MILKING_COST_LABEL";
    public static final String S_FEED_TYPE_LABEL = "S_FEED_TYPE_LABEL";
    public static final String S_FEED_UNITS_LABEL = "S_FEED_UNITS_LABEL";
    public static final String S_FEED_AMOUNT_LABEL = "S_FEED_AMOUNT_LABEL";
    public static final String S_ALL_ANIMALS_LABEL = "S_ALL_ANIMALS_LABEL";
    public static final String S_PER_ANIMAL_LABEL = "S_PER_ANIMAL_LABEL";
    public static final String S_FEED_COST_LABEL = "S_FEED_COST_LABEL";
    public static final String S_COST_PER_UNIT_LABEL = "S_COST_PER_UNIT_LABEL";
    public static final String S_MILK_TEST_SHORT_TIP = "S_MILK_TEST_SHORT_TIP";
    public static final String S_MILK_TEST_TITLE = "S_MILK_TEST_TITLE";
    public static final String S_PROTIEN_WEIGHT_LABEL = "S_PROTIEN_WEIGHT_LABEL";
    public static final String S_BUTTER_FAT_WEIGHT_LABEL = "S_BUTTER_FAT_WEIGHT_LABEL";
    public static final String S_SCC_LABEL = "S_SCC_LABEL";
    public static final String S_MLM_LABEL = "S_MLM_LABEL";
    public static final String S_LNSC_LABEL = "S_LNSC_LABEL";
    public static final String S_MILK_TEST_COST_LABEL = "S_MILK_TEST_COST_LABEL";
    public static final String S_DATE_SAMPLE_TAKEN = "S_DATE_SAMPLE_TAKEN";
    public static final String S_DAIRY_PRODUCTION_LABEL = "S_DAIRY_PRODUCTION_LABEL";
    public static final String S_LACTATION_SUMMARY_LABEL = "S_LACTATION_SUMMARY_LABEL";
    public static final String S_LACTATION_NUMBER_LABEL = "S_LACTATION_NUMBER_LABEL";
    public static final String S_DAYS_DRY_LABEL = "S_DAYS_DRY_LABEL";
    public static final String S_DAYS_IN_MILK_LABEL = "S_DAYS_IN_MILK_LABEL";
    public static final String S_TOTAL_MILK_LABEL = "S_TOTAL_MILK_LABEL";
    public static final String S_BUTTER_FAT_LABEL = "S_BUTTER_FAT_LABEL";
    public static final String S_PROTIEN_LABEL = "S_PROTIEN_LABEL";
    public static final String S_DCR_LABEL = "S_DCR_LABEL";
    public static final String S_MILK_WEIGHT_LABEL = "S_MILK_WEIGHT_LABEL";
    public static final String S_FEED_USED_LABEL = "S_FEED_USED_LABEL";
    public static final String S_MILK_COLLECTION_LABEL = "S_MILK_COLLECTION_LABEL";
    public static final String S_DELETE_MILK_RECORD_TIP = "S_DELETE_MILK_RECORD_TIP";
    public static final String S_NOTE_LABEL = "S_NOTE_LABEL";
    public static final String S_PROT_PERCENT_LABEL = "S_PROT_PERCENT_LABEL";
    public static final String S_BF_PERCENT_LABEL = "S_BF_PERCENT_LABEL";
    public static final String S_TEST_SUMMARY_LABEL = "S_TEST_SUMMARY_LABEL";
    public static final String S_DELETE_TEST_RECORD_TIP = "S_DELETE_TEST_RECORD_TIP";
    public static final String S_FREQ_LABEL = "S_FREQ_LABEL";
    public static final String S_SCC_ABR_LABEL = "S_SCC_ABR_LABEL";
    public static final String S_MLM_ABR_LABEL = "S_MLM_ABR_LABEL";
    public static final String S_LNSC_ABR_LABEL = "S_LNSC_ABR_LABEL";
    public static final String S_LINEAR_APPRAISAL_LABEL = "S_LINEAR_APPRAISAL_LABEL";
    public static final String S_LA_SCORE_LABEL = "S_LA_SCORE_LABEL";
    public static final String S_GENERAL_APPEARANCE_LABEL = "S_GENERAL_APPEARANCE_LABEL";
    public static final String S_BODY_CAPACITY_LABEL = "S_BODY_CAPACITY_LABEL";
    public static final String S_MAMMARY_LABEL = "S_MAMMARY_LABEL";
    public static final String S_DAIRY_CHARACTER_LABEL = "S_DAIRY_CHARACTER_LABEL";
    public static final String S_APPRAISAL_DATE_LABEL = "S_APPRAISAL_DATE_LABEL";
    public static final String S_PRODUCTION_SUMMARY_LABEL = "S_PRODUCTION_SUMMARY_LABEL";
    public static final String S_DIM_LABEL = "S_DIM_LABEL";
    public static final String S_FAT_LABEL = "S_FAT_LABEL";
    public static final String S_PROTIEN_ABR_LABEL = "S_PROTIEN_ABR_LABEL";
    public static final String S_DCR_ABR_LABEL = "S_DCR_ABR_LABEL";
    public static final String S_PREVIOUS_WEIGHT = "S_PREVIOUS_WEIGHT";
    public static final String S_PREVIOUS_WEIGHT_DATE = "S_PREVIOUS_WEIGHT_DATE";
    public static final String S_CURRENT_ADG = "S_CURRENT_ADG";
    /**
     * Parasite and reminder event keys. The reminder image keys I_ANIMAL_REMINDER_YELLOW, GREEN
     * and RED are declared with the other images and resolved through loadImage.
     */
    public static final String S_EVENT_TYPE_PARASITE = "S_EVENT_TYPE_PARASITE";
    public static final String S_FAMACHA_SCORE_LABEL = "S_FAMACHA_SCORE_LABEL";
    public static final String S_FECAL_EGG_COUNT_LABEL = "S_FECAL_EGG_COUNT_LABEL";
    public static final String S_EVENT_TYPE_REMINDER = "S_EVENT_TYPE_REMINDER";
    public static final String S_SUBJECT_LABEL = "S_SUBJECT_LABEL";
    public static final String S_PARASITE_ENTRY_SUBTEXT = "S_PARASITE_ENTRY_SUBTEXT";
    public static final String S_PARASITE_ENTRY_LABEL = "S_PARASITE_ENTRY_LABEL";
    public static final String S_REMINDER_ENTRY_SUBTEXT = "S_REMINDER_ENTRY_SUBTEXT";
    public static final String S_REMINDER_ENTRY_LABEL = "S_REMINDER_ENTRY_LABEL";
    public static final String S_SUBJECT_TITLE = "S_SUBJECT_TITLE";
    public static final String S_REMINDER_DATE_LABEL = "S_REMINDER_DATE_LABEL";
    public static final String S_REMINDER_TITLE = "S_REMINDER_TITLE";
    public static final String S_PARASTITE_TESTS_TITLE = "S_PARASTITE_TESTS_TITLE";
    public static final String S_PARASITE_TESTS_SHORT_TIP = "S_PARASITE_TESTS_SHORT_TIP";
    public static final String S_REMINDER_SHORT_TIP = "S_REMINDER_SHORT_TIP";
    public static final String S_CHECK_REMINDERS_ACTION = "S_CHECK_REMINDERS_ACTION";
    public static final String S_CHECK_REMINDERS_TITLE = "S_CHECK_REMINDERS_TITLE";
    public static final String S_CHECK_ALL_LABEL = "S_CHECK_ALL_LABEL";
    public static final String S_DISMISS_CHECKED_LABEL = "S_DISMISS_CHECKED_LABEL";
    public static final String S_CLEAR_REMINDERS_LABEL = "S_CLEAR_REMINDERS_LABEL";
    public static final String S_DONE_LABEL = "S_DONE_LABEL";
    public static final String S_PUREBRED_PERCENTAGE = "S_PUREBRED_PERCENTAGE";
    /**
     * Error message keys. In this class only nineteen of them are reachable by numeric code
     * through loadErrorString; all others are reached only by passing the key to loadString.
     */
    public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
    public static final String E_BIRTH_DATE_REQUIRED = "E_BIRTH_DATE_REQUIRED";
    public static final String E_BREED_REQUIRED = "E_BREED_REQUIRED";
    public static final String E_GENDER_REQUIRED = "E_GENDER_REQUIRED";
    public static final String E_STATUS_REQUIRED = "E_STATUS_REQUIRED";
    public static final String E_INVALID_BIRTH_DATE = "E_INVALID_BIRTH_DATE";
    public static final String E_HORNS_REQUIRED = "E_HORNS_REQUIRED";
    public static final String E_INVALID_SIRE = "E_INVALID_SIRE";
    public static final String E_INVALID_DAM = "E_INVALID_DAM";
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
    public static final String E_BUY_ANIMAL_ALREADY_EXISTS = "E_BUY_ANIMAL_ALREADY_EXISTS";
    public static final String E_RFID_WAND_ERROR = "E_RFID_WAND_ERROR";
    public static final String E_SHOW_DATE_REQUIRED = "E_SHOW_DATE_REQUIRED";
    public static final String E_SHOW_DATE_INVALID = "E_SHOW_DATE_INVALID";
    public static final String E_PLACE_REQUIRED = "E_PLACE_REQUIRED";
    public static final String E_SHOW_TYPE_REQUIRED = "E_SHOW_TYPE_REQUIRED";
    public static final String E_TEST_DATE_REQUIRED = "E_TEST_DATE_REQUIRED";
    public static final String E_TEST_DATE_INVALID = "E_TEST_DATE_INVALID";
    public static final String E_CALVE_DATE_REQUIRED = "E_CALVE_DATE_REQUIRED";
    public static final String E_CALVE_DATE_INVALID = "E_CALVE_DATE_INVALID";
    public static final String E_WEIGHT_SHORT_REQUIRED = "E_WEIGHT_SHORT_REQUIRED";
    public static final String E_BIRTH_DATE_INVALID = "E_BIRTH_DATE_INVALID";
    public static final String E_BIRTH_DATE_SHORT_REQUIRED = "E_BIRTH_DATE_SHORT_REQUIRED";
    public static final String E_END_VALUE_GREATER_THAN_START = "E_END_VALUE_GREATER_THAN_START";
    public static final String E_WITHDRAWAL_PERIOD_INVALID = "E_WITHDRAWAL_PERIOD_INVALID";
    public static final String E_DUPLICATE_ANIMALS = "E_DUPLICATE_ANIMALS";
    public static final String E_DATE_REQUIRED = "E_DATE_REQUIRED";
    public static final String E_DATE_INVALID = "E_DATE_INVALID";
    public static final String E_MILKING_DATE_REQUIRED = "E_MILKING_DATE_REQUIRED";
    public static final String E_MILKING_DATE_INVALID = "E_MILKING_DATE_INVALID";
    public static final String E_MILKING_START_TIME_REQUIRED = "E_MILKING_START_TIME_REQUIRED";
    public static final String E_MILKING_START_TIME_AFTER_END_TIME = "E_MILKING_START_TIME_AFTER_END_TIME";
    public static final String E_FEED_AMOUNT_REQUIRED = "E_FEED_AMOUNT_REQUIRED";
    public static final String E_FEED_UNITS_REQUIRED = "E_FEED_UNITS_REQUIRED";
    public static final String E_MILK_TEST_DATE_REQUIRED = "E_MILK_TEST_DATE_REQUIRED";
    public static final String E_MILK_TEST_DATE_INVALID = "E_MILK_TEST_DATE_INVALID";
    public static final String E_PROTIEN_WEIGHT_REQUIRED = "E_PROTIEN_WEIGHT_REQUIRED";
    public static final String E_BUTTER_FAT_WEIGHT_REQUIRED = "E_BUTTER_FAT_WEIGHT_REQUIRED";
    public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
    public static final String E_SUBJECT_REQUIRED = "E_SUBJECT_REQUIRED";

    /**
     * Image keys. The bundle entry for each I_ key is a class path resource name that loadImage
     * hands to Class.getResource, so its form decides whether it resolves relative to this class's
     * package or to the class path root.
     */
    public static final String I_RIGHT_HIP_BRAND = "I_RIGHT_HIP_BRAND";
    public static final String I_BEEF_HERD = "I_BEEF_HERD";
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
    public static final String I_BOTTOM_RIGHT_ARROW = "I_BOTTOM_RIGHT_ARROW";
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
    public static final String I_SHOW_ANIMAL = "I_SHOW_ANIMAL";
    public static final String I_REFRESH = "I_REFRESH";
    public static final String I_MEASURE = "I_MEASURE";
    public static final String I_LONG_BLUE_ARROW = "I_LONG_BLUE_ARROW";
    public static final String I_HERD_STEERS = "I_HERD_STEERS";
    public static final String I_STOCKERS = "I_STOCKERS";
    public static final String I_WEIGH_ANIMAL = "I_WEIGH_ANIMAL";
    public static final String I_EMBRYO_TRANSPLANT = "I_EMBRYO_TRANSPLANT";
    public static final String I_CCIA = "I_CCIA";
    public static final String I_AGE_VERIFIED = "I_AGE_VERIFIED";
    public static final String I_BREEDING_QUICK_CHECK = "I_BREEDING_QUICK_CHECK";
    public static final String I_RFID_SEARCH = "I_RFID_SEARCH";
    public static final String I_PRAG_CHECK_PASSED = "I_PRAG_CHECK_PASSED";
    public static final String I_PRAG_CHECK_FAILED = "I_PRAG_CHECK_FAILED";
    public static final String I_PRAG_CHECK = "I_PRAG_CHECK";
    public static final String I_COMPUTE_EPDS = "I_COMPUTE_EPDS";
    public static final String I_FEED_ANIMAL = "I_FEED_ANIMAL";
    public static final String I_GROUP_ANIMAL = "I_GROUP_ANIMAL";
    public static final String I_MILK_ANIMAL = "I_MILK_ANIMAL";
    public static final String I_MILK_TEST = "I_MILK_TEST";
    public static final String I_LACTATION_RECORD = "I_LACTATION_RECORD";
    public static final String I_PARASITE_TESTS_ANIMAL = "I_PARASITE_TESTS_ANIMAL";
    public static final String I_ANIMAL_REMINDER_YELLOW = "I_ANIMAL_REMINDER_YELLOW";
    public static final String I_ANIMAL_REMINDER_GREEN = "I_ANIMAL_REMINDER_GREEN";
    public static final String I_ANIMAL_REMINDER_RED = "I_ANIMAL_REMINDER_RED";
    public static final String I_CHECK_REMINDERS = "I_CHECK_REMINDERS";

    /**
     * Font keys. The bundle entry is a file system path that loadFont opens with FileInputStream,
     * so a relative path resolves against the process working directory, not the class path. Only
     * F_GEORGIA and F_GEORGIA_BOLD get a matching fallback face; every other F_ key falls back to
     * plain serif.
     */
    public static final String F_TIMES_BOLD = "F_TIMES_BOLD";
    public static final String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS";
    public static final String F_TIMES = "F_TIMES";
    public static final String F_TIMES_ITALICS = "F_TIMES_ITALICS";
    public static final String F_COMIC_BOLD = "F_COMIC_BOLD";
    public static final String F_COMIC = "F_COMIC";
    public static final String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS";
    public static final String F_GEORGIA = "F_GEORGIA";
    public static final String F_GEORGIA_BOLD = "F_GEORGIA_BOLD";
    public static final String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS";
    public static final String F_GEORGIA_BOLD_ITALICS = "F_GEORGIA_BOLD_ITALICS";

    /**
     * Looks up the key in the resource bundle.
     *
     * @param key
     *            The lookup key to the resource bundle.
     *
     * @return The resource bundle entry, or "?" if it could not be loaded.
     */
    public static String loadString(String key) {
        // The whole lookup sits in one try that catches Throwable. A missing bundle, a missing key
        // and a non-string entry all end in the same console line and the same "?" result, so
        // callers never see an exception.
        try {
            // The bundle is loaded on first use through loadResourceBundle, so concurrent first
            // calls share one load.
            if (m_resources == null) {
                loadResourceBundle();
            }

            // ResourceBundle.getString throws MissingResourceException for an absent key instead
            // of returning null, so a missing key is handled by the catch below.
            String resourceString = m_resources.getString(key);

            if (resourceString != null) {
                return resourceString;
            } else {
                System.out.println("Could not load String: " + key);

                // "?" is the failure marker that the substitution overloads test for. A bundle
                // entry whose text is exactly "?" cannot be told apart from a missing one.
                return "?";
            }
        } catch (Throwable exc) {
            // A failure to load the bundle also lands here. m_resources stays null when getBundle
            // throws, so the next call tries the load again.
            System.out.println("Could not load String: " + key);

            return "?";
        }
    }

    /**
     * Looks up the key in the resource bundle and replaces the first question
     * mark with the string value passed in (substitution).
     *
     * @param key
     *            The lookup key to the resource bundle.
     * @param substitution
     *            The replacement text for the first "?" symbol.
     *
     * @return The resource bundle entry associated with key, with the
     *         first "?" replaced by substitution.
     */
    public static String loadString(String key, String substitution) {
        try {
            // Goes through the single-key loadString, so the lazy bundle load and its "?" fallback
            // apply here too. StringBuffer is used for its in-place replace.
            StringBuffer message = new StringBuffer(loadString(key));

            // When the lookup failed there is nothing to substitute into, so the "?" marker is
            // returned as is and is not replaced by the substitution.
            if (message.toString().equals("?")) {
                System.out.println("Could not load String: " + key);

                return message.toString();
            } else {
                // Only the first "?" is replaced. For an entry "? head sold" and substitution "12"
                // the result is "12 head sold", and any later "?" marks stay in the text.
                int index = message.toString().indexOf("?");
                // If the entry has no "?", indexOf gives -1 and replace(-1, 0, ...) throws
                // StringIndexOutOfBoundsException. The catch then returns the plain entry without
                // substitution.
                message.replace(index, index + 1, substitution);

                return message.toString();
            }
        } catch (Throwable ex) {
            System.out.println("Could not load String: " + key);

            // Returns the entry without substitution. The console line above is printed in this
            // case as well, even when the lookup itself succeeded and only the replace failed.
            return loadString(key);
        }
    }

    /**
     * Looks up the key in the resource bundle and replaces each question
     * mark, in order, with the string values passed in (substitution).
     *
     * @param key
     *            The lookup key to the resource bundle.
     * @param substitution
     *            The replacement text, in order, for each successive "?"
     *            symbol.
     *
     * @return The resource bundle entry associated with key, with each "?"
     *         replaced by substitution in order.
     */
    public static String loadString(String key, String[] substitution) {
        // A null array fails at substitution.length inside the try and also falls back to the
        // unsubstituted entry.
        try {
            // Same lookup and "?" failure test as the single-substitution overload.
            StringBuffer message = new StringBuffer(loadString(key));

            if (message.toString().equals("?")) {
                System.out.println("Could not load String: " + key);

                return message.toString();
            } else {
                // Each pass searches from the start of the buffer, so substitutions fill the "?"
                // marks left to right. Entry "? of ?" with {"3", "5"} becomes "3 of ?" and then "3
                // of 5". Because the search restarts at index 0, a substituted value that itself
                // contains "?" is taken by the next pass: {"a?", "b"} on "? and ?" gives "ab and
                // ?".
                for (int idx = 0; idx < substitution.length; idx++) {
                    // With fewer substitutions than marks, the extra "?" marks stay in the text.
                    // With more substitutions than marks, indexOf returns -1 on a later pass, the
                    // replace throws, and the catch discards all replacements made so far.
                    int index = message.toString().indexOf("?");
                    message.replace(index, index + 1, substitution[idx]);
                }

                return message.toString();
            }
        } catch (Throwable ex) {
            System.out.println("Could not load String: " + key);

            // Returns the entry with no replacements at all, even when earlier passes had
            // succeeded, because the partly edited buffer is dropped.
            return loadString(key);
        }
    }

    /**
     * Loads the image whose class path resource name is stored under key.
     *
     * @param key
     *            The lookup key to the resource bundle.
     *
     * @return The image, or null if it could not be found.
     */
    public static ImageIcon loadImage(String key) {
        try {
            // A missing I_ key gives "?" here, and that text is then handed to getResource as a
            // resource name.
            String imageName = loadString(key);
            // Class.getResource resolves a name without a leading slash against this class's
            // package and a name starting with "/" against the class path root.
            URL url = UIConstants.class.getResource(imageName);

            // A resource that cannot be found is reported as null rather than as an empty icon, so
            // callers must check for null before using the result.
            if (url == null) {
                return null;
            }

            return new ImageIcon(url);
        } catch (Throwable exc) {
            // Any failure here returns null and prints nothing, unlike the string lookups, which
            // print a console line.
            return null;
        }
    }

    /**
     * Loads an image from a file. If the file does not exist, the file name is
     * looked up in the local data/images directory instead.
     *
     * @param fileName
     *            The path of the image file.
     *
     * @return The image, or null on failure.
     */
    public static ImageIcon loadImageFromFile(String fileName) {
        try {
            // imageName starts as the given path and is rewritten only when the path is non-blank
            // and no file exists there.
            String imageName = fileName;
            // A null fileName throws here, inside the try, so the method returns null for it.
            File imageHandle = new File(fileName);

            // A blank name skips the fallback and goes straight to ImageIcon unchanged. A path
            // that exists on disk is used as given.
            if (!imageName.trim().equals("") && !imageHandle.exists()) {
                // The backslash is tried first and the slash only when no backslash occurs. For
                // a\b/c.png the cut falls after the backslash, and the name kept is b/c.png.
                int lastIdx = fileName.lastIndexOf("\\");

                if (lastIdx == -1) {
                    lastIdx = fileName.lastIndexOf("/");
                }

                // A missing file whose name has no separator at all is not redirected to the
                // images directory. A name such as cow.png stays as given and resolves against the
                // working directory.
                if (lastIdx != -1) {
                    imageName = fileName.substring(lastIdx + 1);

                    // On Windows a missing C:\pics\cow.png becomes .\data\images\cow.png;
                    // elsewhere a missing /home/pics/cow.png becomes ./data/images/cow.png. Both
                    // results are relative to the process working directory.
                    if (RanchManagerApplication.isWindows()) {
                        imageName = ".\\data\\images\\" + imageName;
                    } else {
                        imageName = "./data/images/" + imageName;
                    }
                }
            }

            // An ImageIcon built from a file name loads through the default Toolkit and does not
            // throw when the file is absent. A missing file still gives an icon whose load has
            // failed, and null comes only from an exception.
            return new ImageIcon(imageName);
        } catch (Throwable exc) {
            return null;
        }
    }

    /**
     * Loads the font file whose name is stored under key, falling back to a
     * 24 point system font if it cannot be loaded.
     *
     * @param key
     *            The lookup key to the resource bundle.
     *
     * @return The font.
     */
    public static Font loadFont(String key) {
        // The F_ key is resolved outside the try. A missing key yields "?", which then fails to
        // open as a file and takes the fallback path below.
        String fontName = loadString(key);
        Font font = null;

        try {
            // The font is read from the file system path stored in the bundle entry, not from the
            // class path.
            InputStream is = null;
            is = new FileInputStream(new File(fontName));
            // Font.createFont returns a plain font of size 1. Unlike the 24 point fallbacks, a
            // font loaded from a file needs deriveFont before it is readable at normal sizes.
            font = Font.createFont(Font.TRUETYPE_FONT, is);
        } catch (Throwable ex) {
            // Any failure, including a missing file or a file that is not TrueType data, picks a
            // fallback by key. F_GEORGIA gives plain georgia 24, F_GEORGIA_BOLD gives bold georgia
            // 24, and every other key, including the italic georgia ones, gives plain serif 24.
            if (F_GEORGIA.equals(key)) {
                // AWT maps a family name that the system lacks to a default face, so these
                // fallbacks still give a usable Font.
                font = new Font("georgia", Font.PLAIN, 24);
            } else if (F_GEORGIA_BOLD.equals(key)) {
                font = new Font("georgia", Font.BOLD, 24);
            } else {
                font = new Font("serif", Font.PLAIN, 24);
            }
        }

        // Never null, because either the load or the fallback branch assigns font.
        return font;
    }

    /**
     * Returns the display message for an error code.
     *
     * @param errorCode
     *            The error code.
     *
     * @return The message, or "?" for an unknown code.
     */
    public static String loadErrorString(int errorCode) {
        // Maps codes 101 to 118 and 120 onto E_ keys; for example, code 117 resolves
        // E_NAME_ALREADY_EXISTS. Code 119 has no case and falls to default like any other unknown
        // value.
        switch (errorCode) {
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
            case 120:
                return loadString(E_CANT_DELETE_ON_CHILD);
            default:
                // Unknown codes print a line and return "?", the same marker loadString uses for a
                // missing entry, so callers see one failure value either way.
                System.out.println("Could not load error code: " + errorCode);

                return "?";
        }
    }

    /**
     * Returns a short string representation for the passed in identification
     * id.
     *
     * @param id The animal id type to get the short string from.
     *
     * @return A short display string for the animal ID type, or ""
     *          if there isn't one.
     */
    public static String loadIdentificationShortString(int id) {
        // Codes 0 and 1 wrap the ear marker text in parentheses, giving "(" + entry + ")", or
        // "(?)" when the marker key is missing. Every other code returns the empty string, so the
        // result can be appended to a label without adding stray characters.
        switch (id) {
            case 0:
                return "(" + loadString(S_RIGHT_EAR_SHORT) + ")";
            case 1:
                return "(" + loadString(S_LEFT_EAR_SHORT) + ")";
            default:
                return "";
        }
    }

    /**
     * Maps gender code 0 to S_MALE, 1 to S_FEMALE and 2 to S_OTHER. Any other code returns "?"
     * without the console line that loadErrorString prints.
     */
    public static String loadGenderString(int id) {
        switch (id) {
            case 0:
                return loadString(S_MALE);
            case 1:
                return loadString(S_FEMALE);
            case 2:
                return loadString(S_OTHER);
            default:
                return "?";
        }
    }

    /**
     * Switch labels must be compile-time constants, so Horns.POLLED, SCURRED and HORNED are
     * constant ints with three distinct values. Any other code returns "?".
     */
    public static String loadHornsString(int id) {
        switch (id) {
            case Horns.POLLED:
                return loadString(S_POLLED);
            case Horns.SCURRED:
                return loadString(S_SCURRED);
            case Horns.HORNED:
                return loadString(S_HORNED);
            default:
                return "?";
        }
    }

    /**
     * Sold is keyed by the literal 0, while the others use BeefAnimalStatus constants. Duplicate
     * case labels do not compile, so DEAD, LIVE and NOT_MANAGED are distinct from 0 and from each
     * other.
     */
    public static String loadStatusString(int id) {
        switch (id) {
            case 0:
                return loadString(S_SOLD);
            case BeefAnimalStatus.DEAD:
                return loadString(S_DEAD);
            case BeefAnimalStatus.LIVE:
                return loadString(S_LIVE);
            case BeefAnimalStatus.NOT_MANAGED:
                return loadString(S_NOT_MANAGED);
            default:
                return "?";
        }
    }

    /**
     * Loads the long localized string representation for the percentage label.
     *
     * @param id the percentage code
     *
     * @return the display string
     */
    public static String loadPercentageString(int id) {
        // Each of the seven PurebredPercentage codes maps to its own S_ key. An unknown code
        // returns "?" without touching the bundle.
        switch (id) {
            case PurebredPercentage.PURE_BREAD:
                return loadString(S_PURE_BREAD);
            case PurebredPercentage.FULL_BLOOD:
                return loadString(S_FULL_BLOOD);
            case PurebredPercentage.THREE_QUARTER_BLOOD:
                return loadString(S_THREE_QUARTER_BLOOD);
            case PurebredPercentage.OTHER:
                return loadString(S_PERCENTAGE_OTHER);
            case PurebredPercentage.SEVEN_EIGHTS:
                return loadString(S_SEVEN_EIGHTS);
            case PurebredPercentage.ONE_HALF:
                return loadString(S_ONE_HALF);
            case PurebredPercentage.MIXED:
                return loadString(S_MIXED);
            default:
                return "?";
        }
    }

    /**
     * Loads the short string representation for the percentage label. (e.g. for
     * the full blood code, it returns "FB")
     *
     * @param id the percentage code
     *
     * @return the display string
     */
    public static String loadShortPercentageString(int id) {
        // These abbreviations are fixed text, not read from the bundle, so editing
        // PresentationResources does not change them. OTHER gives a single space rather than an
        // empty string, and an unknown code gives "?".
        switch (id) {
            case PurebredPercentage.PURE_BREAD:
                return "PB";
            case PurebredPercentage.FULL_BLOOD:
                return "FB";
            case PurebredPercentage.THREE_QUARTER_BLOOD:
                return "3/4";
            case PurebredPercentage.OTHER:
                return " ";
            case PurebredPercentage.SEVEN_EIGHTS:
                return "7/8";
            case PurebredPercentage.ONE_HALF:
                return "1/2";
            case PurebredPercentage.MIXED:
                return "X";
            default:
                return "?";
        }
    }

    /**
     * Looks up the month number stored under the lower-cased key.
     *
     * @param resourceKey
     *            The month name key.
     *
     * @return The month number, or -1 if not found.
     */
    public static short getMonthFromString(String resourceKey) {
        // Loads the bundle directly instead of through loadResourceBundle, and outside the try. A
        // missing bundle therefore throws MissingResourceException to the caller instead of
        // returning -1.
        if (m_resources == null) {
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
        }

        try {
            // The key is lower-cased with the default locale before lookup, so "MARCH" and "March"
            // both read the entry stored under "march". A null key throws inside the try and gives
            // -1.
            String result = m_resources.getString(resourceKey.toLowerCase());
            // The entry text must be a decimal integer. If the bundle held "3" under "march" the
            // result would be 3, while non-numeric text throws NumberFormatException and gives -1.
            Integer month = new Integer(result);

            // shortValue keeps only the low 16 bits, so an entry of "70000" would come back as
            // 4464 instead of failing.
            return month.shortValue();
        } catch (Throwable exc) {
            // A missing key and an unparsable entry both return -1, so callers cannot tell them
            // apart.
            return -1;
        }
    }

    /**
     * Looks up the month name stored under the month number.
     *
     * @param monthNum
     *            The month number.
     *
     * @return The month name, or "?" if not found.
     */
    public static String getMonthFromNumber(short monthNum) {
        // Same direct bundle load as getMonthFromString, also outside the try, so a missing bundle
        // throws to the caller.
        if (m_resources == null) {
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
        }

        try {
            // The number becomes its decimal text, so month 3 is looked up under the key "3" and
            // -1 under "-1". No leading zeros are added, so an entry keyed "03" would not be
            // found.
            Short number = new Short(monthNum);
            return m_resources.getString(number.toString());
        } catch (Throwable exc) {
            // A missing key returns "?" without the console line that loadString prints.
            return "?";
        }
    }

    /**
     * The lazy-load path that loadString uses for m_resources.
     */
    private static void loadResourceBundle() {
        // Locking on the class object and checking m_resources again inside the lock means that
        // when several threads arrive before the first load finishes, only the first one inside
        // calls getBundle.
        synchronized (UIConstants.class) {
            if (m_resources == null) {
                // getBundle picks the bundle for the JVM default locale at the moment of the first
                // load, and the result is kept for the life of the class, so a later change of
                // default locale is not picked up. If the bundle cannot be found,
                // MissingResourceException propagates to loadString's catch and the field stays
                // null.
                m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
            }
        }
    }

    /** Resource bundle for program strings */
    private static ResourceBundle m_resources = null;
}
